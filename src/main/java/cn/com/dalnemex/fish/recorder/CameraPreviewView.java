/*
 * Stacks three children in one frame: the camera's SurfaceView, a focus marker container and a
 * black cover on top. The preview starts only once both a camera is set and the surface exists,
 * whichever happens last, and then the cover fades over 500 ms. getCamera and getOrientation are
 * read by VideoRecorder, which hints the video's rotation with the same angle.
 */
package cn.com.dalnemex.fish.recorder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.dalnemex.fish.R;

import java.io.IOException;

/**
 * The camera preview. A black cover hides it until the preview runs and then fades out. A tap
 * focuses there: the focus drawable shows at the tap, turns into the indicator drawable once the
 * camera has focused, and fades away.
 */
public class CameraPreviewView extends FrameLayout implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

	final View mCoverView;
	final FrameLayout mContainer;
	private final ImageView focusView;
	private final Drawable focusDrawable;
	private final Drawable indicatorDrawable;
	private final SurfaceView surfaceView;
	private Camera camera;
	private int cameraId;
	/**
	 * True between surfaceCreated and surfaceDestroyed; together with camera it decides whether
	 * setCamera or surfaceCreated starts the preview.
	 */
	private boolean surfaceReady;

	public CameraPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraPreviewView);
		focusDrawable = a.getDrawable(R.styleable.CameraPreviewView_cpv_focusDrawable);
		indicatorDrawable = a.getDrawable(R.styleable.CameraPreviewView_cpv_indicatorDrawable);
		a.recycle();

		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mContainer = new FrameLayout(context);
		// Hidden until the first tap makes it visible.
		mContainer.setVisibility(INVISIBLE);
		focusView = new ImageView(context);
		mContainer.addView(focusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		mCoverView = new View(context);
		mCoverView.setBackgroundColor(Color.BLACK);
		addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCamera(Camera camera, int cameraId) {
		this.camera = camera;
		this.cameraId = cameraId;
		// If the surface is not ready yet, surfaceCreated starts the preview later instead.
		if (surfaceReady) {
			startPreview();
		}
	}

	Camera getCamera() {
		return camera;
	}

	/** The angle the camera's picture must turn to stand upright on the screen. */
	int getOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
				: rotation == Surface.ROTATION_270 ? 270 : 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// The front preview is mirrored, so the angle is negated: front orientation 270 at
			// rotation 0 gives (360 - 270) % 360 = 90.
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		// Back camera: orientation 90 with the display at ROTATION_90 gives (90 - 90 + 360) % 360
		// = 0.
		return (info.orientation - degrees + 360) % 360;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceView.getHolder());
			camera.setDisplayOrientation(getOrientation());
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
			// Without a running preview the cover stays opaque and no fade starts.
			return;
		}
		AlphaAnimation fade = new AlphaAnimation(1f, 0f);
		fade.setDuration(500);
		fade.setAnimationListener(new CameraPreviewFadeListener(this));
		mCoverView.startAnimation(fade);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag keeps setCamera from starting a preview on a surface that is gone.
		surfaceReady = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || camera == null) {
			return super.onTouchEvent(event);
		}
		focusView.setImageDrawable(focusDrawable);
		// Measured here because the container may not be laid out yet; for a 100 px marker tapped
		// at (300, 400) it is moved to (250, 350), centred on the tap.
		mContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		mContainer.setTranslationX(event.getX() - mContainer.getMeasuredWidth() / 2f);
		mContainer.setTranslationY(event.getY() - mContainer.getMeasuredHeight() / 2f);
		// Stops a running fade so a quick second tap shows the marker fully.
		mContainer.clearAnimation();
		mContainer.setVisibility(VISIBLE);
		try {
			// Drops a focus run still pending before starting a new one; if the camera throws, the
			// marker fades at once.
			camera.cancelAutoFocus();
			camera.autoFocus(this);
		} catch (RuntimeException e) {
			e.printStackTrace();
			hideFocus();
		}
		return true;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// A failed focus keeps the focus drawable; either way the marker fades over 800 ms.
		if (success) {
			focusView.setImageDrawable(indicatorDrawable);
		}
		hideFocus();
	}

	private void hideFocus() {
		Animation hide = new AlphaAnimation(1f, 0f);
		hide.setDuration(800);
		hide.setAnimationListener(new CameraPreviewHideListener(this));
		mContainer.startAnimation(hide);
	}
}
