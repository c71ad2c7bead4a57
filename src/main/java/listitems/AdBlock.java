/*
 * Wraps one ad slot as a list row of view type 5 with no subtitle.
 */
package listitems;

import ads.Ad;

/**
 * A row that shows an ad slot.
 */
public class AdBlock implements Block {
    public static final int VIEW_TYPE = 5;

    public final Ad.AdSlot slot;

    public AdBlock(Ad.AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public long getItemId() {
        // The id comes from the slot's hash, so two equal slots share an id.
        return slot.hashCode();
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
