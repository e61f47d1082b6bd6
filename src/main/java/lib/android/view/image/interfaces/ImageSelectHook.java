/*
 * Callbacks that set multi-select and crop modes and receive the chosen image files.
 */
package lib.android.view.image.interfaces;

import java.io.File;
import java.util.List;

public interface ImageSelectHook {

	boolean isMultiSelect();

	void onSelectImages(List<File> selected);

	void onSelectImage(File file);

	boolean ifNeedCrop();

}
