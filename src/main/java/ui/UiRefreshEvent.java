package ui;

/**
 * Posted when the screens should draw their content again from the start, as it stands.
 */
public final class UiRefreshEvent {
}
