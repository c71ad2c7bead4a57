/*
 * Shows one collection's articles in a list under a toolbar. onCreateView takes the view-model
 * factory from the component holder, builds a CatalogViewModel, gives it the collection, profile
 * id and cid from the arguments, and registers observers on its title, item and catalog results.
 * The toolbar buttons go back, retry the catalog load, or open a collections dialog, whose result
 * returns through onActivityResult under requestCode and selects another collection. Article
 * changes from the event bus and from showArticleMenu's service calls end in refreshItem, which
 * updates one row or all of them. onDestroyView nulls the view fields, so later callbacks must
 * check them, as refreshItem and updateMenuVisibility do.
 */
package app.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.pelridor.PelriDor;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

import kotlin.Unit;

import app.ui.BaseActivity;
import adapters.BaseCommentsAdapter;
import app.reading.ReadingEventData;
import articles.Article;
import articles.ArticleImage;
import services.ServiceUtils;
import app.handlers.ActionCallback;
import model.ArticleCategory;
import app.config2.AppConfig;
import app.payment2.BaseFragment2;
import app.di.AppServices;
import app.di.ComponentHolder;
import di.ControllerComponent;
import di.ControllerComponentImpl;
import app.theme.ViewStateUtils;
import bus.EventBus;
import app.events.ArticleChangedEvent;
import app.ui.callbacks.FlowListener;
import handlers.ArticleSuccessCallback;
import holders.CollectionItemHolder;
import app.list.ListItem;
import preview.ArticlePreviewLayoutManager;
import listeners.BookmarkListener;
import app.navigation.ConductorActivity;
import app.navigation.NavigationBar;
import navigation.PageController;
import pages.PageCollection;
import pages.PageRef;
import pages.TextRegion;
import app.library.view.CallbackDispatcher;
import app.library.view.NewspaperOpener;
import app.library.view.RequestTask;
import sections.ArticleSectionCallback;
import app.util.ServiceAccess;
import app.core.Resource;
import app.core.ViewExtensionsKt;
import app.core.ViewRefresher;
import app.catalog.CatalogViewModel;

/**
 * Controller that shows the items of a collection.
 */
public class CollectionController extends BaseFragment2 implements FlowListener {
    /**
     * Filled in onCreateView from the controller component, but only when ComponentHolder and its
     * component are both non-null; otherwise it keeps its earlier value, and that value is what
     * ViewModelProvider receives.
     */
    public ViewModelProvider.Factory viewModelProvider;
    public Toolbar toolbar;
    public LoadingStatusView loadingStatusView;
    public RecyclerView recyclerView;

    /**
     * Not assigned in this class; refreshItem does nothing while it is null.
     */
    public CollectionAdapter adapter;

    public BookmarkListener listener;
    public CatalogViewModel viewModel;
    public final AppConfig settings = AppServices.getInstance().getSettings();
    /**
     * Passed to openCollectionsDialog and checked again in onActivityResult, so only that dialog's
     * result can select a collection.
     */
    public final int requestCode = 50001;
    /**
     * Read once in the constructor and not updated later, so this controller keeps the value it
     * had when it was built.
     */
    public boolean isTabletLayout;

