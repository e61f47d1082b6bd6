/*
 * Keys bitmaps by File and decodes straight from the file's absolute path. That same path is
 * offered for EXIF rotation, so every file key gets auto-rotation.
 */
package lib.android.model.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

import lib.common.model.resourceaccess.AccessHook;

public abstract class FileBitmapRA extends BitmapRA<File> {
    public FileBitmapRA(LruCache<Object, Bitmap> cache) {
        super(cache);
    }

    @Override
    protected BitmapThumb.Decoder getDecoder(final File file, BitmapOption param, AccessHook<Bitmap> hook) {
        return new BitmapThumb.Decoder() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) throws Exception {
                // Each call rereads the file, which lets BitmapThumb run its bounds pass and its
                // pixel pass separately.
                return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            }
        };
    }

    @Override
    protected String getPath(File file) {
        return file.getAbsolutePath();
    }
}
