/*
 * Contract for a grid cell that shows one image file, handles its click and can claim activity
 * results.
 */
package lib.android.view.image.interfaces;

import android.view.View;

import java.io.File;

import lib.android.entity.ViewHolder;

public interface ImageItem extends OnActivityResultListener {

	boolean onClick(View view, File file);

	void display(ViewHolder holder, File file, int size, boolean selected);

	int getItemViewId();

}
