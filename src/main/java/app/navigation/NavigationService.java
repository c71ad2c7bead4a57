package app.navigation;

import com.bluelinelabs.conductor.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.AppServices;
import io.reactivex.Observable;
import navigation.NavigationController;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The app's navigation destinations and the one shown as selected: screens tell it which button
 * they belong to when they come up, and the navigation bar follows selections().
 */
public class NavigationService {

    /** A destination of the navigation. */
    public enum NavigationButtonName {
        HOME,
        LOCAL_STORE,
        MY_LIBRARY,
        MORE,
        ACCOUNTS,
        SETTINGS,
        WEBVIEW;

        /** The bar button of the same name. */
        public NavigationBar.NavigationButtonName toBar() {
            // Converts by name, so each constant must also exist in the bar enum, or valueOf
            // throws IllegalArgumentException.
            return NavigationBar.NavigationButtonName.valueOf(name());
        }
    }

    /** The destinations of the app, in order. */
    public static final class Layout {
        public final List<Item> items;

        public Layout(List<Item> items) {
            // Copied and wrapped, so neither the caller's list nor the layout's readers can change
            // it later.
            this.items = Collections.unmodifiableList(new ArrayList<>(items));
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static final class Item {
        public final NavigationButtonName name;

        public Item(NavigationButtonName name) {
            this.name = name;
        }

        public NavigationButtonName getName() {
            return name;
        }
    }

    private final Layout layout;
    /**
     * New subscribers get the last selection at once. Before any selection, getSelected returns
     * null.
     */
    private final BehaviorSubject<NavigationButtonName> selected = BehaviorSubject.create();

    public NavigationService() {
        List<Item> items = new ArrayList<>();
        // Every destination, in declaration order.
        for (NavigationButtonName name : NavigationButtonName.values()) {
            items.add(new Item(name));
        }
        this.layout = new Layout(items);
    }

    public Layout getLayout() {
        return layout;
    }

    /** Shows button as the selected one for controller's screen. */
    public void ensureButton(Controller controller, NavigationButtonName button) {
        // The subject is updated first, even when there is no navigation controller yet.
        selected.onNext(button);
        NavigationController navigation = AppServices.getInstance().getNavigation();
        if (navigation != null) {
            navigation.selectButton(controller, button.toBar());
        }
    }

    public void selectButton(Controller controller, NavigationBar.NavigationButtonName button) {
        // The reverse of toBar, also by name, so the same one-for-one match of constants is
        // needed.
        ensureButton(controller, NavigationButtonName.valueOf(button.name()));
    }

    public NavigationButtonName getSelected() {
        return selected.getValue();
    }

    public Observable<NavigationButtonName> selections() {
        return selected;
    }
}
