/*
 * Indexed list of image and thumbnail strings, with a size, deletion and a starting position.
 */
package lib.android.view.image.interfaces;

public interface PreviewImageData {

	int getSize();
	
	String getImage(int index);
	
	String getThumb(int index);

	void delete(int index);

	int getInitialPosition();

}
