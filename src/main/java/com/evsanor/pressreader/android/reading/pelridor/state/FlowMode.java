package com.evsanor.pressreader.android.reading.pelridor.state;

import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

/**
 * What a native flow shows (NativePelriDor.setup): Category, the articles of one home-feed
 * section. mode is the same mode under the name the feed adapters use.
 */
public enum FlowMode {
    /**
     * The order differs from PelriDor.Mode, so map through mode or of(), not by ordinal().
     */
    Category(PelriDor.Mode.Category),
    Default(PelriDor.Mode.Default),
    HomeFeed(PelriDor.Mode.HomeFeed),
    Bookmarks(PelriDor.Mode.Bookmarks),
    Collection(PelriDor.Mode.Collection),
    Search(PelriDor.Mode.Search);

    public final PelriDor.Mode mode;

    FlowMode(PelriDor.Mode mode) {
        this.mode = mode;
    }

    /** The flow mode of that reader mode; Default when there is none. */
    public static FlowMode of(PelriDor.Mode mode) {
        // Each reader mode has exactly one flow mode, so the first match is the only one. A null
        // mode matches none and gives Default.
        for (FlowMode flowMode : values()) {
            if (flowMode.mode == mode) {
                return flowMode;
            }
        }
        return Default;
    }
}
