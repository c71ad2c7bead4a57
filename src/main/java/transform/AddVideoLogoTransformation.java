/*
 * Glide transformation that copies the top of the source bitmap, cut to the target's aspect ratio,
 * into a pooled bitmap of the target size. VideoLogoPainter then draws onto that bitmap. All
 * instances compare equal and share one hash and disk cache key, so Glide treats them as
 * interchangeable.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.Key;

import imaging.VideoLogoPainter;

public class AddVideoLogoTransformation extends BitmapTransformation {

    public static final byte[] keyBytes = "PR_AddVideoLogoTransformation".getBytes(Key.CHARSET);

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        int bitmapWidth = bitmap.getWidth();
        // Source region from the top of the bitmap with the target's aspect ratio
        float aspectRatio = outHeight / (float) outWidth;
        // Example: a 400-wide source with a 200x100 target gives ratio 0.5, so the 400x200 region
        // at the top is drawn into 200x100.
        int bitmapHeight = (int) (bitmapWidth * aspectRatio);

        // A null source config falls back to ARGB_8888.
        Bitmap result = pool.get(outWidth, outHeight, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(bitmap,
                new Rect(0, 0, bitmapWidth, bitmapHeight),
                new Rect(0, 0, outWidth, outHeight),
                null);

        canvas.setBitmap(null);
        VideoLogoPainter.paint(result);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AddVideoLogoTransformation;
    }

    @Override
    public int hashCode() {
        return -551847925;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}
