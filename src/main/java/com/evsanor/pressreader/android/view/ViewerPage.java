package com.evsanor.pressreader.android.view;

/**
 * A page shown in the in-app web viewer: its address and title.
 */
public class ViewerPage {
    /**
     * Both fields are set once in the constructor, and nothing here checks them for null.
     */
    public final String url;
    public final String title;

    public ViewerPage(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
