/*
 * Builds a vertical, centred column and adds it to the container at full width: a picture if the
 * promo names one, then the title at 22sp and the text at 16sp. It then tells the listener,
 * passing the page that PromoBlock.pageOf finds. The block keeps the container and the column, so
 * destroy can take out exactly the view it added.
 */
package promo;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import campaign.Campaign;

/**
 * A promo block of a title, a text and an optional picture, in the campaign's text colour.
 */
public class BannerPromoBlock implements PromoBlock {
    private ViewGroup container;
    private LinearLayout content;

    @Override
    public void show(ViewGroup container, Campaign campaign, PromoBlockListener listener) {
        // Removes any column from an earlier show, so one block never leaves two in place.
        destroy();
        this.container = container;
        Context context = container.getContext();
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!TextUtils.isEmpty(campaign.promo.imageUrl)) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            content.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Glide loads the picture asynchronously, so the listener may be told before the
            // picture appears.
            Glide.with(image).load(campaign.promo.imageUrl).into(image);
        }
        addText(content, campaign.promo.title, 22, campaign.textColor);
        addText(content, campaign.promo.text, 16, campaign.textColor);
        container.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            listener.onPromoBlockShown(PromoBlock.pageOf(container));
        }
    }

    private static void addText(LinearLayout parent, String text, int sizeSp, int color) {
        // A null or empty title or text adds no view; a promo with no picture, title or text
        // leaves an empty column.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // This is 8dp in pixels: at density 2.0 it is 16px, applied to the sides and top only.
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, 0);
        parent.addView(view);
    }

    @Override
    public void destroy() {
        // After destroy both fields are null, so calling it again does nothing.
        if (container != null && content != null) {
            container.removeView(content);
        }
        container = null;
        content = null;
    }
}
