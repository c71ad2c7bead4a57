/*
 * Holds one event's on/off switch, which Gson reads from the JSON key "isEnabled". Equality, hash
 * and text form depend only on that flag.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

public final class EventConfiguration {
    @SerializedName("isEnabled")
    private boolean enabled;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EventConfiguration)) {
            return false;
        }
        return this.enabled == ((EventConfiguration) other).enabled;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public int hashCode() {
        // Both branches give 1 when enabled and 0 otherwise, so two equal objects always hash
        // alike.
        boolean enabled = this.enabled;
        if (enabled) {
            return 1;
        }
        return enabled ? 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("EventConfiguration(enabled=");
        stringBuilder.append(this.enabled);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
