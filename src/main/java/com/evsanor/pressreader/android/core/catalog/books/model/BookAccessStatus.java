package com.evsanor.pressreader.android.core.catalog.books.model;

/**
 * How the user may read a book, as the licensing service reports it for the user's effective
 * licence. Only a licence in one of the granting states opens the book.
 */
public enum BookAccessStatus {
    /**
     * Only the first three constants open the book; Expired, Revoked and None never do.
     */
    Purchased,
    Free,
    Subscription,
    Expired,
    Revoked,
    None;

    public boolean grantsAccess() {
        return this == Purchased || this == Free || this == Subscription;
    }

    /**
     * The status of the name the service sends (any case); None for an unknown or missing name.
     */
    public static BookAccessStatus from(String name) {
        // A null name skips all matching and falls through to None.
        if (name != null) {
            for (BookAccessStatus status : values()) {
                if (status.name().equalsIgnoreCase(name.trim())) {
                    return status;
                }
            }
            // These two names are checked only after no constant name matched, and both read as
            // Purchased.
            if ("active".equalsIgnoreCase(name.trim()) || "owned".equalsIgnoreCase(name.trim())) {
                return Purchased;
            }
        }
        return None;
    }
}
