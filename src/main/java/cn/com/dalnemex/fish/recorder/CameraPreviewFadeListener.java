/*
 * Animation listener that acts only when its animation ends, hiding the camera preview's cover
 * view; start and repeat events do nothing.
 */
package cn.com.dalnemex.fish.recorder;

import android.view.View;
import android.view.animation.Animation;

class CameraPreviewFadeListener implements Animation.AnimationListener {

    CameraPreviewFadeListener(CameraPreviewView previewView) {
        mPreviewView = previewView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE rather than GONE, so the cover keeps its place in the layout.
        mPreviewView.mCoverView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private final CameraPreviewView mPreviewView;
}