    public CollectionController(Bundle args) {
        super(args);
        isTabletLayout = ViewStateUtils.isTablet();
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // Registers this controller with navigation under the HOME button each time the view is
        // attached.
        AppServices.getInstance().navigation.register(this, NavigationBar.NavigationButtonName.HOME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        ComponentHolder componentHolder = ComponentHolder.instance;
        ControllerComponent controllerComponent = componentHolder == null ? null : componentHolder.component;
        if (controllerComponent != null) {
            this.viewModelProvider = ((ControllerComponentImpl) controllerComponent).viewModelFactoryProvider.get();
        }

        View view = inflater.inflate(R.layout.viewcontroller_collection, container, false);

        // The view model has to exist before the setCollection call, the observers and the toolbar
        // title below, because each of them reads it.
        viewModel = new ViewModelProvider(getViewModelStore(), viewModelProvider).get(CatalogViewModel.class);
        Collection collection = getArgs().getParcelable("COLLECTION");
        if (collection == null) {
            // no collection passed: fall back to the latest news
            collection = new Collection();
            collection.id = "latest-news";
        }
        String profileId = getArgs().getString("COLLECTION_PROFILE_ID");
        String cid = getArgs().getString("CID");
        // Must run before selectedCollection is read for the title; the profile id and cid may be
        // null when the arguments lack them.
        viewModel.setCollection(collection, profileId, cid);

        // One observer type is registered three times and told apart by its second argument.
        // Because it is bound to the view lifecycle owner, LiveData stops delivering to it once
        // the view is destroyed.
        viewModel.titleResult.observe(getViewLifecycleOwner(), new CollectionObserver(this, 0));
        viewModel.itemResult.observe(getViewLifecycleOwner(), new CollectionObserver(this, 1));
        viewModel.catalogResult.observe(getViewLifecycleOwner(), new CollectionObserver(this, 2));

        toolbar = view.findViewById(R.id.collection_toolbar);
        loadingStatusView = view.findViewById(R.id.collection_loading_status_view);
        recyclerView = view.findViewById(R.id.collection_recycler_view);

        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        Collection selectedCollection = viewModel.selectedCollection;
        tvTitle.setText(selectedCollection == null ? null : selectedCollection.name);

        View tvSearch = toolbar.findViewById(R.id.toolbar_title);
        // The search view and the collection logo take opposite visibilities from isEnabled, so
        // exactly one of the two is visible.
        tvSearch.setVisibility(viewModel.isEnabled() ? View.GONE : View.VISIBLE);

        View collectionLogo = toolbar.findViewById(R.id.collection_logo);
        collectionLogo.setVisibility(viewModel.isEnabled() ? View.VISIBLE : View.GONE);

        toolbar.findViewById(R.id.collection_back).setOnClickListener(v -> {
            PageController pageController = getPageController();

            ConductorActivity activityAsMain = getActivityAsMain();
            // Pops this page from the activity's router when the back button is tapped.
            pageController.popPage(activityAsMain.getRouter());
        });

        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                // Retry button on the loading or error view, which asks the view model to load the
                // catalog again.
                button.setOnClickListener(v -> viewModel.loadCatalog());
            }
        }

        if (toolbar != null) {
            ImageView collectionsMenu = toolbar.findViewById(R.id.collection_menu);
            if (collectionsMenu != null) {
                collectionsMenu.setOnClickListener(this::onCollectionsMenuClick);
            }
        }

        // The subscription is added to getSubscription(), so the base class controls how long it
        // lives. Events are moved to the main thread because CallbackDispatcher is built with this
        // controller and may touch its views.
        getSubscription().add(EventBus.instance.observe(ArticleChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(this)));

