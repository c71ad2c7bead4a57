package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;

import java.util.Arrays;
import java.util.List;

import adapters.FlowAdapter;
import app.di.AppServices;
import app.ui.callbacks.MenuActionHandler;
import app.ui.callbacks.FlowListener;
import app.ui.callbacks.TaskRunnable;
import bus.EventBus;
import menu.MenuItem2;
import menus.OptionsPopup;
import navigation.PageController;
import reading.ViewModes;
import widgets.ActionPopup;

/**
 * A list of the blocks of an article flow (articles, headers, pages) in a vertical list; the
 * listener hears what the user does with them.
 */
public class FlowBlockListView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final LinearLayoutManager listLayoutManager;
    public FlowAdapter adapter;
    public FlowListener controller;
    /** Hears the toolbar's close (ToolbarClickHandler). */
    public FlowListener listener;
    /** The overflow menu shown last (ToolbarClickHandler), under popupAnchor; the options popup shown last. */
    public ActionPopup menuPopup;
    public View popupAnchor;
    public OptionsPopup optionsPopup;

    public FlowBlockListView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        listLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(listLayoutManager);
        // Full size. Subclasses may take it out and put it elsewhere, as DataProviderView does.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Keeps the field and the list's adapter the same. Setting recyclerView's adapter directly
     * would leave this field behind.
     */
    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /** Asks the reading screen to show the issue in that mode. */
    public void setViewMode(ViewModes.ViewMode mode) {
        // This only posts on the bus; the mode changes wherever that event is heard.
        EventBus.instance.post(new ViewModes(mode));
    }

    /** The overflow menu's entries: back to the home, and the reading settings (MenuActionHandler). */
    public List<MenuItem2> getMenuNavItems() {
        // Home is entry 0 and settings entry 1, each with the MenuActionHandler kind of the same
        // number; keep them in step.
        return Arrays.asList(
                new MenuItem2(0, 0, getContext().getString(R.string.navigation_home), null, new MenuActionHandler(this, 0)),
                new MenuItem2(1, 0, getContext().getString(R.string.main_settings), null, new MenuActionHandler(this, 1)));
    }

    /** Leaves the flow for the home, as its menu's home entry asks. */
    public void navigateFromMenu() {
        AppServices.getInstance().getNavigation().showRoot(PageController.getRouter(getContext()), false);
    }

    /** Redraws the list once its data changed; posted, so it runs after the current layout. */
    public static final class UpdateCallback implements Runnable {
        public final FlowBlockListView this$0;

        public UpdateCallback(FlowBlockListView listView) {
            this.this$0 = listView;
        }

        @Override
        public void run() {
            // Hands this callback, not the list, to TaskRunnable.
            new TaskRunnable(this).run();
        }
    }
}
