/*
 * Holds one entry of the analytics-events settings as Gson reads it: a nullable default switch
 * from "defaultEnabled" and a map of string keys to EventConfiguration from "events". Both fields
 * stay null when the JSON omits them, so readers must handle null. Equality, hash and text form
 * are based on the values of both fields.
 */
package app.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceConfiguration {
    @SerializedName("defaultEnabled")
    private Boolean defaultEnabled;
    @SerializedName("events")
    private HashMap<String, EventConfiguration> events;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceConfiguration)) {
            return false;
        }
        ServiceConfiguration serviceConfiguration = (ServiceConfiguration) other;
        // Intrinsics.areEqual treats two nulls as equal, so two entries parsed from empty objects
        // compare equal.
        if (!Intrinsics.areEqual(this.defaultEnabled, serviceConfiguration.defaultEnabled)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.events, serviceConfiguration.events)) {
            return false;
        }
        return true;
    }

    public final Boolean getDefaultEnabled() {
        return this.defaultEnabled;
    }

    public final HashMap<String, EventConfiguration> getEvents() {
        return this.events;
    }

    @Override
    public int hashCode() {
        Boolean defaultEnabled = this.defaultEnabled;
        int i = 0;
        // The hash is 31 times the hash of defaultEnabled plus the hash of events, counting 0 for
        // a null field; for example, both fields null give 0.
        int hashCode = (defaultEnabled == null ? 0 : defaultEnabled.hashCode()) * 31;
        HashMap<String, EventConfiguration> events = this.events;
        if (events != null) {
            i = events.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ServiceConfiguration(defaultEnabled=");
        stringBuilder.append(this.defaultEnabled);
        stringBuilder.append(", events=");
        stringBuilder.append(this.events);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
