package app.settings;

/** The settings that the app keeps on the device only. */
public interface LocalSettings {
}
