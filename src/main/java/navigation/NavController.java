package navigation;

import com.bluelinelabs.conductor.Controller;

import app.navigation.NavigationBar;

/**
 * The navigation bar as the account screens select their button in it (NavigationController is
 * the one the app has); the buttons are NavigationBar's.
 */
public interface NavController {
    /** The bar's buttons that the account screens select. */
    interface NavigationButtonName {
        /**
         * The same enum value as NavigationBar's, under the name the account screens use.
         */
        NavigationBar.NavigationButtonName ACCOUNTS = NavigationBar.NavigationButtonName.ACCOUNTS;
    }

    /** controller, the screen of button, is showing: button becomes the selected one. */
    void select(Controller controller, NavigationBar.NavigationButtonName button);
}
