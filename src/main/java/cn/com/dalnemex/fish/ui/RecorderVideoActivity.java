/*
 * Records a short video while the record button is held and returns the file path to the caller.
 * onCreate opens the default camera and finishes with RESULT_CANCELED if that fails; otherwise it
 * builds a VideoRecorder writing under "/dalnemex/video" at 320x240 and attaches the camera
 * preview. onTouch drives recording: a press starts it, dragging more than 100 px upward marks the
 * take as cancelled, and a release or cancel calls stopRecording. stopRecording keeps the file
 * only when the take lasted longer than minDuration and was not cancelled. Success and
 * onRecordComplete return the path as "video_file" with RESULT_OK, while cancel, back and onPause
 * finish with RESULT_CANCELED.
 */
package cn.com.dalnemex.fish.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.com.dalnemex.fish.R;
import cn.com.dalnemex.fish.api.ApiManager;
import cn.com.dalnemex.fish.recorder.CameraPreviewView;
import cn.com.dalnemex.fish.recorder.CameraUtils;
import cn.com.dalnemex.fish.recorder.RecordProgressBar;
import cn.com.dalnemex.fish.recorder.VideoRecorder;
import cn.com.dalnemex.fish.util.FileUtils;
import cn.com.dalnemex.fish.util.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * 录制视频
 */
public class RecorderVideoActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, VideoRecorder.RecordListener {

	private static final int previewWidth = 320;
	private static final int previewHeight = 240;

	private static final float aspectRatio = 960 / (float) 720;

	// 上滑超过该距离取消录制
	private static final int cancelDistance = -100;
	/**
	 * Touch-down coordinates; only downY is compared, in ACTION_MOVE.
	 */
	private float downX;
	private float downY;

	private Camera camera;
	private VideoRecorder recorder;
	private RecordProgressBar progressBar;

	private boolean initialized = false;
	/**
	 * True while the finger sits more than 100 px above its down point during recording; cleared
	 * on each ACTION_DOWN and when the finger moves back.
	 */
	private boolean cancelled = false;
	