        return view;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        // The detached views are released here. refreshItem, updateMenuVisibility and the toolbar
        // lookups all check for null, so they do nothing until onCreateView runs again.
        toolbar = null;
        loadingStatusView = null;
        recyclerView = null;
    }

    @Override
    public void onNavigateUp() {
        if (recyclerView != null) {
            // Far scrolls jump and near scrolls animate. With a height of 800 the limit is 4000,
            // so an offset of 5000 jumps straight to the top and an offset of 3000 smooth-scrolls
            // there.
            int limit = recyclerView.getHeight() * 5;
            if (recyclerView.computeVerticalScrollOffset() > limit) {
                recyclerView.scrollToPosition(0);
            } else {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void refreshFlow() {

    }

    @Override
    public void markArticleRead(Article article) {

    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {

    }

    @Override
    public void onCategorySelected(ArticleCategory articleCategory) {

    }

    @Override
    public void showArticleMenu(Article article, View view) {
        Service service = ServiceAccess.getCurrentService();

        // Without a current, available service the article is left untouched; a page is opened
        // instead and the method returns.
        if (service == null || !ServiceUtils.isAvailable(service)) {
            PageController pageController = getPageController();
            ConductorActivity activityAsMain = getActivityAsMain();
            pageController.openPage(activityAsMain.getRouter(), false, false, null);

            return;
        }

        if (article != null) {
            // The action runs for this article on the service and then refreshes its row. Both
            // outcomes are handled on the main thread: success goes to ArticleSuccessCallback and
            // failure to ActionCallback, and each is built with this controller and the article.
            ServiceUtils.runOnService(service, article, () -> {
                refreshItem(article);
                return Unit.INSTANCE;
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ArticleSuccessCallback(this, article), new ActionCallback(this, article));
        }
    }

    @Override
    public void openArticleSection(final Article article, final ArticleImage articleImage) {
        PageController pageController = getPageController();
        ConductorActivity activityAsMain = getActivityAsMain();
        // Opens the article on the activity router, passing the bookmark listener and a section
        // callback bound to this controller; the three null arguments leave those options unset.
        pageController.showArticle(activityAsMain.getRouter(), article, articleImage, listener, null, null,
            null, new ArticleSectionCallback(this));
    }

    @Override
    public void onArticleShare(final Article article, final View view) {

    }

    @Override
    public void openCollections(final String profileId, final List<Collection> list, final Collection collection) {

    }

    @Override
    public void openNewspaper(final NewspaperInfo newspaperInfo, boolean force) {
        BaseActivity baseActivity = getActivityAsBase();

        RequestTask.NewspaperOpenRequest request = new RequestTask.NewspaperOpenRequest(newspaperInfo);
        // force becomes the request's reload flag; opening is always animated, and no callback is
        // passed to the opener.
        request.reload = force;
        request.animated = true;
        NewspaperOpener.open(baseActivity, request, null);
    }

    @Override
    public void openHomeFeedSection(final HomeFeedSection homeFeedSection) {

    }

    @Override
    public void onArticleSelected(final Article article) {

    }

    @Override
    public void onPageLinkClicked(final Article article, final PageRef pageRef) {

    }

    @Override
    public void onRegionTapped(final TextRegion textRegion, final View view) {

    }

    @Override
    public void showArticleTitle(final Article article, final String s) {

    }

    @Override
    public void onReadingEvent(final ReadingEventData readingEventData) {

    }

    @Override
    public void setFullscreen(boolean b) {

    }

    @Override
    public void showError(final String s) {

    }

    @Override
    public void showLoading(final String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void close() {

    }

    @Override
    public void showSearch() {

    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void showSettings() {

    }

    /**
     * Shows the menu only for a Success holding a non-empty collection. A loading or error
     * resource, a null resource or an empty list hides it, and nothing happens once the toolbar
     * has been released.
     */
    public void updateMenuVisibility(Resource<PageCollection> itemResult) {
        ImageView menuButton = toolbar == null
                ? null
                : toolbar.findViewById(R.id.collection_menu);
        if (menuButton != null) {
            boolean visible = itemResult instanceof Resource.Success
                    && !((Resource.Success<PageCollection>) itemResult).data.isEmpty();
            menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The other collections of the reader's profile arrived: the menu that lists them shows if any. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onCollectionsLoaded(Resource<collectiondata.CollectionsData> resource) {
        updateMenuVisibility((Resource) resource);
    }

    public void onCollectionsMenuClick(View view) {
        Bundle args = new Bundle();
        // If no items have loaded yet, the bundle stays empty and the dialog still opens, just
        // without collections.
        Resource<PageCollection> itemResult = viewModel.itemResult.getValue();
        PageCollection pageCollection = itemResult == null
                ? null
                : itemResult.getData();
        if (pageCollection != null) {
            // The view model's search query travels under the COLLECTIONS_CID key, and
            // onActivityResult reads it back from the result under that same key.
            args.putString("COLLECTIONS_CID", viewModel.searchQuery);
            args.putParcelableArrayList("COLLECTIONS", pageCollection);
            args.putString("COLLECTIONS_PROFILE_ID", pageCollection.profileId);
        }

        getPageController().openCollectionsDialog(view, getDialogRouter(), args, requestCode);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Results for other request codes are left to the base class. Null data turns all three
        // values into null, and then nothing is selected.
        if (reqCode == requestCode) {
            String cid = data == null
                    ? null
                    : data.getStringExtra("COLLECTIONS_CID");
            Collection selectedCollection = data == null
                    ? null
                    : data.getParcelableExtra("SELECTED_COLLECTION");
            String profileId = data == null
                    ? null
                    : data.getStringExtra("SELECTED_COLLECTION_PROFILE_ID");
            // Both the collection and its profile id are required; the cid is passed on even when
            // it is null.
            if (selectedCollection != null && profileId != null) {
                PageController pageController = getPageController();
                Router dialogRouter = getDialogRouter();
                pageController.selectCollection(dialogRouter, cid, selectedCollection, profileId);
            }
        }
    }

    /**
     * A null article refreshes every row. Otherwise only that article's row is refreshed, found by
     * adapter.indexOf.
     */
    public final void refreshItem(Article article) {
        if (adapter != null) {
            if (article != null) {
                int position = adapter.indexOf(article);
                // The range check skips articles the adapter does not hold; indexOf then returns a
                // negative position, and no row is changed.
                if (position >= 0 && position < adapter.getItemCount()) {
                    RecyclerView.ViewHolder holder = recyclerView == null
                            ? null
                            : recyclerView.findViewHolderForAdapterPosition(position);
                    // A row that is on screen as a CollectionItemHolder is rebound in place. A row
                    // that is off screen or of another holder type is only marked as changed, and
                    // RecyclerView rebinds it when it is next shown.
                    if (holder instanceof CollectionItemHolder) {
                        adapter.onBindViewHolder((CollectionItemHolder) holder, position);
                    } else {
                        adapter.notifyItemChanged(position);
                    }
                }
            } else {
                if (adapter.getItemCount() > 0) {
                    // Marks every row as changed; with 12 items that is positions 0 through 11,
                    // and an empty adapter is skipped.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        }
    }

    /**
     * Adapter for the collection items. When it shows bookmarks, every item gets
     * style 1 instead of the spans set by the base adapter.
     */
    public static final class CollectionAdapter extends BaseCommentsAdapter {
        /**
         * Chooses both the bookmark mode given to the base adapter and whether setSpans gives
         * every item the same style.
         */
        public final boolean showBookmarks;

        public CollectionAdapter(boolean showBookmarks, Context context, FlowListener flowListener,
                                 BookmarkListener bookmarkListener) {

            // The flow kind is always Bookmarks, and the preview layout manager is built with two
            // zero arguments, whatever the value of showBookmarks.
            super(bookmarkListener, ServiceUtils.bookmarkMode(showBookmarks),
                    flowListener, null, new ArticlePreviewLayoutManager(context, 0, 0),
                    PelriDor.FlowKind.Bookmarks, false,
                    null, null, null);
            this.showBookmarks = showBookmarks;
            // spanId and showBookmarks are both set before initialize() is called.
            spanId = -1;
            initialize();
        }

        @Override
        public List<ListItem> setSpans(List<ListItem> viewModels) {
            if (showBookmarks) {
                // same style for every bookmark item
                for (ListItem viewModel : viewModels) {
                    viewModel.setStyle(1);
                }
                return viewModels;
            }
            return super.setSpans(viewModels);
        }
    }

    /** Moves the toolbar with the list scroll:
     * 1. Scrolling down moves the toolbar up until it is hidden,
     *    scrolling up moves it back down until it is fully visible.
     * 2. The toolbar background color follows how far the list is scrolled under it.
     */
    public static final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
        public final Toolbar toolbar;

        public ToolbarScrollListener(Toolbar toolbar) {
            super();
            this.toolbar = toolbar;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The height is read on every scroll event, so the clamps below follow any change in
            // the toolbar's size.
            float toolbarHeight = toolbar.getHeight();

            // 1. Toolbar translation:
            // - if scrolling down, then move toolbar up
            // - if scrolling up, then move toolbar back down
            if (dy > 0) {
                // A downward scroll is not clamped here, so the translation can go past the
                // toolbar height. With a height of 56, a translation of -40 and dy of 30, it
                // becomes -70.
                toolbar.setTranslationY(toolbar.getTranslationY() - dy);
            } else {
                // keep the toolbar no further away than fully hidden
                if (Math.abs(toolbar.getTranslationY()) > toolbarHeight) {
                    // Continuing that example, the next upward scroll first resets -70 to -56, so
                    // the toolbar starts to reappear at once instead of only after the extra 14
                    // pixels are scrolled back.
                    toolbar.setTranslationY(-toolbarHeight);
                }

                // bring a (partly) hidden toolbar back, at most to its resting position
                if (toolbar.getTranslationY() < 0) {
                    // dy is negative here, so subtracting it moves the toolbar down. At -56 with
                    // dy -10 it becomes -46; at -20 with dy -30 it is capped at 0, its resting
                    // position.
                    float y = Math.min(toolbar.getTranslationY() - dy, 0);
                    toolbar.setTranslationY(y);
                }
            }

            // 2. Background color: depends on how much of the list is scrolled under the toolbar
            float overlappingPart = 0;
            // While adapter updates are pending, the overlap stays 0 and the toolbar takes the
            // unscrolled color.
            if (!recyclerView.hasPendingAdapterUpdates()) {
                overlappingPart = ViewRefresher.overlapFraction(recyclerView, toolbar.getHeight());
            }

            Context context = recyclerView.getContext();
            int fromBgColor = ViewExtensionsKt.getColorResource(context, R.color.toolbar_bg);
            int toBgColor = ViewExtensionsKt.getColorResource(context, R.color.toolbar_bg_scrolled);
            // The two colors are blended per ARGB channel by the overlap fraction: 0 gives
            // toolbar_bg, 1 gives toolbar_bg_scrolled, and 0.5 gives a color halfway between them.
            Number indicatorColor = ArgbEvaluatorCompat.getInstance()
                    .evaluate(overlappingPart, fromBgColor, toBgColor);
            toolbar.setBackgroundColor(indicatorColor.intValue());
        }
    }

    /** A change of the article on the service failed: its row shows the article as it is. */
    public void onArticleError(Article article) {
        // Rebinds the row from the article object as it stands after the failed change.
        refreshItem(article);
    }
}
