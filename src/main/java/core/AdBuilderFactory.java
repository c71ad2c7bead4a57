package core;

import adviews.AdvertisementViewBuilder;
import banners.BannerViewFactory;

/**
 * Makes the banner view builder of the app's component.
 */
public final class AdBuilderFactory {

    private AdBuilderFactory() {
    }

    public static AdvertisementViewBuilder create(Object coreModule) {
        // Each call makes a new builder with a new banner factory.
        return new AdvertisementViewBuilder(new BannerViewFactory());
    }
}
