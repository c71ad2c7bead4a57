package app.navigation;

/**
 * Names of the buttons of the app's bottom navigation bar, by which screens tell the bar which
 * button to show as selected.
 */
public final class NavigationBar {

    private NavigationBar() {
    }

    /** A button of the navigation bar. */
    public enum NavigationButtonName {
        /**
         * These names must match NavigationService.NavigationButtonName one for one, because the
         * two enums are converted by name.
         */
        HOME,
        LOCAL_STORE,
        MY_LIBRARY,
        MORE,
        ACCOUNTS,
        SETTINGS,
        WEBVIEW
    }

    /** The buttons that the main screens select; each stands for the bar button of that name. */
    public enum ButtonName {
        HOME(NavigationButtonName.HOME),
        MY_LIBRARY(NavigationButtonName.MY_LIBRARY);

        public final NavigationButtonName button;

        ButtonName(NavigationButtonName button) {
            this.button = button;
        }
    }
}
