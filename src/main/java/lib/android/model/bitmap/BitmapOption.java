/*
 * Supplies the Activity for content access and a hook that tunes each thumbnail before it is
 * decoded.
 */
package lib.android.model.bitmap;

import android.app.Activity;

public interface BitmapOption {
    Activity getActivity();
    void diyThumb(BitmapThumb thumb);
}
