/*
 * Bridges a Glide load of a fixed target width and height to a Kotlin callback, passing each
 * delivered resource on as a Bitmap.
 */
package app.publications.picker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapTargetAdapter extends com.bumptech.glide.request.target.CustomTarget {

    public final Function1<Bitmap, Unit> callback;

    public BitmapTargetAdapter(Function1<? super Bitmap, Unit> callback, int width, int height) {
        super(width, height);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The raw CustomTarget type delivers an untyped resource, so this cast throws if the load
        // yields anything other than a Bitmap.
        Bitmap bitmap = (Bitmap) resource;
        this.callback.invoke(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
