package cn.com.dalnemex.fish.recorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;

import cn.com.dalnemex.fish.util.FileUtils;

import java.io.File;

/**
 * Records the camera's picture and the microphone into an mp4 file under the storage folder
 * given at construction. A recording ends by stop(), or by itself after MAX_DURATION_MS or the
 * profile's file size, which the RecordListener hears.
 */
public class VideoRecorder implements MediaRecorder.OnInfoListener {

	public interface RecordListener {
		void onRecordComplete();
	}

	/** As long as the record progress bar runs by default. */
	private static final int MAX_DURATION_MS = 10000;

	private final String folder;
	private final RecordProfile profile = RecordProfile.createByQuality(1);
	private int videoWidth;
	private int videoHeight;
	private RecordListener recordListener;
	private CameraPreviewView previewView;
	private MediaRecorder mediaRecorder;
	private String outputPath;
	private long startTime;
	private long endTime;

	public VideoRecorder(Context context, String relativeDir) {
		this.folder = FileUtils.getStoragePath() + relativeDir;
	}

	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
	}

	public void setRecordListener(RecordListener listener) {
		recordListener = listener;
	}

	public void setPreviewView(CameraPreviewView previewView) {
		this.previewView = previewView;
	}

	public boolean isRecording() {
		return mediaRecorder != null;
	}

	/** @return false when the recording cannot start; nothing is left running then */
	public boolean start() {
		Camera camera = previewView.getCamera();
		new File(folder).mkdirs();
		outputPath = folder + "/" + System.currentTimeMillis() + ".mp4";
		mediaRecorder = new MediaRecorder();
		try {
			camera.unlock();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoSize(videoWidth, videoHeight);
			mediaRecorder.setVideoEncodingBitRate(profile.getVideoBitRate());
			mediaRecorder.setAudioEncodingBitRate(profile.getAudioBitRate());
			mediaRecorder.setAudioChannels(profile.getAudioChannels());
			mediaRecorder.setAudioSamplingRate(profile.getAudioSampleRate());
			mediaRecorder.setOrientationHint(previewView.getOrientation());
			mediaRecorder.setMaxDuration(MAX_DURATION_MS);
			mediaRecorder.setMaxFileSize(profile.getMaxFileSize());
			mediaRecorder.setOnInfoListener(this);
			mediaRecorder.setOutputFile(outputPath);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			release(camera);
			FileUtils.deleteFile(outputPath);
			outputPath = null;
			return false;
		}
		startTime = SystemClock.elapsedRealtime();
		return true;
	}

	/**
	 * Ends the recording. A recording too short to hold a frame cannot be stopped cleanly; its
	 * file is then deleted and getOutputPath gives null.
	 */
	public void stop() {
		if (mediaRecorder == null) {
			return;
		}
		endTime = SystemClock.elapsedRealtime();
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			FileUtils.deleteFile(outputPath);
			outputPath = null;
		}
		release(previewView.getCamera());
	}

	private void release(Camera camera) {
		mediaRecorder.release();
		mediaRecorder = null;
		camera.lock();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
				|| what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
			stop();
			if (recordListener != null) {
				recordListener.onRecordComplete();
			}
		}
	}

	public String getOutputPath() {
		return outputPath;
	}

	/** Start and end are read from the elapsed-time clock, so only their difference means anything. */
	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
