package com.evsanor.pressreader.android.reading.pelridor.state;

import com.evsanor.pressreader.android.reading.pelridor.PelriDor;

/**
 * What a native flow shows (NativePelriDor.setup): Category, the articles of one home-feed
 * section. mode is the same mode under the name the feed adapters use.
 */
public enum FlowMode {
    Category(PelriDor.Mode.Category);

    public final PelriDor.Mode mode;

    FlowMode(PelriDor.Mode mode) {
        this.mode = mode;
    }
}
