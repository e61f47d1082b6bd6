/*
 * Records microphone audio into AMR files with random UUID names under a base directory, through
 * one shared instance. startRecording builds and starts a new MediaRecorder and then tells the
 * listener; stopRecording stops and releases it, and cancelRecording also deletes the file.
 * getVolumeLevel samples the peak amplitude while recording.
 */
package cn.com.dalnemex.fish.widget.chatbar.speech;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音工具类
 * 
 */
public class VoiceRecorder {

	private MediaRecorder recorder;

	private String outputPath;

	private boolean recording;

	// 保存路径
	private String baseDir;
	private static VoiceRecorder instance;

	/**
	 * 录音工具类构造函数
	 * 
	 * @param baseDir
	 *            录音保存路径
	 * 
	 */
	private VoiceRecorder(String baseDir) {
		this.baseDir = baseDir;
	}

	/**
	 * 获取录音工具类实例
	 * 
	 * @param baseDir
	 *            录音保存路径
	 * 
	 */
	public static VoiceRecorder getInstance(String baseDir) {
		// Only the first caller's baseDir is kept; later arguments are ignored.
		if (instance == null) {
			synchronized (VoiceRecorder.class) {
				if (instance == null) {
					instance = new VoiceRecorder(baseDir);
				}
			}
		}
		return instance;
	}

	/** 启动录音 */
	public void startRecording() {
		try {
			// outputPath is set before the recorder is built, so a failed start still leaves a
			// path that cancelRecording deletes.
			this.recording = false;
			File dir = new File(baseDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String fileName = generateFileName();
			File file = new File(dir, fileName);
			this.outputPath = file.getAbsolutePath();
			recorder = new MediaRecorder();
			if (recorder != null) {
				recorder.setOutputFile(outputPath);
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.prepare();
				recorder.start();
				this.recording = true;
				if (listener != null) {
					listener.onRecordStarted();
				}
			}
		} catch (Throwable e) {
			this.recording = false;
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			e.printStackTrace();
		}

	}

	private String generateFileName() {
		return UUID.randomUUID().toString() + ".amr";
	}

	/**获取当前音量大小
	 * 
	 * @param maxValue 音量最大值
	 */
	public int getVolumeLevel(int maxValue) {
		try {
			if (recording && recorder != null) {
				// getMaxAmplitude gives the peak since the last call, from 0 to 32767, so with 7
				// the result runs from 1 to 7: silence gives 1, 16384 gives 3 + 1 = 4, and 32767
				// gives 6 + 1 = 7.
				return maxValue * recorder.getMaxAmplitude() / 32768 + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also returned after stopRecording, because recorder is then null.
		return 1;
	}

	/** 停止录制 */
	public void stopRecording() {
		if (recorder != null) {
			try {
				// Errors from stop are swallowed, and recorder becomes null either way.
				recorder.stop();
			} catch (Throwable e) {
			}
			try {
				recorder.release();
			} catch (Throwable e) {
			} finally {
				recorder = null;
			}
		}
	}

	/** 放弃录制 */
	public void cancelRecording() {
		stopRecording();
		if (outputPath != null) {
			File f = new File(outputPath);
			f.delete();
			// After a cancel, getOutputPath returns null.
			outputPath = null;
		}
	}
	
	public String getOutputPath() {
		return outputPath;
	}

	public interface RecordListener {
		void onRecordStarted();
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public RecordListener listener;
}
