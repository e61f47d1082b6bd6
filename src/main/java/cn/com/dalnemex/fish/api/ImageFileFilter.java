package cn.com.dalnemex.fish.api;

import java.io.File;
import java.io.FileFilter;

/**
 * Lets the album show only image files that exist and are not empty.
 */
class ImageFileFilter implements FileFilter {

	ImageFileFilter(ApiManager manager) {
	}

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return file.isFile() && file.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"));
	}
}
