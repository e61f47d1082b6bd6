/*
 * Decodes a bitmap through a pluggable Decoder, optionally downsampled to width and height limits
 * and rotated by the source file's EXIF orientation, and can re-encode it under a size budget.
 * Limits and the rotation path are set by chained setters before get() or compress() runs. get()
 * may call the decoder twice, first for bounds only, so a Decoder must be able to decode again
 * from the start.
 */
package lib.android.model.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lib.common.util.ConsoleUtil;

public class BitmapThumb {
    private Decoder decoder;
    /**
     * Zero or less means no limit on that side.
     */
    private int width;
    private int height;
    private String srcPath;

    public BitmapThumb(Decoder decoder) {
        this.decoder = decoder;
    }

    public BitmapThumb limitWidth(int width) {
        this.width = width;
        return this;
    }

    public BitmapThumb limitHeight(int height) {
        this.height = height;
        return this;
    }

    public BitmapThumb autoRotate(String srcPath) {
        this.srcPath = srcPath;
        return this;
    }

    /**
     * Yields "300*0*true" for a 300 width limit, no height limit and auto-rotate on.
     */
    public String getOptionString() {
        return String.format("%s*%s*%s", width, height, srcPath != null);
    }

    public Bitmap get() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        long start = System.currentTimeMillis();
        //只在需要调整大小的情况下进行处理
        if (width > 0 || height > 0) {//Math.ceil: 值增大，Math.floor: 值变小
            options.inJustDecodeBounds = true;
            decoder.decode(options);
            //计算缩面放比例
            options.inJustDecodeBounds = false;
            // Example: a 1000 px wide source with width limit 300 gives ceil(3.33) = 4. An unset
            // side contributes 0, and the larger ratio wins so both limits are met.
            int scaleWidth = width > 0 ? (int)Math.ceil((options.outWidth * 1d) / width) : 0;
            int scaleHeight = height > 0 ? (int)Math.ceil((options.outHeight * 1d) / height) : 0;
            int scale = scaleWidth > scaleHeight? scaleWidth: scaleHeight;
            //缩放倍数为2的次方时效率高，对2这种边界值保持原样
            options.inSampleSize = roundUpSampleSize(scale);
        }

        // inJustDecodeBounds was reset above, so this pass returns pixels. With no limit set,
        // inSampleSize keeps its default.
        Bitmap bitmap = decoder.decode(options);
        if (bitmap != null) {
            if (srcPath != null) {
                int degree = readPictureDegree();
                if (degree != 0) {
                    ConsoleUtil.debug(getClass(), String.format("rotate %s degree", degree));
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // Produces a rotated copy with filtering on.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }

            ConsoleUtil.debug(getClass(), String.format("get thumb(%s*%s@%s): %sms",
                    bitmap.getWidth(), bitmap.getHeight(), options.inSampleSize, System.currentTimeMillis() - start));
        }
        return bitmap;
    }

    public byte[] compress(int kb, Bitmap.CompressFormat format) throws Exception {
        long targetSize = kb * 1024; //压缩到指定的几kb以内
        Bitmap bitmap = get();
        if (bitmap == null) {
            throw new IOException("unable to decode bitmap");
        }
        // Quality starts at 90 and drops by 15 per round (75, 60 … 0) while the output exceeds kb
        // KiB. After quality 0 the loop stops even if the output is still too large. A kb of zero
        // or less encodes once at 90.
        int options = 90;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(format, options, output);
        if (kb > 0) {
            while (output.size() > targetSize
                    && (options = options - 15) >= 0) {//每次降低15的质量，直到小于目标大小
                long start = System.currentTimeMillis();
                output.reset();
                bitmap.compress(format, options, output);
                ConsoleUtil.debug(getClass(), String.format("compress options: %s, size: %s, cost: %sms",
                        options, output.size(), System.currentTimeMillis() - start));
            }
        }
        return output.toByteArray();
    }

    private int roundUpSampleSize(int scale) {
        // Finds the smallest power of two that is at least scale: 5 checks 2 and 4 and stops at 8,
        // while 4 stops at 4. Scales 0, 1 and 2 pass through unchanged.
        if (scale > 2) {
            int power = 0;
            for (; scale > (2 << power); power++);
            return 2 << power;
        }
        return scale;
    }

    private int readPictureDegree() throws IOException {
        ExifInterface exifInterface = new ExifInterface(srcPath);
        // 读取图片中相机方向信息
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree = 0;
        // Only the three pure rotations are mapped. Mirrored or transposed orientations and a
        // missing tag give 0, so no rotation.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
            break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
            break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
            break;
        }
        return degree;
    }

    public interface Decoder {
        Bitmap decode(BitmapFactory.Options options) throws Exception;
    }
}
