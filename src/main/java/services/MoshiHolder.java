package services;

import com.squareup.moshi.Moshi;

/**
 * The one Moshi instance the app reads service answers with.
 */
public final class MoshiHolder {
    /**
     * Built with no added adapters, so only types Moshi handles itself can be read.
     */
    public static final Moshi moshi = new Moshi.Builder().build();

    private MoshiHolder() {
    }
}
