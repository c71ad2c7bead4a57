package app.config2;

/**
 * Source of the device facts that start-up initialization reads; the injector supplies it.
 */
public interface DeviceInfoSource {
}
