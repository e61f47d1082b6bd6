package lib.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CommonUtils {

	/**
	 * The app's cache folder on external storage while it is mounted, else the internal one.
	 */
	public static File getDiskCacheDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}
}
