/*
 * Adapts a file on disk to the BitmapThumb decoder interface, decoding it by absolute path with
 * whatever options the caller passes in.
 */
package cn.com.dalnemex.fish.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import lib.android.model.bitmap.BitmapThumb;

class FileBitmapDecoder implements BitmapThumb.Decoder {
	
	private final File f;
	
	FileBitmapDecoder(File f){
		this.f = f;
	}

	@Override
	public Bitmap decode(BitmapFactory.Options opts) throws Exception {
		return BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
	}

}
