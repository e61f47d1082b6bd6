/*
 * Backs URL bitmaps with files that a UrlFileRA manages over the given FileHashMapper, and decodes
 * each stored file with the requested options.
 */
package lib.android.model.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.Executor;

import lib.common.model.resourceaccess.FileHashMapper;
import lib.common.model.resourceaccess.UrlFileRA;

public abstract class UrlFileBitmapRA extends UrlBitmapRA<File> {
    public UrlFileBitmapRA(LruCache<Object, Bitmap> cache, FileHashMapper mapper, int taskCacheSize) {
        super(cache, new UrlFileRA(mapper) {
            @Override
            protected Executor getGenerationExecutor() {
                return null;
            }
        }, taskCacheSize);
    }

    @Override
    protected Bitmap getBitmap(File result, BitmapFactory.Options options) {
        // A missing file yields null and leaves outWidth at 0, which makes UrlBitmapRA's hook ask
        // for generation when the network is up.
        return result.exists()? BitmapFactory.decodeFile(result.getAbsolutePath(), options) : null;
    }
}
