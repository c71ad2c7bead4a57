/*
 * Glide transformation that scales the source uniformly until its width matches the target width.
 * It draws the result from the top-left into a pooled bitmap of the target size, so a taller image
 * loses its bottom and a shorter one leaves the lower area undrawn. A source already at the target
 * size is returned unchanged. All instances compare equal and share a fixed hash and cache key.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.Key;

public class TopCropTransformation extends BitmapTransformation {

    public static final byte[] keyBytes = "PR_TopCropTransformation".getBytes(Key.CHARSET);

    /**
     * Shared paint with bitmap filtering and dithering, used for every scaled draw.
     */
    public static final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        // Example: a 200x400 source into 100x100 gives scale 0.5, a 100x200 image of which the top
        // 100 rows are kept.
        float scale = outWidth / (float) toTransform.getWidth();
        matrix.setScale(scale, scale);
        Bitmap result = bitmapPool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return -660349615;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}
