/*
 * Keys bitmaps by URL string and fetches the underlying resource of type M through a second-level
 * UrlBaseRA, turning it into a bitmap with the subclass's getBitmap. Each decode call runs
 * lv2RA.get with a hook that decodes the stored or newly generated resource using the caller's
 * options and records it in bmp, which decode then returns. When isConnected reports no network,
 * the request is handed to cacheTask and no generation starts.
 */
package lib.android.model.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import lib.common.model.resourceaccess.AccessHook;
import lib.common.model.resourceaccess.UrlBaseRA;

public abstract class UrlBitmapRA<M> extends BitmapRA<String> {
    UrlBaseRA<M> lv2RA;

    /**
     * initTaskCache runs here, before any decode can call cacheTask.
     */
    public UrlBitmapRA(LruCache<Object, Bitmap> cache, UrlBaseRA<M> level2RA, int taskCacheSize) {
        super(cache);
        this.lv2RA = level2RA;
        //初始化任务缓存
        initTaskCache(taskCacheSize);
    }

    public UrlBaseRA<M> getLevel2RA() {
        return lv2RA;
    }

    @Override
    protected BitmapThumb.Decoder getDecoder(final String key, final BitmapOption option, final AccessHook<Bitmap> hook) {
        return new BitmapThumb.Decoder() {
            // The hook callbacks write this during lv2RA.get and decode reads it right after, so
            // it holds whatever the last callback decoded.
            Bitmap bmp;

            @Override
            public Bitmap decode(final BitmapFactory.Options options) throws Exception {
                lv2RA.get(key, null, new AccessHook() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public boolean onStartGenerate(Object previousVersion) {
                        // The existing version is tried first. The bounds pass stops here when it
                        // decoded or there is no network, and offline the task is stored
                        // for later. Otherwise generation happens only if the existing version
                        // didn't decode.
                        bmp = getBitmap((M) previousVersion, options);
                        if (options.inJustDecodeBounds && (options.outWidth > 0 || !isConnected())) {
                            return false;
                        } else if (!isConnected()) {//无网络时保存任务，不再生成
                            UrlBitmapRA.this.cacheTask(key, option, hook);
                            return false;
                        } else {
                            return bmp == null;
                        }
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public boolean onStartCache(Object result) {
                        bmp = getBitmap((M) result, options);
                        // In the bounds pass a null bitmap is normal, so success is judged by
                        // outWidth; in the pixel pass it is judged by the decoded bitmap.
                        return options.inJustDecodeBounds ? options.outWidth > 0 : bmp != null;
                    }

                    @Override
                    public void onGenerateException(Exception e) {
                        // Errors from the second level surface through the caller's hook.
                        hook.onGenerateException(e);
                    }
                });
                return bmp;
            }
        };
    }

    protected abstract Bitmap getBitmap(M result, BitmapFactory.Options options);
    protected abstract boolean isConnected();
}