	/**
	 * Milliseconds; because the check uses <=, a take of exactly 3000 ms is still discarded.
	 */
	private long minDuration = 3000;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recoder_video);

		int cameraId = CameraUtils.getDefaultCameraId();

		camera = CameraUtils.openCamera(cameraId);
		// The recorder is never created on this path, which is why onClick and onPause check it
		// for null.
		if (camera == null) {
			// 打开摄像头失败
			ApiManager
					.getInstance()
					.getClient()
					.getInfoHandler()
					.showMessage(
							getResources().getString(
									R.string.err_cannot_camera));

			// result failed
			setResult(RESULT_CANCELED);
			finish();
		} else {
			recorder = new VideoRecorder(this, "/dalnemex/video");
			recorder.setVideoSize(previewWidth, previewHeight);// 设置视频的宽高
			recorder.setRecordListener(this);
			setupPreview(cameraId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!initialized) {
			initialized = true;

			setActionBarMode(1);
			setActionBarColor(getResources().getColor(R.color.bg_tran));
			setLeftButtonText(R.string.btn_cancel, this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_actionbar_left) {
			if (recorder != null) {
				// Read before stop() so the partial file is deleted only when a take was in
				// progress.
				boolean radioing = recorder.isRecording();
				recorder.stop();
				if (radioing) {

					progressBar.reset();

					FileUtils.deleteFile(recorder.getOutputPath());
				}
			}
			
			// releaseCamera does nothing once camera is null, so the onPause that follows finish()
			// can call it again without harm.
			releaseCamera();

			// result cancel
			setResult(RESULT_CANCELED);

			finish();
		}
	}

	/**
	 * 设置预览
	 * 
	 * @param cameraId
	 */
	private void setupPreview(int cameraId) {
		CameraPreviewView cameraPreviewView = (CameraPreviewView) findViewById(R.id.camera_preview);
		cameraPreviewView.setCamera(camera, cameraId);
		recorder.setPreviewView(cameraPreviewView);

		findViewById(R.id.btn_record).setOnTouchListener(this);

		progressBar = (RecordProgressBar) findViewById(R.id.pb_time);
	}

	@Override
	protected void onPause() {
		// Any pause, such as the screen turning off, abandons the take and ends the screen with
		// RESULT_CANCELED, so the caller sees a cancel.
		super.onPause();

		if (recorder != null) {
			boolean radioing = recorder.isRecording();
			recorder.stop();

			if (radioing) {

				progressBar.reset();

				FileUtils.deleteFile(recorder.getOutputPath());
			}

		}
		releaseCamera();

		// result cancel
        setResult(RESULT_CANCELED);

		finish();
	}

	private void releaseCamera() {
		if (camera != null) {
            // Callbacks are cleared and the preview stopped before release; camera is then nulled
            // so a second call does nothing.
            camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewCallback(null);
            camera.stopPreview();

			camera.release();
			camera = null;
		}
	}

	// 开始录制
	private void startRecording() {
		// A press starts nothing while ViewUtils.isRestricted reports true.
		if (!ViewUtils.isRestricted(this)) {
			// 录制中
			if (recorder.isRecording()) {
				ApiManager.getInstance().getClient().getInfoHandler()
						.showMessage(getResources().getString(R.string.content_radioing));
			} else {

				if (checkSdCard()) {
					// 录制失败
					if (!recorder.start()) {
						ApiManager.getInstance().getClient().getInfoHandler()
								.showMessage(getResources().getString(R.string.content_radio_fail));
					} else {

						progressBar.start();
					}
				}
			}
		}
	}

	/**
	 * 判断sdcard是否存在
	 * 
	 * @return
	 */
	private boolean checkSdCard() {
		if (!FileUtils.isSdCardAvailable()) {
			ApiManager.getInstance().getClient().getInfoHandler()
					.showMessage(getResources().getString(R.string.err_cannot_sd));
			return false;
		}
		return true;
	}

	// 结束录制
	private void stopRecording() {
		// Runs on every release, even if start never succeeded, so the recorder is stopped and the
		// progress bar reset regardless.
		recorder.stop();

		progressBar.reset();

		String recoderPath = recorder.getOutputPath();
		// 录制失败
		if (TextUtils.isEmpty(recoderPath)) {

		} 
		// 录制时间不足
		
		else if ((recorder.getEndTime() -recorder.getStartTime()) <= minDuration) {
			
			FileUtils.deleteFile(recoderPath);
			
			// 录制时间不足
			ApiManager.getInstance().getClient().getInfoHandler().showMessage(getString(R.string.content_time_toless));
			
		} 
		// 取消录制
		else if (cancelled) {

			FileUtils.deleteFile(recoderPath);
			
		} else {

			// 录制成功
			finishWithPath(recoderPath);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cancelled = false;
			downX = event.getX();
			downY = event.getY();

			startRecording();
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves are tracked only while recording; returning false otherwise declines this
			// event.
			if (recorder.isRecording()) {
				float y = event.getY() - downY;
				// y is negative for upward moves: a press at 400 that is now at 280 gives -120 <
				// -100, so the take is marked cancelled and the hint is shown once, not on every
				// move.
				if (y < cancelDistance) {
					if (!cancelled) {
						cancelled = true;
						ApiManager
								.getInstance()
								.getClient()
								.getInfoHandler()
								.showMessage(
										getResources().getString(
												R.string.content_radio_cacel));
					}
				} else {
					cancelled = false;
				}
			} else {
				return false;
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			stopRecording();
			break;
		}

		// Returning true for ACTION_DOWN keeps the move and up events of this gesture coming here.
		return true;
	}

	/**
	 * Holds the activity weakly and does nothing once it has been collected; it deletes a
	 * cancelled take or shows its path.
	 */
	public static class RecordPathTask implements Runnable {

		private WeakReference<RecorderVideoActivity> activityRef;

		public RecordPathTask(RecorderVideoActivity activity) {
			activityRef = new WeakReference<RecorderVideoActivity>(activity);
		}

		@Override
		public void run() {
			RecorderVideoActivity activity = activityRef.get();

			if (activity != null) {
				String recoderPath = activity.recorder.getOutputPath();

				if (!TextUtils.isEmpty(recoderPath)) {

					if (activity.cancelled) {

						FileUtils.deleteFile(recoderPath);

					} else {

						// 录制成功
						ApiManager
								.getInstance()
								.getClient()
								.getInfoHandler()
								.showMessage(
										"Video file path: "
												+ recoderPath);
					}
				}
			}

		}

	}

	/**
	 * Holds the activity weakly; when a path exists it deletes that file, shows err_radio_fail and
	 * resets the progress bar.
	 */
	public static class RadioFailTask implements Runnable {
		private WeakReference<RecorderVideoActivity> activityRef;

		public RadioFailTask(RecorderVideoActivity activity) {
			activityRef = new WeakReference<RecorderVideoActivity>(activity);
		}

		@Override
		public void run() {
			RecorderVideoActivity activity = activityRef.get();
			if (activity != null) {
				String path = activity.recorder.getOutputPath();
				if (!TextUtils.isEmpty(path)) {
					FileUtils.deleteFile(path);

					ApiManager
							.getInstance()
							.getClient()
							.getInfoHandler()
							.showMessage(
									activity.getResources().getString(
											R.string.err_radio_fail));

					activity.progressBar.reset();
				}
			}
		}

	}

	@Override
	public void onRecordComplete() {
		finishWithPath(recorder.getOutputPath());
	}

	private void finishWithPath(String videoPath) {
		// This is the result the caller reads: extra "video_file" with RESULT_OK.
		Intent dataBack = new Intent();
		dataBack.putExtra("video_file", videoPath);
		setResult(RESULT_OK, dataBack);
		finish();
	}
	
	@Override  
    public void onBackPressed() {
        // Back reports a cancel directly; the onPause that follows finish() stops the recorder and
        // releases the camera.
        setResult(RESULT_CANCELED);
		finish();
    } 
}
