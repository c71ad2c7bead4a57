package transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.Key;

// Scales the bitmap to fill the target: wide images are centred horizontally and cropped at the sides,
// tall images are aligned to the top and cropped at the bottom.
public class TopCropInsideTransformation extends BitmapTransformation {

    public static final byte[] keyBytes = "PR_TopCropInsideTransformation".getBytes(Key.CHARSET);

    public static final Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        // Returning the input unchanged when it already matches the size skips a pool allocation
        // and a redraw.
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        float fDx = 0;
        // image wider than the target: scale to the target height and centre horizontally
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            float scale = outHeight / (float) toTransform.getHeight();
            // Half of the overflow is shifted left. For example, 400x200 at scale 0.5 is 200 wide,
            // so dx = (100 - 200) * 0.5 = -50.
            float dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
            matrix.setScale(scale, scale);
            fDx = dx;
        } else {
            float scale = outWidth / (float) toTransform.getWidth();
            matrix.setScale(scale, scale);
        }
        // Rounding the shift to whole pixels keeps the edges sharp. The vertical shift stays 0, so
        // a tall image keeps its top and loses its bottom.
        matrix.postTranslate((int) (fDx + 0.5f), 0);
        Bitmap result = bitmapPool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, matrix, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopCropInsideTransformation;
    }

    @Override
    public int hashCode() {
        return -700253587;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}
