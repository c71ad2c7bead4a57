package promo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The promo blocks the app can show, by the promo type a campaign names.
 */
public final class PromoBlockRegistry {
    public static final Map<String, PromoBlock.Factory> FACTORIES;

    static {
        Map<String, PromoBlock.Factory> factories = new HashMap<>();
        PromoBlock.Factory banner = new PromoBlock.Factory() {
            @Override
            public PromoBlock create() {
                return new BannerPromoBlock();
            }
        };
        factories.put("banner", banner);
        // "banner" and "text" share one factory; each create() still returns a new block.
        factories.put("text", banner);
        // Read-only: a put on FACTORIES throws UnsupportedOperationException.
        FACTORIES = Collections.unmodifiableMap(factories);
    }

    private PromoBlockRegistry() {
    }
}
