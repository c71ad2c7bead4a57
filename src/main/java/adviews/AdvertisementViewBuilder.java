package adviews;

import android.app.Activity;
import android.view.View;

import ads.Ad;
import banners.BannerViewFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Builds the view of a banner; onSize hears the banner's width and height once known.
 */
public class AdvertisementViewBuilder {
    public final BannerViewFactory factory;

    public AdvertisementViewBuilder(BannerViewFactory factory) {
        this.factory = factory;
    }

    public View build(Activity activity, Ad.Banner banner, Function2<? super Integer, ? super Integer, Unit> onSize) {
        // All work is the factory's. The activity, banner and size callback go to it unchanged.
        return factory.createBannerView(activity, banner, onSize);
    }
}
