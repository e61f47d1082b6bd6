/*
 * Makes a HorizontalScrollView's first child slide back and forth on its own while blocking manual
 * scrolling. The constructor registers itself as the touch listener and posts the animation setup
 * to the window's decor view. Both startScroll and stopScroll return false and do nothing until
 * that posted setup has run and created the animation.
 */
package lib.android.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class AutoScrollView implements View.OnTouchListener {

    TranslateAnimation translateAnimation;

    private View animatedChild;

    public AutoScrollView(final HorizontalScrollView view, final long durationMillis) {
        view.setOnTouchListener(this);
        ((Activity) view.getContext()).getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                View container = view.getChildAt(0);
                animatedChild = container;
                // The offset is how far the child overhangs the view, negated; for example, a 1000
                // px child in a 400 px view gives -600, bringing its right edge into sight.
                int distance = -(container.getWidth() - view.getWidth());
                translateAnimation = new TranslateAnimation(0, distance, 0, 0);
                translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
                // With infinite repeats, REVERSE mode slides the child back to offset 0 after each
                // pass instead of jumping.
                translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
                translateAnimation.setDuration(durationMillis);
                container.startAnimation(translateAnimation);
            }
        });
    }

    public boolean startScroll() {
        if (translateAnimation != null){
            // Reset clears the state left by an earlier cancel so the same animation can run again
            // from its start.
            translateAnimation.reset();
            translateAnimation.startNow();
            animatedChild.startAnimation(translateAnimation);
            return true;
        }
        return false;
    }

    public boolean stopScroll() {
        if (translateAnimation != null) {
            translateAnimation.cancel();
            return true;
        }
        return false;
    }

    // Consumes all touches so the user cannot scroll the view manually
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
