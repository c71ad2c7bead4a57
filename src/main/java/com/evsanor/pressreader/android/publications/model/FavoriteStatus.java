/*
 * Holds an immutable value: the follow state, the title's name and the notification flag, all set
 * once by the constructor and read through getters; equality and hashing cover every field.
 */
package com.evsanor.pressreader.android.publications.model;

import java.util.Objects;

/**
 * Whether the reader follows a title, with the title's name for the message shown when it changes;
 * showNotification is true only for a change the reader just made.
 */
public final class FavoriteStatus {
    private final boolean isFavorite;
    private final String newspaperTitle;
    private final boolean showNotification;

    public FavoriteStatus(boolean isFavorite, String newspaperTitle, boolean showNotification) {
        this.isFavorite = isFavorite;
        this.newspaperTitle = newspaperTitle;
        this.showNotification = showNotification;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public String getNewspaperTitle() {
        return newspaperTitle;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, and the class is final, so only another FavoriteStatus can be equal;
        // null yields false.
        if (!(o instanceof FavoriteStatus)) {
            return false;
        }
        FavoriteStatus that = (FavoriteStatus) o;
        // All three fields must match, so two statuses that differ only in the notification flag
        // are not equal.
        return isFavorite == that.isFavorite && showNotification == that.showNotification
                && Objects.equals(newspaperTitle, that.newspaperTitle);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares.
        return Objects.hash(isFavorite, newspaperTitle, showNotification);
    }

    @Override
    public String toString() {
        return "FavoriteStatus(isFavorite=" + isFavorite + ", newspaperTitle=" + newspaperTitle
                + ", showNotification=" + showNotification + ")";
    }
}
