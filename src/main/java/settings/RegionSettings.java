package settings;

import com.evsanor.pressreader.android.publications.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The regions the reader chose in the catalog's filter; title searches are narrowed to them when
 * the region filter is on (FeatureFlags.isRegionFilterEnabled).
 */
public final class RegionSettings {
    private final List<Region> regions = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made through it change the selection itself.
     */
    public List<Region> getRegions() {
        return regions;
    }
}
