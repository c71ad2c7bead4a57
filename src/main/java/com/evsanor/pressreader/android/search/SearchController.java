package com.evsanor.pressreader.android.search;

import android.content.Context;

/**
 * Search inside the issues of a title, run from the screen of hostContext.
 */
public class SearchController {
    private final Context hostContext;

    /**
     * Kept as given for the controller's whole life.
     */
    public SearchController(Context hostContext) {
        this.hostContext = hostContext;
    }

    public Context getHostContext() {
        return hostContext;
    }
}
