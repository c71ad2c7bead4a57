package viewmodel;

import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.di.AppServices;
import bus.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import library.RemoveEvent;

/**
 * The state of My Library's screens: the downloaded items (newest first), whether the list is in
 * selection mode and which items are selected. Deleting removes the selected items' files and
 * entries; a locked item is kept by the cleanup and cannot be deleted until it is unlocked.
 */
public class MyLibraryViewModel {
    /**
     * Every subject starts with a value, so the getters only guard against null.
     */
    public final BehaviorSubject<List<MyLibraryItem>> items = BehaviorSubject.createDefault(Collections.<MyLibraryItem>emptyList());
    public final BehaviorSubject<Boolean> selectionModeChanges = BehaviorSubject.createDefault(Boolean.FALSE);
    public final BehaviorSubject<Set<MyLibraryItem>> selection = BehaviorSubject.createDefault(Collections.<MyLibraryItem>emptySet());
    /**
     * Emits whenever the toolbar's actions may have changed (selection mode, selection).
     */
    public final PublishSubject<Object> toolbarEvents = PublishSubject.create();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Selection mode and the selected items as plain fields (the menu's listener sets the flag
     * before it emits on selectionModeChanges); both follow the subjects.
     */
    public volatile boolean selectionEnabled;
    /**
     * These mirror the subjects for callers that read plain fields. The synchronized set allows
     * reads from other threads.
     */
    public final Set<MyLibraryItem> selectedItems = Collections.synchronizedSet(new LinkedHashSet<MyLibraryItem>());

    public MyLibraryViewModel() {
        disposables.add(selectionModeChanges.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) {
                selectionEnabled = enabled;
            }
        }));
        disposables.add(selection.subscribe(new Consumer<Set<MyLibraryItem>>() {
            @Override
            public void accept(Set<MyLibraryItem> items) {
                // Cleared and refilled on each emission, so it holds exactly the last selection.
                selectedItems.clear();
                selectedItems.addAll(items);
            }
        }));
        Consumer<Object> reload = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                refresh();
            }
        };
        // Any change, reload or update of the library reads the items again.
        disposables.add(EventBus.instance.listen(MyLibraryEvents.Changed.class).subscribe(reload));
        disposables.add(EventBus.instance.listen(MyLibraryEvents.ReloadEvent.class).subscribe(reload));
        disposables.add(EventBus.instance.listen(MyLibraryEvents.UpdateEvent.class).subscribe(reload));
        // Runs after the subscriptions, so the fields already follow the first values.
        refresh();
    }

    public MyLibrary getLibrary() {
        AppServices services = AppServices.getInstance();
        return services != null ? services.getMyLibrary() : null;
    }

    /**
     * Reads the library's items again, newest issue first, and drops selected items that left it.
     */
    public void refresh() {
        MyLibrary library = getLibrary();
        // Without the app's services, the list is empty.
        List<MyLibraryItem> list = library != null ? library.getItems() : new ArrayList<MyLibraryItem>();
        List<MyLibraryItem> visible = new ArrayList<>();
        for (MyLibraryItem item : list) {
            // Hidden and removed items are never shown or selectable.
            if (!item.isHidden && !item.isRemoved) {
                visible.add(item);
            }
        }
        Collections.sort(visible, new java.util.Comparator<MyLibraryItem>() {
            @Override
            public int compare(MyLibraryItem a, MyLibraryItem b) {
                // b before a gives newest first. Long.compare avoids the overflow of a
                // subtraction.
                return Long.compare(b.publishTime, a.publishTime);
            }
        });
        items.onNext(visible);
        Set<MyLibraryItem> selected = new LinkedHashSet<>(getSelection());
        // retainAll is true only when a selected item left the list, so nothing is emitted
        // otherwise. The match uses the items' equals.
        if (selected.retainAll(visible)) {
            selection.onNext(Collections.unmodifiableSet(selected));
            toolbarEvents.onNext(selected);
        }
    }

    public List<MyLibraryItem> getItems() {
        List<MyLibraryItem> value = items.getValue();
        return value != null ? value : Collections.<MyLibraryItem>emptyList();
    }

    public boolean isSelectionMode() {
        return Boolean.TRUE.equals(selectionModeChanges.getValue());
    }

    public Set<MyLibraryItem> getSelection() {
        Set<MyLibraryItem> value = selection.getValue();
        return value != null ? value : Collections.<MyLibraryItem>emptySet();
    }

    public void setSelectionMode(boolean enabled) {
        // The selection is cleared before the mode changes, so mode listeners already see it
        // empty.
        if (!enabled) {
            selection.onNext(Collections.<MyLibraryItem>emptySet());
        }
        // The mode is emitted only when it changes; the toolbar is told every time.
        if (enabled != isSelectionMode()) {
            selectionModeChanges.onNext(enabled);
        }
        toolbarEvents.onNext(enabled);
    }

    /**
     * Adds the item to the selection or takes it out; selecting starts selection mode.
     */
    public void toggleSelection(MyLibraryItem item) {
        Set<MyLibraryItem> selected = new LinkedHashSet<>(getSelection());
        // remove is false when the item was not selected, so it is added instead.
        if (!selected.remove(item)) {
            selected.add(item);
        }
        // Taking out the last item leaves selection mode on.
        if (!isSelectionMode()) {
            selectionModeChanges.onNext(Boolean.TRUE);
        }
        // An unmodifiable copy, so subscribers cannot change the stored selection.
        selection.onNext(Collections.unmodifiableSet(selected));
        toolbarEvents.onNext(selected);
    }

    public boolean isSelected(MyLibraryItem item) {
        return getSelection().contains(item);
    }

    public void selectAll() {
        selection.onNext(Collections.unmodifiableSet(new LinkedHashSet<>(getItems())));
        toolbarEvents.onNext(getSelection());
    }

    /**
     * Deletes the selected items that are not locked, with their files, and leaves selection mode.
     */
    public void deleteSelected() {
        List<MyLibraryItem> removed = new ArrayList<>();
        for (MyLibraryItem item : getSelection()) {
            // Locked items are skipped, but leaving selection mode below unselects them too.
            if (!item.locked) {
                item.deleteIssue();
                removed.add(item);
            }
        }
        // Selection is cleared before refresh, so refresh finds nothing to drop.
        setSelectionMode(false);
        if (!removed.isEmpty()) {
            // Posted only when something was deleted.
            EventBus.instance.post(new RemoveEvent(removed));
        }
        refresh();
    }

    public void lockSelected() {
        setLocked(true);
    }

    public void unlockSelected() {
        setLocked(false);
    }

    private void setLocked(boolean locked) {
        for (MyLibraryItem item : getSelection()) {
            item.locked = locked;
            item.saveState();
        }
        // The same items are emitted as a new set, so observers redraw their lock state.
        selection.onNext(Collections.unmodifiableSet(new LinkedHashSet<>(getSelection())));
        toolbarEvents.onNext(locked);
    }

    public void clear() {
        // clear disposes the subscriptions and leaves the set usable. Later events no longer
        // refresh.
        disposables.clear();
    }
}
