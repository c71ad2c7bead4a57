package app.location;

/** The service's lookup of where the device is. */
public interface LocationApi {
}
