package ads;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The advertisements configured for the app's screens, by placement and slot. A screen asks for the
 * ad of its slot and shows nothing when none is configured.
 */
public class AdManager {
    /**
     * An EnumMap by placement, then a map by slot. An inner map is made on the first setBanner for
     * its placement and is kept even when emptied.
     */
    private final Map<AdPlacement, Map<AdSlot, AdResult>> ads = new EnumMap<>(AdPlacement.class);

    public synchronized AdResult getBanner(AdPlacement placement, AdSlot slot) {
        Map<AdSlot, AdResult> slots = ads.get(placement);
        return slots == null ? null : slots.get(slot);
    }

    public synchronized void setBanner(AdPlacement placement, AdSlot slot, AdResult ad) {
        Map<AdSlot, AdResult> slots = ads.get(placement);
        if (slots == null) {
            slots = new HashMap<>();
            ads.put(placement, slots);
        }
        // A null ad clears that slot, so getBanner returns null for it again.
        if (ad == null) {
            slots.remove(slot);
        } else {
            slots.put(slot, ad);
        }
    }

    public synchronized void clear() {
        ads.clear();
    }

    /**
     * Kept apart from the banners above. place and getAd use this map, and clear() leaves it as it
     * is.
     */
    private final Map<String, Ad> placed = new HashMap<>();

    /** Places a banner or a feed slot at its page and position. */
    public synchronized void place(Ad ad) {
        // A second ad at the same page and position replaces the first.
        placed.put(key(ad.page, ad.position), ad);
    }

    /** The ad placed at that position of that page, or null. */
    public synchronized Ad getAd(AdPage page, AdPosition position) {
        return placed.get(key(page, position));
    }

    /**
     * Not synchronized itself. The lock is taken in the overload it calls.
     */
    public Ad getAd(AdScreen screen, AdPosition position) {
        return getAd(screen.page(), position);
    }

    /** How many of the places hold an ad. */
    @SafeVarargs
    public final int countAds(kotlin.Pair<AdPage, AdPosition>... places) {
        // Each place is looked up under its own lock, so the count is not one snapshot. No places
        // give 0.
        int count = 0;
        for (kotlin.Pair<AdPage, AdPosition> place : places) {
            if (getAd(place.getFirst(), place.getSecond()) != null) {
                count++;
            }
        }
        return count;
    }

    /** The same as getAd, under the name the library screen uses. */
    public Ad find(AdPage page, AdPosition position) {
        return getAd(page, position);
    }

    /** The same as countAds, under the name the library screen uses. */
    @SafeVarargs
    public final int count(kotlin.Pair<AdPage, AdPosition>... places) {
        return countAds(places);
    }

    private static String key(AdPage page, AdPosition position) {
        // For example, "HOME/TOP". The enum names shown contain no slash, so two pairs never give
        // the same key.
        return page.name() + "/" + position.name();
    }
}
