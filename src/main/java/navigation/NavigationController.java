package navigation;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import app.navigation.NavigationBar;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Which tab of the navigation bar is selected: each tab's screen reports itself when it attaches,
 * and the bar follows selections().
 */
public class NavigationController {
    /** The main sections of the app, as the feed screens name them. */
    public enum Section {
        HOME(NavigationBar.NavigationButtonName.HOME),
        LIBRARY(NavigationBar.NavigationButtonName.MY_LIBRARY),
        CATALOG(NavigationBar.NavigationButtonName.LOCAL_STORE),
        MORE(NavigationBar.NavigationButtonName.MORE);

        public final NavigationBar.NavigationButtonName button;

        Section(NavigationBar.NavigationButtonName button) {
            this.button = button;
        }
    }

    private final BehaviorSubject<NavigationBar.NavigationButtonName> selected = BehaviorSubject.create();
    private String selectedBy;

    /** The selected button, now and on every change. */
    public Observable<NavigationBar.NavigationButtonName> selections() {
        return selected.distinctUntilChanged();
    }

    public NavigationBar.NavigationButtonName getSelected() {
        return selected.getValue();
    }

    /** The instance id of the screen that made the last selection. */
    public String getSelectedBy() {
        return selectedBy;
    }

    /** controller, the screen of a tab, is showing: its button becomes the selected one. */
    public void register(Controller controller, NavigationBar.NavigationButtonName button) {
        if (button == null) {
            return;
        }
        selectedBy = controller != null ? controller.getInstanceId() : null;
        selected.onNext(button);
    }

    public void selectButton(Controller controller, NavigationBar.NavigationButtonName button) {
        register(controller, button);
    }

    public void selectButton(Controller controller, NavigationBar.ButtonName button) {
        register(controller, button.button);
    }

    public void setSelected(Controller controller, NavigationBar.NavigationButtonName button) {
        register(controller, button);
    }

    public void select(Controller controller, NavigationBar.ButtonName button) {
        register(controller, button.button);
    }

    public void select(Controller controller, NavigationBar.NavigationButtonName button) {
        register(controller, button);
    }

    public void setCurrentSection(Controller controller, Section section) {
        register(controller, section.button);
    }

    /** Goes back to the root of router, the screen of the current tab. */
    public void showRoot(Router router, boolean animated) {
        if (router == null) {
            return;
        }
        if (animated) {
            router.popToRoot(new FadeChangeHandler());
        } else {
            router.popToRoot();
        }
    }
}
