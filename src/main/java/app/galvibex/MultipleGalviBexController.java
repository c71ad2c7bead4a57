/*
 * Home screen controller that shows collections as pages of a tabbed ViewPager and watches three
 * view-model streams for the life of its view. Its pager adapter's collection list is also used to
 * turn a collection picked in another screen into a page index. It listens to network events only
 * while attached. It places optional top and bottom banners whose size callbacks pad the list. It
 * takes the flow-listener callbacks but acts on few of them.
 */
package app.galvibex;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Transformations;
import androidx.viewpager.widget.ViewPager;

import ads.AdPosition;
import ads.AdScreen;
import ads.Advertisement;

import articles.Article;
import articles.ArticleImage;

import banners.BannerViewFactory;

import app.ui.callbacks.ExtendedFlowListener;

import model.ArticleCategory;

import com.bluelinelabs.conductor.Router;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.config2.AppConfig;

import app.core.NetworkUtils;

import di.AppComponentImpl;
import app.di.ComponentHolder;

import app.navigation.DialogRouters;

import app.library.view.CallbackDispatcher;

import header.StickyHeaderViewHolder;

import catalog.hub.EmptyStateMapper;
import catalog.hub.PublicationViewModel;

import app.pellevia.HomePagerAdapter;

import listitems.SectionHeaderBlock;

import app.navigation.NavigationBar;

import pages.PageRef;
import pages.TextRegion;

import app.reading.ReadingEventData;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;

import app.di.AppServices;

