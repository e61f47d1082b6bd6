/*
 * Holds a tree node's id, its parent link and its children keyed by id, keeping both directions in
 * step when reparenting, and builds a path string from the chain of ancestors.
 */
package lib.common.model.tree;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Node<I>{
    private Node<I> parent;
    private I id;
    private Map<Object, Node<I>> children;
    
    public Node(I id){
        this.id = id;
        children = new HashMap<Object, Node<I>>();
    }
    
    /**
     * Unlinks from the old parent only if its entry still points to this node, so a different
     * child with the same id survives; parent must be non-null.
     */
    void setParent(Node<I> parent){
        if (this.parent != null && this.parent.children.get(id) == this) {
            this.parent.children.remove(id);
        }
        this.parent = parent;
        parent.children.put(id, this);
    }
    
    public I getId(){
        return id;
    }
    
    public Node<I> getParent(){
        return parent;
    }
    
    public Node<I> getChild(I id){
        return children.get(id);
    }
    
    public void removeChild(I id){
        children.remove(id);
    }
    
    
    public Collection<Node<I>> getChildren(){
        return children.values();
    }
    
    public String getDisplayName(String separator){
        return appendName(toString(), separator, parent);
    }
    
    /**
     * Recurses upward, prepending each ancestor: c under b under a with "/" gives "a/b/c".
     */
    private String appendName(String name, String separator, Node<I> node){
        return node != null ? appendName(String.format("%s%s%s", node.toString(), separator, name), 
                separator, node.parent) : name;
    }
}
