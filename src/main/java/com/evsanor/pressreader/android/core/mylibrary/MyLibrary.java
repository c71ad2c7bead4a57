package com.evsanor.pressreader.android.core.mylibrary;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import appevents.MyLibraryItemEvent;
import bus.EventBus;
import ids.ItemIdFactory;
import uc.LibraryStore;

/**
 * The user's library of downloaded issues: the items in memory, safe to read from any thread, kept
 * in the library's table (LibraryStore), from which they are read back at start. Adding or removing
 * an item posts MyLibraryEvents.Changed and a MyLibraryItemEvent of the item on the event bus.
 */
public class MyLibrary {
    public final Context context;
    public final List<MyLibraryItem> items = new CopyOnWriteArrayList<>();

    public MyLibrary(Context context) {
        this.context = context;
        items.addAll(LibraryStore.loadAll(context.getSharedPreferences(LibraryStore.PREFERENCES, Context.MODE_PRIVATE)));
    }

    /**
     * A copy of the items, in the order they were added.
     */
    public List<MyLibraryItem> getItems() {
        return new ArrayList<>(items);
    }

    /**
     * Adds the item unless it, or another item of its issue, is already in the library.
     */
    public synchronized void addItem(MyLibraryItem item) {
        if (item != null && !items.contains(item) && (item.issueId == null || findIssue(item.issueId) == null)) {
            if (item.itemId == 0L) {
                item.itemId = ItemIdFactory.create(item);
            }
            items.add(item);
            LibraryStore.add(item);
            EventBus.instance.post(new MyLibraryEvents.Changed());
            EventBus.instance.post(new MyLibraryItemEvent(item));
        }
    }

    /**
     * Returns false when the item was not in the library.
     */
    public synchronized boolean remove(MyLibraryItem item) {
        boolean removed = items.remove(item);
        if (removed) {
            LibraryStore.remove(item.itemId);
            EventBus.instance.post(new MyLibraryEvents.Changed());
            EventBus.instance.post(new MyLibraryItemEvent(item));
        }
        return removed;
    }

    /**
     * The item of the issue with this id, or null.
     */
    public MyLibraryItem findIssue(String issueId) {
        if (issueId == null) {
            return null;
        }
        for (MyLibraryItem item : items) {
            if (issueId.equals(item.issueId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The items of the title with this cid.
     */
    public List<MyLibraryItem> findByCid(String cid) {
        List<MyLibraryItem> result = new ArrayList<>();
        for (MyLibraryItem item : items) {
            if (cid != null && cid.equals(item.getCid())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * The item of the title's issue of that day, or null. Only the calendar day of the date
     * counts.
     */
    public MyLibraryItem findItem(String cid, Date date) {
        if (cid == null || date == null) {
            return null;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String wanted = day.format(date);
        for (MyLibraryItem item : findByCid(cid)) {
            Date issueDate = item.getIssueDate();
            if (issueDate != null && TextUtils.equals(wanted, day.format(issueDate))) {
                return item;
            }
        }
        return null;
    }

    public MyLibraryItem getItem(String cid, Date date) {
        return findItem(cid, date);
    }

    /**
     * Puts the item's current state in the library: it replaces the entry of the same item, or is
     * added when the library does not hold it yet.
     */
    public synchronized void update(MyLibraryItem item) {
        if (item == null) {
            return;
        }
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
            LibraryStore.add(item);
        } else {
            addItem(item);
            return;
        }
        EventBus.instance.post(new MyLibraryEvents.Changed());
        EventBus.instance.post(new MyLibraryItemEvent(item));
    }

    /** A download finished: the item, now readable, is put in the library (see update). */
    public void onItemDownloaded(MyLibraryItem item) {
        update(item);
    }
}
