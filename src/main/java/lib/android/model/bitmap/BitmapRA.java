/*
 * Caches decoded bitmaps in an LruCache under their key and builds missing ones through
 * BitmapThumb. Subclasses supply the decoder for a key and, when the key maps to a local path,
 * that path so EXIF rotation can be applied.
 */
package lib.android.model.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import lib.common.model.resourceaccess.AccessHook;
import lib.common.model.resourceaccess.CacheResourceAccess;

public abstract class BitmapRA<K> extends CacheResourceAccess<K, Bitmap, BitmapOption, AccessHook<Bitmap>> {
    private LruCache<Object, Bitmap> cache;

    public BitmapRA(LruCache<Object, Bitmap> cache) {
        this.cache = cache;
    }

    @Override
    protected Bitmap getCache(K key, BitmapOption option) {
        return cache.get(key);
    }

    /**
     * diyThumb runs after autoRotate, so the option can add size limits or replace the rotation
     * path before get() decodes.
     */
    @Override
    protected Bitmap generate(final K key, Bitmap previousVersion, final BitmapOption option,
                              final AccessHook<Bitmap> hook) throws Exception {
        BitmapThumb thumb = new BitmapThumb(getDecoder(key, option, hook));
        String path = getPath(key);
        if (path != null) {//实现自动旋转
            thumb.autoRotate(path);
        }
        option.diyThumb(thumb);
        return thumb.get();
    }

    @Override
    protected void cache(K key, Bitmap result) {
        cache.put(key, result);
    }

    protected abstract BitmapThumb.Decoder getDecoder(K key, BitmapOption param, AccessHook<Bitmap> hook);
    /**
     * Returning null turns auto-rotation off for that key.
     */
    protected abstract String getPath(K key);
}
