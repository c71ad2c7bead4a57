package com.evsanor.pressreader.android.view;

/**
 * The web pages that the app's configuration can put at the top of a screen.
 */
public enum WebPageType {
    /**
     * Names and order are part of the type; renaming a constant changes its name() value.
     */
    HOME,
    LIBRARY,
    MY_LIBRARY
}
