/*
 * Glide target that puts a loaded cover bitmap into an image view and raises the surrounding card.
 */
package app.premium;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.theme.ViewStateUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public final class CardImageTarget extends SimpleTarget {
    public final ImageView imageView;
    public final CardView cardView;

    public CardImageTarget(ImageView imageView, CardView cardView) {
        super();
        this.imageView = imageView;
        this.cardView = cardView;
    }

    /**
     * The MATRIX scale type and the 20 dp elevation, both current and maximum, are applied only
     * when the bitmap arrives, so a card whose image never loads stays flat.
     */
    @Override
    public void onResourceReady(Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
        this.imageView.setImageBitmap(bitmap);
        this.cardView.setCardElevation(ViewStateUtils.dpToPx(20));
        this.cardView.setMaxCardElevation(ViewStateUtils.dpToPx(20));
    }
}
