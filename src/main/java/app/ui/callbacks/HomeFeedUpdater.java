/*
 * Reacts to events on the home feed, and the mode given at construction selects the reaction. Mode
 * 0 shows the one-time onboarding-finished banner, mode 2 applies a new feed filter and reloads,
 * and any other mode scrolls to a block by id. As a popup listener, the same object also closes
 * the options popup when an item is picked.
 */
package app.ui.callbacks;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FlowAdapter;
import adapters.SectionedFlowAdapter;
import analytics.AnalyticsTypes;
import app.di.AppServices;
import events.FeedFilterChanged;
import feeds.FeedOptions;
import io.reactivex.functions.Consumer;
import menus.OptionsPopup;
import navigation.PageController;
import screens.OnboardingBanner;
import screens.OnboardingBannerController;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

public final class HomeFeedUpdater implements Consumer, OptionsPopup.OnItemClickListener {
    /**
     * Fixed at construction. accept(Object) switches on it; onItemClick ignores it.
     */
    public final int mode;
    public final HomeFeedView host;

    @Override
    public void accept(Object t) {
        switch (mode) {
            // Mode 0 ignores the emitted value and acts only while the home banner flag is set.
            case 0: {
                HomeFeedView feedView = host;
                if (AppServices.getInstance().getSettings().preferences
                        .getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME", false)) {
                    com.bluelinelabs.conductor.Router router = PageController.rootRouter(feedView.getContext());
                    // The flag is cleared before anything is shown, so the banner appears at most
                    // once. The key written is the same concatenated key that was read above.
                    AppServices.getInstance().getSettings().preferences.edit()
                            .putBoolean("need_show_onboarding_finished_banner" + "DESTINATION_SCREEN_HOME", false)
                            .apply();
                    PageController navigator = AppServices.getInstance().getAccount();
                    OnboardingBanner banner = navigator.onboarding.bannerFor("DESTINATION_SCREEN_HOME");
                    // A missing banner or router skips the screen push, but analytics are still
                    // tracked and the pending banner is still cleared.
                    if (banner != null) {
                        OnboardingBannerController controller = new OnboardingBannerController(banner);
                        if (router != null) {
                            com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(
                                    controller);
                            transaction.pushChangeHandler(navigator.transition(true));
                            router.pushController(transaction);
                        }
                    }
                    AppServices.getInstance().analytics.track(AnalyticsTypes.Event.PersonalizationCompleted,
                            AnalyticsTypes.Action.Presented, AnalyticsTypes.Screen.ForYou);
                    feedView.setPendingBanner(null);
                }
                return;
            }
            // Mode 2 writes the new filter into the adapter's options, applies them and reloads
            // the adapter with false.
            case 2: {
                FlowBlockListView listView = host;
                FeedFilterChanged event = (FeedFilterChanged) t;
                FeedOptions options = (FeedOptions) listView.adapter.options;
                options.filter = event.filter;
                options.apply();
                FlowAdapter adapter = listView.adapter;
                if (adapter instanceof SectionedFlowAdapter) {
                    FlowAdapter sectioned = (SectionedFlowAdapter) adapter;
                    if (sectioned.sections.size() > 0) {
                        sectioned.sections.get(0);
                    }
                }
                listView.adapter.reload(false);
                return;
            }
            // Other modes treat t as a block id. Nothing happens without an adapter or with an
            // empty id.
            default: {
                FlowBlockListView listView = host;
                String blockId = (String) t;
                if (listView.adapter != null && !TextUtils.isEmpty(blockId)) {
                    int position = -1;
                    // Linear search for the first item whose block id matches; position stays -1
                    // when none does.
                    for (int i = 0; i < listView.adapter.getItemCount(); i++) {
                        if (listView.adapter.getItem(i) != null && listView.adapter.getItem(i).block != null
                                && blockId.equals(listView.adapter.getItem(i).block.getId())) {
                            position = i;
                            break;
                        }
                    }
                    // Scroll only when the block lies below the visible part of the list.
                    if (position >= 0 && position > listView.listLayoutManager.findLastVisibleItemPosition()) {
                        // For example, when item 5 is the last visible one, a block at 9 scrolls
                        // and a block at 3 does not. A linear layout manager places the item at
                        // the top edge with offset 0; other managers get a plain scrollToPosition.
                        RecyclerView.LayoutManager layoutManager = listView.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                            return;
                        }
                        layoutManager.scrollToPosition(position);
                    }
                    return;
                }
                return;
            }
        }
    }

    /**
     * Closes the popup and tells the controller the menu closed, whichever item or position was
     * chosen.
     */
    @Override
    public void onItemClick(View view, OptionsPopup popup, int position) {
        FlowBlockListView listView = host;
        listView.optionsPopup.dismiss();
        listView.controller.onMenuClosed();
    }

    public HomeFeedUpdater(HomeFeedView homeFeedView, int i) {
        this.mode = i;
        this.host = homeFeedView;
    }
}
