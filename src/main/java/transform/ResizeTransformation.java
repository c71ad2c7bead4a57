/*
 * Glide transformation that scales any bitmap to the width and height fixed at construction. It
 * ignores the size Glide requests and the source's aspect ratio.
 */
package transform;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import kotlin.jvm.internal.Intrinsics;

public final class ResizeTransformation extends BitmapTransformation {
    public final int height;
    public final int width;

    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        Intrinsics.checkNotNullParameter(bitmapPool, "pool");
        Intrinsics.checkNotNullParameter(bitmap, "toTransform");
        // The false flag scales without bilinear filtering. The pool is not used; Android returns
        // the source itself when it already has this size, and otherwise returns a new bitmap.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, false);
        Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(toTransform, width, height, false)");
        return createScaledBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key holds this transformation's width and height.
        Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // Example: width 120 and height 80 give the key text
        // transform.ResizeTransformation.120x80.
        messageDigest.update(("transform.ResizeTransformation." + this.width + "x" + this.height).getBytes(StandardCharsets.UTF_8));
    }
}
