/*
 * Supplies the output file and an optional crop step for a single picked image, then receives the
 * final file.
 */
package lib.android.view.image.interfaces;

import java.io.File;

import lib.android.view.image.select.ImageCrop;

public interface SingleSelection {

	ImageCrop getImageCrop(File source, File output);

	void onResult(File file);

	File getOutputFile();

}
