/*
 * Process-wide SettingsStore; volatile makes a replaced store visible to every thread.
 */
package app.settings;

public final class SharedSettings {

    public static volatile SettingsStore store = new SettingsStore();
}
