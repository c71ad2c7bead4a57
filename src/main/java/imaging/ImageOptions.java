package imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image request options for the image loader.
 */
public final class ImageOptions {

    private ImageOptions() {
    }

    /** Options that draw the image through the given transformation. */
    public static RequestOptions withTransformation(Transformation<Bitmap> transformation) {
        // bitmapTransform makes the transformation required, so Glide fails the load of an image
        // it cannot transform.
        return RequestOptions.bitmapTransform(transformation);
    }
}
