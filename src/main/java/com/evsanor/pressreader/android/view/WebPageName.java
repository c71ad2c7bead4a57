package com.evsanor.pressreader.android.view;

/**
 * The name of one of the service's html pages for the app (the part of its address after
 * htmlview/).
 */
public final class WebPageName {
    /**
     * Set once in the constructor; neither its form nor null is checked here.
     */
    public final String value;

    public WebPageName(String value) {
        this.value = value;
    }
}
