package app.galvibex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.calendar.DateFilterEvent;
import app.comments.BaseFeedAdapter;
import app.config2.AppConfig;
import app.core.ResourceReader;
import app.di.AppServices;
import app.payment2.BaseFragment2;
import app.reading.ReadingEventData;
import app.ui.callbacks.ExtendedFlowListener;
import articles.Article;
import banners.BannerViewFactory;
import bus.EventBus;
import catalog.hub.PublicationViewModel;
import datasource.ServiceFeedDataSource;
import events.ArticleStateEvent;
import homeheader.HomeHeader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import listitems.SectionHeaderBlock;
import model.ArticleCategory;
import navigation.NavigationController;
import pages.PageRef;
import pages.TextRegion;

/**
 * Base of the home screens: their configuration, the view model of the home's publications and
 * feed, the subscriptions kept until the screen goes, and the flow callbacks. The callbacks of the
 * article flow are passed on to the home's own names for them (showArticleMenu to onArticleMenu,
 * refreshFlow to onRefreshRequested, and so on), which do nothing unless a screen overrides them.
 */
public abstract class BaseController extends BaseFragment2 implements ExtendedFlowListener {
    /** Argument that opens the home as the page of other issues: titles only, with a back arrow. */
    public static final String ARG_OTHER_ISSUES = "no_feed";

    /**
     * Read when the screen is constructed, so AppServices must be set up before any controller is
     * created.
     */
    public final AppConfig settings = AppServices.getInstance().getSettings();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final boolean isOtherIssues;
    public final boolean isSubPage;

    public float titleSmallFontSize;
    public float titleLargeFontSize;
    public float smallFontSize;
    public float largeFontSize;
    public boolean isTablet;
    public boolean isTabletLayout;
    public View onboardingContainer;
    public LoadingStatusView loadingStatusView;

    private BannerViewFactory bannerFactory;
    private boolean observing;

    public BaseController(Bundle args) {
        super(args);
        // Either argument key set to true opens the other issues page.
        isOtherIssues = getArgs().getBoolean(ARG_OTHER_ISSUES, false) || getArgs().getBoolean("is_other_issues", false);
        isSubPage = isOtherIssues;
        // This subscribes in the constructor rather than with the view, so a filter posted while
        // there is no view is still received; applyDateFilter then finds no list and does nothing.
        // The subscription lasts until onDestroy.
        disposables.add(EventBus.instance.listen(DateFilterEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> applyDateFilter(event.date)));
    }

