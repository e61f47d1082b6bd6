/*
 * Groups file paths under a type and subtype and turns them into File objects. The list
 * constructor serves types 2 and 4, where getFiles builds one File per path. The two-path
 * constructor serves type 3, where getFiles returns exactly two Files. Any other type makes
 * getFiles return null.
 */
package cn.com.dalnemex.fish.model;

import java.io.File;
import java.util.List;

public class FileBundle {

    private int type;

    private int subtype;

    private List<String> paths;

    /**
     * Set only by the list constructor, to the list's size. setPaths leaves it unchanged, and
     * getFiles loops up to this value.
     */
    private int count;

    // type=3 时使用
    private String firstPath;
    private String secondPath;


    public FileBundle(int type, int subtype, String first, String second) {
        this.type = type;
        this.subtype = subtype;
        firstPath = first;
        secondPath = second;
    }

    /**
     * fileList must be non-null because its size is read here; for example, a list of three paths
     * gives count 3.
     */
    public FileBundle(int type, int subtype, List<String> fileList) {
        this.type = type;
        this.subtype = subtype;
        paths = fileList;
        count = fileList.size();
    }
    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public String getFirstPath() {
        return firstPath;
    }

    public void setFirstPath(String firstPath) {
        this.firstPath = firstPath;
    }

    public String getSecondPath() {
        return secondPath;
    }

    public void setSecondPath(String secondPath) {
        this.secondPath = secondPath;
    }

    /**
     * For type 3 both paths must be set, since a File cannot be built from a null path.
     */
    public File[] getFiles() {
        File[] f = null;
        if (type == 2 || type == 4) {
            f = new File[count];
            for (int i = 0; i < count; i++) {
                f[i] = new File(paths.get(i));
            }
        } else if (type == 3) {
            f = new File[2];
            f[0] = new File(firstPath);
            f[1] = new File(secondPath);
        }
        return f;
    }
}
