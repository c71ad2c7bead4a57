package com.evsanor.pressreader.android.publications.model;

/**
 * How a section of the hub lays out its titles: one scrolling row, or a grid.
 */
public enum Mode {
    /**
     * A parsed section falls back to Row when its mode is missing or unknown.
     */
    Row,
    Grid
}
