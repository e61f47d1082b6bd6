/*
 * Starts or stops the frame animation shown in an ImageView.
 */
package lib.android.util;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public class ViewUtil {
    /**
     * Starts the animation when flag is true and stops it when false; returns true only if this
     * changed its running state, and false when the drawable is null or already in the requested
     * state.
     */
    public static boolean switchAnimation(ImageView imgView, boolean flag) {
        AnimationDrawable drawable = (AnimationDrawable) imgView.getDrawable();
        if (drawable != null) {
            if (flag) {
                if (!drawable.isRunning()) {
                    drawable.start();
                    return true;
                }
            } else {
                if (drawable.isRunning()) {
                    drawable.stop();
                    return true;
                }
            }
        }
        return false;
    }
}
