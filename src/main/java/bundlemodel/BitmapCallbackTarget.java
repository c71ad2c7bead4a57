/*
 * A fixed-size Glide target that forwards the decoded bitmap to a Kotlin callback.
 */
package bundlemodel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands a loaded image to a callback; a load that fails calls nothing.
 */
public class BitmapCallbackTarget extends CustomTarget<Bitmap> {
    public final Function1<? super Bitmap, Unit> callback;

    /**
     * width and height are the size Glide is asked to load the image at.
     */
    public BitmapCallbackTarget(Function1<? super Bitmap, Unit> callback, int width, int height) {
        super(width, height);
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        callback.invoke(resource);
    }

    /**
     * Clearing calls nothing, so a bitmap already handed to the callback stays wherever it was
     * put.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
