/*
 * Opens a My Library issue by the id in its intent and shows its pages in a BaseRenderView.
 * onCreate looks the item up and wires taps to turnPage. It also listens for the library's update
 * events for this item, and each one calls showPages. showPages reloads the page list and shows
 * the current page, or the requested one. turnPage steps through the list kept on the item and
 * records the new page on it. onDestroy releases what onCreate took: the storage listener, the
 * subscriptions and the dialog.
 */
package com.evsanor.pressreader.android.documents;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.util.List;

import app.core.StorageUtils;
import app.di.AppServices;
import app.download.ServiceStartAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import bus.EventBus;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import model.PageList;

/**
 * The page reader of a downloaded issue (extra "issue_id", optional "page"): it shows one page at a
 * time, a tap on the left or right half turns back or forward. While the issue is still
 * downloading it waits with a loading dialog and shows the pages as they arrive.
 */
public class DocumentReaderActivity extends Activity {
    public static final String EXTRA_ISSUE_ID = "issue_id";
    public static final String EXTRA_PAGE = "page";

    public MyLibraryItem mItem;
    public BaseRenderView renderView;
    public Dialog loadingDialog;
    /**
     * This is the 1-based page to show while nothing is on screen yet. It stays 1 when the intent
     * has no "page" extra.
     */
    public int initialPage = 1;
    public boolean refreshing;
    /**
     * Holds the event subscription and every page-list load, so onDestroy can cancel them
     * together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ServiceStartAction storageListener = new ServiceStartAction(this);

    /**
     * Builds the intent that onCreate reads: the item's issue id and the page to start at.
     */
    public static Intent intent(Context context, MyLibraryItem item, int page) {
        return new Intent(context, DocumentReaderActivity.class)
                .putExtra(EXTRA_ISSUE_ID, item.getIssueId())
                .putExtra(EXTRA_PAGE, page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String issueId = intent != null ? intent.getStringExtra(EXTRA_ISSUE_ID) : null;
        initialPage = intent != null ? intent.getIntExtra(EXTRA_PAGE, 1) : 1;
        // An unknown id or a missing intent leaves mItem null, and the activity then closes at
        // once.
        mItem = AppServices.getInstance().getMyLibrary().findIssue(issueId);
        if (mItem == null) {
            finish();
            return;
        }
        renderView = new BaseRenderView(this);
        renderView.setItem(mItem);
        renderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the finger lift turns a page. The tap's x against half the width picks
                    // the direction: on a 1080-pixel-wide view, x=400 is below 540, so the step is
                    // -1.
                    turnPage(event.getX() < view.getWidth() / 2f ? -1 : 1);
                }
                // Returning true for every event, ACTION_DOWN included, keeps the later ACTION_UP
                // coming to this listener.
                return true;
            }
        });
        setContentView(renderView);
        // The dialog appears only when the item is neither fully downloaded nor completed. It is
        // cancelable, so the user can dismiss it and read the pages already there.
        if (!mItem.isFullyDownloaded() && !mItem.isCompleted()) {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.show();
            loadingDialog = dialog;
        }
        // The shared listener list is guarded by its own monitor, the same one onDestroy takes to
        // remove the listener.
        synchronized (StorageUtils.listeners) {
            StorageUtils.listeners.add(storageListener);
        }
        // the pages that arrive while the issue downloads are shown as they come
        disposables.add(EventBus.instance.listen(MyLibraryEvents.UpdateEvent.class)
                .filter(new Predicate<MyLibraryEvents.UpdateEvent>() {
                    @Override
                    public boolean test(MyLibraryEvents.UpdateEvent event) {
                        // Matches by identity, so only events carrying this very MyLibraryItem
                        // instance refresh the view.
                        return event.item == mItem;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyLibraryEvents.UpdateEvent>() {
                    @Override
                    public void accept(MyLibraryEvents.UpdateEvent event) {
                        showPages();
                    }
                }));
        showPages();
    }

    /**
     * Reads the issue's page list again and shows the current page (the first shown one is the
     * page asked for).
     */
    public void showPages() {
        if (mItem == null) {
            return;
        }
        disposables.add(mItem.loadPageList(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PageList>() {
            @Override
            public void accept(PageList pageList) {
                PageList.Page current = renderView.getCurrentPage();
                // The page on screen is kept across reloads; before any page is shown, initialPage
                // is looked up instead. A null result shows nothing and leaves the dialog up.
                PageList.Page page = pageList.getPage(current != null ? current.number : initialPage);
                if (page != null) {
                    // The dialog closes only once a page can be shown and the item is completed,
                    // so a download still in progress keeps it up.
                    if (loadingDialog != null && mItem.isCompleted()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    renderView.setCurrentPage(page);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                error.printStackTrace();
            }
        }));
    }

    public void turnPage(int step) {
        PageList pageList = mItem != null ? mItem.pageList : null;
        PageList.Page current = renderView.getCurrentPage();
        if (pageList == null || current == null) {
            return;
        }
        List<PageList.Page> pages = pageList.getPages();
        // If current is not in the list, indexOf gives -1. A forward step then lands on index 0,
        // and a back step gives -2, which the bounds check drops.
        int index = pages.indexOf(current) + step;
        if (index >= 0 && index < pages.size()) {
            renderView.setCurrentPage(pages.get(index));
            // Records the page number on the item as well as showing it on screen.
            mItem.setCurrentPage(pages.get(index).number);
        }
    }

    @Override
    protected void onDestroy() {
        synchronized (StorageUtils.listeners) {
            StorageUtils.listeners.remove(storageListener);
        }
        // clear cancels every subscription but leaves the container usable.
        disposables.clear();
        if (loadingDialog != null) {
            // Dismissing here keeps the dialog from outliving the activity's window.
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
