/*
 * Lets a component claim an activity result by returning true once it has handled it.
 */
package lib.android.view.image.interfaces;

import android.content.Intent;

public interface OnActivityResultListener {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

}
