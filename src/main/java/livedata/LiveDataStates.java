package livedata;

import androidx.lifecycle.MutableLiveData;

import app.core.Resource;

/**
 * Moves a live data of a load into its loading state.
 */
public final class LiveDataStates {

    private LiveDataStates() {
    }

    /**
     * Sets the live data to Loading, keeping its data unless data is given; bit 1 of mask keeps the
     * current data, bit 2 takes paging off.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void setLoading(Object data, boolean isPaging, int mask, MutableLiveData liveData) {
        Resource current = (Resource) liveData.getValue();
        // Example: mask 1 keeps the current data and ignores data; mask 0 uses data, which can be
        // null.
        Object kept = (mask & 1) != 0 ? (current == null ? null : current.getData()) : data;
        // Example: mask 2 or 3 always posts Loading with paging off, whatever isPaging says.
        liveData.setValue(new Resource.Loading(kept, (mask & 2) == 0 && isPaging));
    }
}
