package transform;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import n3.e_2;

import om.h_2;

public final class ResizeTransformation extends e_2 {
    public final int height;
    public final int width;

    public ResizeTransformation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap c(h3.c_2 bitmapPool, Bitmap bitmap, int i, int i2) {
        h_2.e(bitmapPool, "pool");
        h_2.e(bitmap, "toTransform");
        // The requested output size is ignored; the bitmap is always scaled to this object's fixed
        // width and height without filtering.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, false);
        h_2.d(createScaledBitmap, "createScaledBitmap(toTransform, width, height, false)");
        return createScaledBitmap;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Nothing is written to the digest, so the cache key does not hold the width or height.
        h_2.e(messageDigest, "messageDigest");
    }
}
