/*
 * Singleton that publishes file bundles through the client and builds JPEG thumbnails from image
 * files. A thumbnail is decoded through FileBitmapDecoder, capped in width, rotated using the
 * file's path and compressed to a byte array. Both failure and an unsupported mode give null.
 */
package cn.com.dalnemex.fish.api;

import android.graphics.Bitmap;

import java.io.File;

import cn.com.dalnemex.fish.model.FileBundle;
import lib.android.model.bitmap.BitmapThumb;

public class ThumbnailManager {
	
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_FOUR = 4;
	
	private static ThumbnailManager instance = null;

	public static synchronized ThumbnailManager getInstance(){
		if(instance == null) {
		    synchronized (ThumbnailManager.class) {
		        if(instance == null) {
		        	instance = new ThumbnailManager();
		        }
		    }
		}
		return instance;
	}
	
	/**
	 * This pixel cap is applied to every thumbnail that compressThumb produces.
	 */
	private int maxWidth = 1120;

	public void save(FileBundle bundle){
		// Passes the bundle's type, subtype and files to the client's publish in a single call.
		ApiManager.getInstance().getClient().publish(bundle.getType(), bundle.getSubtype(), bundle.getFiles());
	}
	
	// Only modes 2 and 4 produce a compressed thumbnail; the width argument is ignored in favour of the field
	public byte[] compressThumb(int mode, int maxWidth, File f){
		if(mode == 2 || mode == 4){
			// The decoder and autoRotate both read the same file, so the rotation matches the
			// pixels being decoded.
			BitmapThumb bt = new BitmapThumb(new FileBitmapDecoder(f)).limitWidth(this.maxWidth).autoRotate(f.getAbsolutePath());
			byte[] bytes = null;
			try {
				bytes = bt.compress(0, Bitmap.CompressFormat.JPEG);
			} catch (Exception e) {
				// A compression failure is printed and bytes stays null, the same result as an
				// unsupported mode.
				e.printStackTrace();
			}
			return bytes;
		}
		return null;
	}
	
	
}
