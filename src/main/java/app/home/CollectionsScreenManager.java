package app.home;

import android.app.Activity;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bus.EventBus;

/**
 * Keeps which collections the current screen offers in its collections menu: My Library offers
 * the user's collections when the configuration shows collections or bookmarks, and no menu
 * otherwise. Changes are posted as a Changed event for the menu to redraw.
 */
public final class CollectionsScreenManager {
    public static final CollectionsScreenManager instance = new CollectionsScreenManager();

    /**
     * The reference is weak, so this app-wide instance does not keep a finished activity alive;
     * getActivity then gives null.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private final List<Collection> collections = new ArrayList<>();

    private CollectionsScreenManager() {
    }

    public synchronized void show(Activity activity, List<Collection> shown) {
        this.activity = new WeakReference<>(activity);
        collections.clear();
        if (shown != null) {
            collections.addAll(shown);
        }
        // Visible is posted even for a null or empty list. refresh, by contrast, reports whether
        // any collections are kept.
        EventBus.instance.post(new Changed(true));
    }

    public synchronized void refresh() {
        // The menu is visible only while collections are kept.
        EventBus.instance.post(new Changed(!collections.isEmpty()));
    }

    public synchronized void reset(Activity activity) {
        this.activity = new WeakReference<>(activity);
        collections.clear();
        EventBus.instance.post(new Changed(false));
    }

    public synchronized List<Collection> getCollections() {
        // This returns a copy, so callers can iterate while show or reset changes the list.
        return Collections.unmodifiableList(new ArrayList<>(collections));
    }

    public Activity getActivity() {
        // This is null once the activity is gone.
        return activity.get();
    }

    /**
     * The collections menu changed; visible tells whether it is offered.
     */
    public static final class Changed {
        public final boolean visible;

        public Changed(boolean visible) {
            this.visible = visible;
        }
    }
}