    /** Narrows the feed of the screen's list to the articles of that day, and loads it again. */
    public void applyDateFilter(Date date) {
        View view = getView();
        // Only the list with the id recycler_view is filtered, and only when its adapter is a
        // BaseFeedAdapter fed by a ServiceFeedDataSource; any other list ignores the date.
        RecyclerView list = view != null ? view.findViewById(R.id.recycler_view) : null;
        RecyclerView.Adapter<?> adapter = list != null ? list.getAdapter() : null;
        // The date goes as yyyy-MM-dd in Locale.US, so the digits stay ASCII in any device locale;
        // a null date clears the filter.
        if (adapter instanceof BaseFeedAdapter && ((BaseFeedAdapter<?>) adapter).provider instanceof ServiceFeedDataSource) {
            ((ServiceFeedDataSource) ((BaseFeedAdapter<?>) adapter).provider).date =
                    date != null ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) : null;
            ((BaseFeedAdapter<?>) adapter).reload();
        }
    }

    /** The app's configuration. */
    public AppConfig getConfiguration() {
        return settings;
    }

    /** The view model of the home's publications and feed, kept for the life of the screen. */
    public PublicationViewModel homeViewModel() {
        // Returns the same instance as getViewModel, because the provider keeps one model per
        // store.
        return getViewModel();
    }

    public PublicationViewModel getViewModel() {
        // A reader is made on every call, but the factory runs only when the store has no
        // PublicationViewModel yet, so the model keeps the first reader.
        final ResourceReader reader = new ResourceReader(AppServices.getInstance().getContext());
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new PublicationViewModel(reader);
            }
        };
        // The model is keyed by class in the screen's store, so every call returns the same model
        // until the store is cleared.
        return new ViewModelProvider(getViewModelStore(), factory).get(PublicationViewModel.class);
    }

    public NavigationController getNavController() {
        return AppServices.getInstance().getNavigation();
    }

    public BannerViewFactory getBannerFactory() {
        if (bannerFactory == null) {
            bannerFactory = new BannerViewFactory();
        }
        return bannerFactory;
    }

    /** The lifecycle that banners of the screen follow: the view's. */
    public LifecycleOwner getBannerOwner() {
        // Banners follow the view's lifecycle rather than the screen's, which outlives its views
        // (onDestroyView comes before onDestroy).
        return getViewLifecycleOwner();
    }

    /** The activity; throws when the screen is not attached to one. */
    public Activity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Controller " + this + " not attached to an activity.");
        }
        return activity;
    }

    /**
     * Runs after the view is inflated and before its views are looked up: starts loading the
     * home's publications the first time the screen shows.
     */
    public void prepareView() {
        PublicationViewModel viewModel = homeViewModel();
        // A null state means nothing has loaded yet; a new view on a model that already has a
        // state does not load again.
        if (viewModel.issuesState.getValue() == null) {
            viewModel.refresh();
        }
    }

    /** Starts observing the view model; called once per view, as the screen attaches. */
    public abstract void observeViewModel();

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // The flag stops a second attach of the same view from observing twice; onDestroyView
        // clears it so the next view observes again.
        if (!observing) {
            observing = true;
            observeViewModel();
        }
        if (onboardingContainer != null) {
            // This listener is set again on each attach and replaces the one before.
            onboardingContainer.setOnClickListener(v -> openOnboardingIntent());
        }
    }

    @Override
    protected void onDestroyView(View view) {
        observing = false;
        super.onDestroyView(view);
    }

    /** Opens the onboarding, where the user picks titles and interests. */
    public void openOnboardingIntent() {
        getPageController().openOnboarding(getDialogRouter());
    }

    /** An action on the article failed: its row is drawn again with its state as it is. */
    public void onArticleError(Article article) {
        // Nothing is undone here: posting the event only redraws the row from the article's
        // current state.
        EventBus.instance.post(new ArticleStateEvent(article));
    }

    // ---- the home's names of the flow callbacks ----

    public void onTrackedItemClick(HomeHeader.HomeHeaderType type, View view) {
    }

    public void onTrackedItemAction(HomeHeader.HomeHeaderType type, View view, String newspaperFilter, String categoryId, Date date) {
    }

    public void onRefreshRequested() {
    }

    public void onArticleMenu(Article article, View container) {
    }

    public void onScrollStarted() {
    }

    public void onScrollFinished() {
    }

    public void onNewspaperOpened(NewspaperInfo info, boolean containerView) {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onArticleRemoved(Article article) {
    }

    public void onFeedLoaded() {
    }

    public void onArticleShown(Article article) {
    }

    public void onFeedCleared() {
    }

    public void onFeedEnd() {
    }

    public void onSectionClicked(HomeFeedSection section) {
    }

    public void onCollectionSelected(String title, List<Collection> collections, Collection collection) {
    }

    public void onTitleChanged(String title) {
    }

    public void onLinkClicked(String id) {
    }

    public void onArticleSelected(Article article, String resultId) {
    }

    public void onArticleClicked(Article article, View view) {
    }

    public void onArticlePageSelected(Article article, PageRef page) {
    }

    public void onRegionClicked(TextRegion region, View view) {
    }

    // ---- the flow callbacks ----

    @Override
    public void onTrackedItemClick(SectionHeaderBlock.SectionType type, View v) {
        // Section types are mapped to the home's header types before the screen's own handler sees
        // them.
        onTrackedItemClick(HomeHeader.HomeHeaderType.from(type), v);
    }

    @Override
    public void onTrackedItemAction(SectionHeaderBlock.SectionType type, View v, String cmd, String entityId, Date date) {
        // cmd and entityId go on as newspaperFilter and categoryId; SectionHeaderClickListener
        // passes a title's cid as cmd.
        onTrackedItemAction(HomeHeader.HomeHeaderType.from(type), v, cmd, entityId, date);
    }

    @Override
    public void showArticleMenu(Article article, View itemView) {
        onArticleMenu(article, itemView);
    }

    @Override
    public void refreshFlow() {
        onRefreshRequested();
    }

    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean shouldDodgePaywall) {
        // shouldDodgePaywall is passed on as containerView.
        onNewspaperOpened(newspaperInfo, shouldDodgePaywall);
    }

    @Override
    public void openHomeFeedSection(HomeFeedSection homeFeedSection) {
        // Unlike the other callbacks, this one also navigates: after the hook runs, the section
        // always opens as a category, whether or not a screen overrides onSectionClicked.
        onSectionClicked(homeFeedSection);
        // the section opens as a category feed of its own
        getPageController().openCategory(getRouter(), homeFeedSection);
    }

    @Override
    public void openCollections(String collectionName, List<Collection> collections, Collection currCollection) {
        onCollectionSelected(collectionName, collections, currCollection);
    }

    @Override
    public void showArticleTitle(Article article, String title) {
        onTitleChanged(title);
    }

    @Override
    public void onArticleSelected(Article article) {
        // Selections from the flow carry no result id, so null is passed.
        onArticleSelected(article, null);
    }

    @Override
    public void onPageLinkClicked(Article article, PageRef pageRef) {
        onArticlePageSelected(article, pageRef);
    }

    @Override
    public void onRegionTapped(TextRegion region, View anchorView) {
        onRegionClicked(region, anchorView);
    }

    @Override
    public void markArticleRead(Article article) {
        onArticleShown(article);
    }

    @Override
    public void onLoadComplete() {
        onFeedLoaded();
    }

    @Override
    public void hideLoading() {
        onLoadingChanged(false);
    }

    @Override
    public void openLink(String url) {
        // The URL is passed on as the id of onLinkClicked.
        onLinkClicked(url);
    }

    /**
     * The flow callbacks from here on do nothing at this level and are not passed on to any home
     * hook.
     */
    @Override
    public void close() {
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void showError(String errorMsg) {
    }

    @Override
    public void onArticleShare(Article article, View anchorView) {
    }

    @Override
    public void showSearch() {
    }

    @Override
    public void showSettings() {
    }

    @Override
    public void onCategorySelected(ArticleCategory category) {
    }

    @Override
    public void setFullscreen(boolean full) {
    }

    @Override
    public void onReadingEvent(ReadingEventData readingEventData) {
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView blockList, Article article) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends the date-filter subscription and everything else added to disposables;
        // anything added to a disposed CompositeDisposable is disposed at once.
        disposables.dispose();
    }
}
