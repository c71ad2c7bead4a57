package events;

import app.core.NullableValue;

/**
 * Posted on the event bus when a status a service reports changed; the payload holds the new
 * value, or nothing.
 */
public class StatusEvent {
    public final NullableValue<Object> payload;

    /**
     * The value may be null; the payload field is set either way.
     */
    public StatusEvent(Object value) {
        this.payload = NullableValue.of(value);
    }
}
