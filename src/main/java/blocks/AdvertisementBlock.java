/*
 * Wraps one banner as a feed row with a fixed view type and no subtitle.
 */
package blocks;

import ads.Ad;
import listitems.Block;

/**
 * A banner row of a feed.
 */
public class AdvertisementBlock implements Block {
    public static final int VIEW_TYPE = 6;

    public final Ad.Banner banner;

    public AdvertisementBlock(Ad.Banner banner) {
        this.banner = banner;
    }

    @Override
    public long getItemId() {
        // The id comes from the banner object's identity, so two blocks over the same banner
        // instance get the same id.
        return System.identityHashCode(banner);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
