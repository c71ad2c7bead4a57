package banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import ads.Ad;
import display.DisplayUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builds the view that holds a banner ad at the banner's size, and tells the screen that size (in
 * dp) so it can make room for it.
 */
public class BannerViewFactory {
    /**
     * Lets callers write BannerViewFactory.Companion.create(...) as they would in Kotlin.
     */
    public static final Companion Companion = new Companion();

    /** The banner's holder; onSize gets its width and height in dp. */
    public View createBannerView(Activity activity, Ad.Banner banner, Function2<? super Integer, ? super Integer, Unit> onSize) {
        FrameLayout holder = new FrameLayout(activity);
        holder.setLayoutParams(new ViewGroup.LayoutParams(
                banner.width > 0 ? DisplayUtils.dpToPx(banner.width) : ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(banner.height)));
        holder.setContentDescription(banner.unitId);
        if (onSize != null) {
            // Gets the banner's dp values, not pixels, and is called at once, before the holder is
            // attached anywhere.
            onSize.invoke(banner.width, banner.height);
        }
        return holder;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The banner's holder for the screen of owner. The arguments after onSize are options
         * that mask marks as left at their defaults.
         */
        public View create(LifecycleOwner owner, Activity activity, Ad.Banner banner,
                           Function2<? super Integer, ? super Integer, Unit> onSize, Object refreshInterval,
                           Object placement, Object listener, int mask, Object marker) {
            // Each call builds a new factory; the holder's size comes from banner alone.
            return new BannerViewFactory().createBannerView(activity, banner, onSize);
        }
    }
}
