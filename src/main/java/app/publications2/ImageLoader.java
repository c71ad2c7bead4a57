/*
 * Loads a newspaper thumbnail into a view once it has been laid out, guarding against a view being
 * rebound to another newspaper in the meantime. loadImage tags the view with the newspaper's
 * hashCode and waits for the next pre-draw pass. loadImageInternal then sizes the request from the
 * view's width and hands it to the pluggable fetcher, whose result reaches the caller only if the
 * tag still matches.
 */
package app.publications2;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import image.ImageOptions;
import image.ImageRequest;
import image.ImageSize;
import kotlin.Unit;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class ImageLoader {

    public interface ImageFetcher {
        void fetch(ImageRequest imageRequest, Function1<? super Bitmap, Unit> function1);
    }

    public ImageFetcher fetcher;

    public final void loadImage(final View view, final NewspaperInfo newspaperInfo, final Function1<? super Bitmap, Unit> function1) {
        final int hashCode = newspaperInfo.hashCode();
        // The tag marks which newspaper the view is currently bound to
        view.setTag(Integer.valueOf(hashCode));
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so it runs at most once per loadImage call. Waiting
                // for pre-draw means getWidth() below is the measured width rather than 0.
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (Intrinsics.areEqual(view.getTag(), hashCode)) {
                    ImageLoader.this.loadImageInternal(view, newspaperInfo, function1);
                }
                return true;
            }
        });
    }

    private final void loadImageInternal(final View view, NewspaperInfo newspaperInfo, final Function1<? super Bitmap, Unit> function1) {
        ImageRequest imageRequest = new ImageRequest(newspaperInfo);
        imageRequest.size = ImageSize.fromWidth(view.getWidth());
        ImageOptions.Mode mode = ImageOptions.Mode.None;
        final int hashCode = newspaperInfo.hashCode();
        view.setTag(Integer.valueOf(hashCode));
        ImageFetcher imageFetcher = this.fetcher;
        // With no fetcher set, the request is dropped and the callback is never invoked.
        if (imageFetcher != null) {
            imageFetcher.fetch(imageRequest, image -> {
                // Drop the result if the view was rebound in the meantime
                if (Intrinsics.areEqual(view.getTag(), hashCode)) {
                    function1.invoke(image);
                }
                return Unit.INSTANCE;
            });
        }
    }
}
