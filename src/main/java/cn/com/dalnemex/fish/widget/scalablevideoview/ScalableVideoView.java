/*
 * Plays a media file onto this TextureView's surface and scales the texture to the scalableType
 * attribute. player() creates one MediaPlayer on first use, or resets it for a new source, and
 * attaches a Surface if the texture already exists; otherwise onSurfaceTextureAvailable attaches
 * it later. setDataSource must come first, then setVolume, setLooping and prepare, then start once
 * prepared, since those use the player setDataSource made. Detaching from the window releases the
 * player and the surface, so the next setDataSource builds new ones.
 */
package cn.com.dalnemex.fish.widget.scalablevideoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import cn.com.dalnemex.fish.R;

import java.io.IOException;

/**
 * Plays a video file into a TextureView, scaled by the scalableType attribute: fitXY stretches,
 * fitCenter shows it whole, centerCrop fills the view and crops.
 */
public class ScalableVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnVideoSizeChangedListener {

	/**
	 * Values of the scalableType attribute; center crop is the default.
	 */
	private static final int FIT_XY = 0;
	private static final int FIT_CENTER = 1;
	private static final int CENTER_CROP = 2;

	private final int scalableType;
	private MediaPlayer mediaPlayer;
	/**
	 * At most one Surface is held: newSurface releases the previous one before making another.
	 */
	private Surface videoSurface;

	public ScalableVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScalableVideoView);
		scalableType = a.getInt(R.styleable.ScalableVideoView_scalableType, CENTER_CROP);
		a.recycle();
		setSurfaceTextureListener(this);
	}

	private MediaPlayer player() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnVideoSizeChangedListener(this);
			if (isAvailable()) {
				mediaPlayer.setSurface(newSurface(getSurfaceTexture()));
			}
		} else {
			// reset returns the player to its idle state so a new data source can be set; its
			// surface stays attached.
			mediaPlayer.reset();
		}
		return mediaPlayer;
	}

	private Surface newSurface(SurfaceTexture texture) {
		releaseSurface();
		videoSurface = new Surface(texture);
		return videoSurface;
	}

	private void releaseSurface() {
		if (videoSurface != null) {
			videoSurface.release();
			videoSurface = null;
		}
	}

	public void setDataSource(String path) throws IOException {
		player().setDataSource(path);
	}

	public void setVolume(float left, float right) {
		mediaPlayer.setVolume(left, right);
	}

	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	/** Prepares the source in the background; the listener hears when it can start. */
	public void prepare(MediaPlayer.OnPreparedListener listener) {
		mediaPlayer.setOnPreparedListener(listener);
		mediaPlayer.prepareAsync();
	}

	public void start() {
		mediaPlayer.start();
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(newSurface(surface));
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		releaseSurface();
		// Returning true lets the view release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
		// Unknown video or view sizes leave the transform as it is, and FIT_XY keeps the plain
		// stretch.
		if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0 || scalableType == FIT_XY) {
			return;
		}
		// The texture is stretched to the view; scaling each axis back by the ratio keeps the
		// picture's proportions.
		float sx = (float) videoWidth / getWidth();
		float sy = (float) videoHeight / getHeight();
		// View 1000x500, video 1920x1080: sx 1.92, sy 2.16. FIT_CENTER divides by 2.16, giving
		// 889x500, whole with side bars; CENTER_CROP divides by 1.92, giving 1000x562, cropped top
		// and bottom.
		float scale = scalableType == FIT_CENTER ? Math.max(sx, sy) : Math.min(sx, sy);
		Matrix matrix = new Matrix();
		// Pivoting at the view's centre keeps the scaled picture centred.
		matrix.setScale(sx / scale, sy / scale, getWidth() / 2f, getHeight() / 2f);
		setTransform(matrix);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			// Cleared so player() makes a new MediaPlayer on the next setDataSource.
			mediaPlayer = null;
		}
		releaseSurface();
	}
}
