package imagerequest;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options that can take a bitmap transformation as required or optional.
 */
public final class ImageRequestOptions extends RequestOptions {
    /** Applies transformation; a required one fails the load of an image it can't transform. */
    public ImageRequestOptions transform(Transformation<Bitmap> transformation, boolean required) {
        // Glide's transform fails the load when the transformation can't be applied;
        // optionalTransform skips such images and loads them untransformed.
        if (required) {
            transform(transformation);
        } else {
            optionalTransform(transformation);
        }
        return this;
    }
}
