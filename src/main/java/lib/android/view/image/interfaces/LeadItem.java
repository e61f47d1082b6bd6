/*
 * Contract for fixed cells shown before the images in the grid, with their own layout, click
 * handling and activity results.
 */
package lib.android.view.image.interfaces;

import android.view.View;

import lib.android.entity.ViewHolder;

public interface LeadItem extends OnActivityResultListener {

	int getViewId();

	boolean isClickable();

	boolean onClick(View view);

	void display(ViewHolder holder, boolean selected);

}
