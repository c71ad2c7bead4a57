/*
 * Value event carrying a PlaybackController. Equality and hash code delegate to that provider, so
 * two events holding equal providers compare equal.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;
import playback.PlaybackController;

public final class DataProviderEvent {

    public final PlaybackController provider;

    /**
     * The provider is not null-checked here, but hashCode dereferences it, so hashing needs a
     * non-null provider.
     */
    public DataProviderEvent(PlaybackController provider) {
        this.provider = provider;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DataProviderEvent)) return false;
        DataProviderEvent event = (DataProviderEvent) obj;
        if (!Intrinsics.areEqual(this.provider, event.provider)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.provider.hashCode();
    }

    @Override
    public String toString() {
        return "DataProviderEvent(provider=" + this.provider + ')';
    }
}