import app.theme.ViewStateUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MultipleGalviBexController extends BaseController implements ExtendedFlowListener {
    /**
     * Built in every constructor with this controller as owner. onActivityResult searches its
     * collections list to find a page index.
     */
    public final HomePagerAdapter pagerAdapter;

    /**
     * Set in onAttach and disposed and nulled in onDetach, so an attached controller holds at most
     * one subscription.
     */
    private Disposable networkEventsDisposable;


    /**
     * Injection runs only when both the holder instance and its component exist. Otherwise the
     * injected members stay unset.
     */
    public MultipleGalviBexController() {
        super(null);
        pagerAdapter = new HomePagerAdapter(this);
        if (ComponentHolder.instance != null && ComponentHolder.instance.component != null) {
            ((AppComponentImpl) ComponentHolder.instance.component).inject(this);
        }
    }

    public MultipleGalviBexController(Bundle args) {
        super(args);
        pagerAdapter = new HomePagerAdapter(this);
        if (ComponentHolder.instance != null && ComponentHolder.instance.component != null) {
            ((AppComponentImpl) ComponentHolder.instance.component).inject(this);
        }
    }

    /**
     * Uses the intent's extras as arguments. A null intent gives null arguments.
     */
    public MultipleGalviBexController(Intent data) {
        this((data != null) ? data.getExtras() : null);
    }

    @Override
    public void hideLoading() {
        // Responds by opening home through the page controller on the dialog router.
        getPageController().openHome(getDialogRouter());
    }

    @Override
    public void observeViewModel() {
        // One observer class is told apart by index: 0 for navigator events, 1 for the mapped
        // issues state, 2 for the UI state. All are bound to the view lifecycle, so they stop when
        // the view is destroyed.
        getViewModel().navigator.events.observe(getViewLifecycleOwner(), new ControllerObserver(this, 0));

        PublicationViewModel viewModel = getViewModel();
        // The observer sees issuesState only after EmptyStateMapper has mapped it, not the raw
        // state.
        Transformations.map(viewModel.issuesState, new EmptyStateMapper(viewModel)).observe(getViewLifecycleOwner(), new ControllerObserver(this, 1));

        getViewModel().uiState.observe(getViewLifecycleOwner(), new ControllerObserver(this, 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 41002 carries a chosen id under SELECTED_CID. Open dialogs are dismissed first,
        // then the publication for that id is opened. A missing extra does nothing.
        if (requestCode == 41002) {
            String str = (data != null) ? data.getStringExtra("SELECTED_CID") : null;
            if (str != null) {
                Router dialogRouter = getDialogRouter();
                if (dialogRouter != null) {
                    DialogRouters.dismissAll(dialogRouter);
                }
                getPageController().openPublication(getDialogRouter(), str);
            }
        } else if (requestCode == 41003) {
            Collection collection = (data != null) ? (Collection) data.getParcelableExtra("SELECTED_COLLECTION") : null;

            View view = getView();

            // Stays 0 when the adapter list is null, which selects the first page.
            int i = 0;
            if (view != null) {
                ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
                if (viewPager != null) {
                    // Page of the selected collection, -1 when the adapter does not show it
                    List<Collection> list = pagerAdapter.collections;
                    if (list != null) {
                        Iterator<Collection> iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                i = -1;
                                break;
                            }

                            Collection collection2 = iterator.next();

                            // Example: with ids A, B, C, choosing B stops at i = 1, and choosing D
                            // leaves i = -1. A null choice matches the first collection whose id
                            // is null.
                            if (Objects.equals(collection2.id, (collection != null) ? collection.id : null)) {
                                break;
                            }

                            ++i;
                        }
                    }

                    // ViewPager clamps -1 to the first page. It scrolls smoothly.
                    viewPager.setCurrentItem(i, true);
                }

            }
        }
    }

    @Override
    public void onAttach(View view) {
        // Marks the home button selected each time the view attaches.
        getNavController().selectButton(this, NavigationBar.ButtonName.HOME);

        // Feeds refresh on attach only when the configured news feed source is
        // PublicationsRSSFeed.
        if (AppServices.getInstance().getSettings().oemParams.newsFeedSource == AppConfig.NewsFeedSource.PublicationsRSSFeed)
        {
            AppServices.getInstance().appSession.refreshFeeds();
        }

        // The subscription is held while attached and released when the view detaches.
        networkEventsDisposable = NetworkUtils.instance.getEvents().subscribe(new CallbackDispatcher(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());

        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDimension returns pixels as a float, already scaled for the screen density.
        smallFontSize = requireActivity().getResources().getDimension(R.dimen.publications_title_small_font);
        largeFontSize = requireActivity().getResources().getDimension(R.dimen.publications_title_large_font);

        isTabletLayout = ViewStateUtils.isTablet();

        View view = inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false);

        prepareView();

        onboardingContainer = view.findViewById(R.id.home_open_onboarding_container);
        loadingStatusView = view.findViewById(R.id.home_loading_status_view);

        View stickyHeaderView = view.findViewById(R.id.sticky_header);

        // The header is bound as the RSS section and cannot collapse.
        StickyHeaderViewHolder controller = new StickyHeaderViewHolder(stickyHeaderView);
        controller.bind(SectionHeaderBlock.SectionType.RSS, this);
        controller.setCollapsible(false);

        Integer integer1 = (Integer) getViewModel().issueCount.getValue();

        // Hidden when the issue count is at most 1 (null counts as 0) or the header mode is not
        // Sticky. Example: 3 issues with Sticky shows it, and 1 issue hides it.
        controller.setHidden(((integer1 == null) ? 0 : integer1) <= 1 || settings.oemParams.headerMode != AppConfig.HeaderMode.Sticky);

        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);

        View viewAppBar = view.findViewById(R.id.appbar);
        AppBarLayout appBarLayout = (AppBarLayout)viewAppBar;

        TextView tvTitle = appBarLayout.findViewById(R.id.toolbar_title);
        ImageView logo = appBarLayout.findViewById(R.id.toolbar_logo);

        // Sub pages show the "other issues" title in place of the logo. 8 is View.GONE and 0 is
        // View.VISIBLE.
        if (isSubPage) {
            logo.setVisibility(8);
            tvTitle.setText(R.string.other_issues);
            tvTitle.setVisibility(0);
        } else {
            logo.setVisibility(0);
            tvTitle.setVisibility(8);
        }

        float toolbarOffset;
        Resources res = this.getResources();
        // With no resources the offset falls back to 0 pixels.
        if (res == null) {
            toolbarOffset = 0.0F;
        } else {
            toolbarOffset = res.getDimension(R.dimen.publication_details_masthead_toolbar_offset);
        }

        ToolbarOffsetListener listener = new ToolbarOffsetListener(this, toolbarOffset);
        appBarLayout.addOnOffsetChangedListener(listener);

        // Only sub pages get a back arrow. Its click goes to listener index 1, while index 0
        // serves the retry button below.
        if (isSubPage) {
            Resources resources = getResources();
            toolbar.setNavigationIcon(resources == null ? null : resources.getDrawable(R.drawable.ic_arrow_back_white_24dp));
            toolbar.setNavigationOnClickListener(new ControllerClickListener(this, 1));
        }
        LoadingStatusView statusView = loadingStatusView;
        if (statusView != null) {
            // The retry button is wired only when the status view and its button exist.
            View retryButton = statusView.getButton();
            if (retryButton != null) {
                retryButton.setOnClickListener(new ControllerClickListener(this, 0));
            }
        }

        TabLayout tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager)view.findViewById(R.id.pager);
        // The adapter must be set before setupWithViewPager, which builds the tabs from the
        // adapter's pages.
        pager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(pager);
        // Keeps up to 6 pages on each side of the current one alive instead of recreating them.
        pager.setOffscreenPageLimit(6);

        // In hamburger-only mode the tab strip is hidden, but swiping between pages still works.
        if (settings.oemParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER)
            tabLayout.setVisibility(8);

        // The top fixed banner is optional. A null result adds nothing to banner_holder.
        Advertisement.Banner taboolaPlaceholder = (Advertisement.Banner)AppServices.getInstance().adProvider.getAd(AdScreen.HOME, AdPosition.TOPFIXED);

        if (taboolaPlaceholder != null) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.banner_holder);
            // On tablets the holder gets 16 dp of top space above the banner.
            if (ViewStateUtils.isTablet()) {
                frameLayout.setPadding(0, ViewStateUtils.dpToPx(16), 0, 0);
            }
            // TopPaddingListener gets the banner's size callback and pads the top of the list.
            View taboolaView = BannerViewFactory.Companion.create(getBannerOwner(), requireActivity(), taboolaPlaceholder, new TopPaddingListener(view), null, null, null, 56, null);
            frameLayout.addView(taboolaView);
        }

        // Reuses the variable for the bottom banner, whose callback pads the list bottom.
        taboolaPlaceholder = (Advertisement.Banner)AppServices.getInstance().adProvider.getAd(AdScreen.HOME, AdPosition.BOTTOM);
        if (taboolaPlaceholder != null) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.banner_holder_bottom);
            View taboolaView = BannerViewFactory.Companion.create(getBannerOwner(), requireActivity(), taboolaPlaceholder, new BottomPaddingListener(view), null, null, null, 56, null);
            frameLayout.addView(taboolaView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared disposables are released only when the controller itself is destroyed, after
        // the base class.
        disposables.dispose();
    }

    @Override
    public void onDetach(View view) {
        // The null check means a detach without an earlier attach, or a second detach, does
        // nothing.
        if (networkEventsDisposable != null) {
            networkEventsDisposable.dispose();
            networkEventsDisposable = null;
        }
        super.onDetach(view);
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        // Drops the view references bound in onCreateView so the destroyed view is not kept. The
        // next onCreateView finds them again.
        loadingStatusView = null;
        onboardingContainer = null;
    }

    @Override
    public void onNavigateUp() {
        // Moves the pager back to its first page when a view exists.
        View view = getView();

        if (view != null) {
            ViewPager viewPager = view.findViewById(R.id.pager);
            if (viewPager != null) {
                viewPager.setCurrentItem(0, true);
            }
        }

    }

    /**
     * This callback and all those after it have empty bodies. The calls are accepted and ignored.
     */
    @Override
    public void close() {
    }

    @Override
    public void onArticleSelected(Article article) {
    }

    @Override
    public void onCategorySelected(ArticleCategory category) {
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void openArticleSection(Article article, ArticleImage image) {
    }

    @Override
    public void markArticleRead(Article article) {
    }

    @Override
    public void openHomeFeedSection(HomeFeedSection section) {
    }

    @Override
    public void onReadingEvent(ReadingEventData readingEventData) {
    }

    @Override
    public void onRegionTapped(TextRegion region, View view) {
    }

    @Override
    public void onPageLinkClicked(Article article, PageRef pageRef) {
    }

    @Override
    public void onArticleShare(Article article, View view) {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView view, Article article) {
    }

    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean flag) {
    }

    @Override
    public void openCollections(String title, List<Collection> collections, Collection selected) {
    }

    @Override
    public void showArticleTitle(Article article, String title) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
    }

    @Override
    public void showArticleMenu(Article article, View view) {
    }

    @Override
    public void showSearch() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void onTrackedItemAction(SectionHeaderBlock.SectionType type, View view, String key, String label, java.util.Date date) {
    }

    @Override
    public void onTrackedItemClick(SectionHeaderBlock.SectionType type, View view) {
    }

    @Override
    public void showError(String str) {
    }

    @Override
    public void openLink(String str) {
    }

    @Override
    public void refreshFlow() {
    }

    @Override
    public void onLoadComplete() {
    }
}
