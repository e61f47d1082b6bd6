package cn.com.dalnemex.fish.recorder;

import android.hardware.Camera;

/**
 * Finding and opening the camera.
 */
public class CameraUtils {

	/** The first back-facing camera, else camera 0. */
	public static int getDefaultCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return i;
			}
		}
		return 0;
	}

	/** The opened camera, or null when it is missing or in use. */
	public static Camera openCamera(int cameraId) {
		try {
			return Camera.open(cameraId);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
