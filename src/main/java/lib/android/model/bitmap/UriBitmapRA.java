package lib.android.model.bitmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.InputStream;

import lib.common.model.resourceaccess.AccessHook;

public abstract class UriBitmapRA extends BitmapRA<Uri> {
    public UriBitmapRA(LruCache<Object, Bitmap> cache) {
        super(cache);
    }

    @Override
    protected BitmapThumb.Decoder getDecoder(final Uri uri, final BitmapOption option, AccessHook<Bitmap> hook) {
        return new BitmapThumb.Decoder() {
            @Override
            public Bitmap decode(BitmapFactory.Options options) throws Exception {
                Activity activity = option.getActivity();
                // A fresh stream is opened for each decode because the bounds pass consumes the
                // previous one. finally closes it even when decoding throws.
                InputStream input = activity.getContentResolver().openInputStream(uri);
                try {
                    return BitmapFactory.decodeStream(input, null, options);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            }
        };
    }

    @Override
    protected String getPath(Uri uri) {
        String path = uri.toString();
        if (path.startsWith("file://")) {
            path = uri.getPath();
        } else {
            path = null;
        }
        return path;
    }
}
