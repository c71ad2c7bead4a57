package app.navigation;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function4;

/**
 * An entry of the navigation menu: its view id, the navigation bar button it stands for (null when
 * the bar has none), its title and icon, and the action it runs with (router, service,
 * hide-toolbar flag, url).
 */
public final class NavigationItem {
    public final int id;
    public final NavigationBar.NavigationButtonName buttonName;
    public final int titleRes;
    public final NavigationIcon icon;
    /**
     * A raw Function4, so nothing checks its types. It must take router, service, hide-toolbar
     * flag and url in that order, as invoke passes them.
     */
    public final Function4 action;

    /**
     * No argument is checked, so a null action fails only when the item is invoked.
     */
    public NavigationItem(int id, NavigationBar.NavigationButtonName buttonName, int titleRes, NavigationIcon icon,
                          Function4 action) {
        this.id = id;
        this.buttonName = buttonName;
        this.titleRes = titleRes;
        this.icon = icon;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public NavigationIcon getIcon() {
        return icon;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /** Runs the item's action. */
    @SuppressWarnings("unchecked")
    public void invoke(Router router, Service service, boolean hideToolbar, String url) {
        action.invoke(router, service, hideToolbar, url);
    }
}
