/*
 * Drives the onboarding publication picker: it builds two publication grids, one for browsing and
 * one for search results, wires the toolbar, search field, continue button and loading status view
 * to listeners, and renders state from a PublicationsViewModel kept in the fragment's
 * ViewModelStore. The view model is configured and starts loading only the first time it is seen;
 * each new view then registers seven observers whose callbacks come back into onContentResource,
 * updateContinueButton, updateViewVisibility and the other public methods. Content for both grids
 * flows through setItems into a lazily created PublicationsAdapter, and updatePublicationCell can
 * rebind a single cell. View fields hold views only between onCreateView and onDestroyView.
 */
package onboarding;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;

import app.payment2.BaseFragment2;

import bus.EventBus;

import cells.CellSettings;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.newspaperview.BackgroundTintUpdateListener;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.onboarding.PublicationCell;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

import app.core.Resource;
import app.core.ViewExtensionsKt;

import decoration.SpacingDecoration;

import app.di.AppComponent;
import di.AppComponentImpl;
import app.di.AppServices;

import events.CatalogUpdatedEvent;
import events.LoginEvent;
import events.ProfileChangedEvent;
import events.SubscriptionChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import subscription.ui.LiveDataUtil;

import model.ContinueButtonState;
import model.OnboardingItem;
import model.OnboardingScreen;

import publications.OnboardingCellSettings;
import publications.PublicationsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.theme.ViewStateUtils;

import viewmodel.EventConsumer;
import app.publications.picker.PublicationsViewModel;

public final class OnboardingFragment extends BaseFragment2 {

    /**
     * Taken from the application component in onCreateView and handed to ViewModelProvider to
     * build the view model.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * Outlives each view, unlike the view fields below; scroll listeners and observers reach the
     * model through this field.
     */
    public PublicationsViewModel viewModel;

    /**
     * This and the following view fields are set in onCreateView and set back to null in
     * onDestroyView.
     */
    public RecyclerView gridView;
    public RecyclerView searchGridView;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public View searchButton;
    public SearchView searchView;
    public View continueButtonContainer;
    public Button continueButton;
    public LoadingStatusView loadingStatusView;

    public OnboardingFragment(Bundle arguments) {
        super(arguments);
    }

    /**
     * Inflates the layout, aligns the toolbar with the grid cells, attaches listeners, then binds
     * the view model; observers use the view lifecycle owner, so they are removed when this view
     * is destroyed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The factory is replaced only when the application component exists; otherwise the field
        // keeps its earlier value.
        AppServices services = AppServices.instance;
        AppComponent coreProvider = services == null ? null : services.component;
        if (coreProvider != null) {
            viewModelFactory = ((AppComponentImpl) coreProvider).viewModelFactoryProvider.get();
        }

        View view = inflater.inflate(R.layout.oem_onboarding, container, false);

        RecyclerView gridView = view.findViewById(R.id.oem_onboarding_grid);
        RecyclerView searchGridView = view.findViewById(R.id.oem_onboarding_grid_search);
        Toolbar toolbar = view.findViewById(R.id.oem_onboarding_toolbar);

        // Fields are filled before any listener is attached, because the listeners reach the views
        // through these fields.
        this.gridView = gridView;
        this.searchGridView = searchGridView;
        appBar = view.findViewById(R.id.oem_onboarding_appbar);
        this.toolbar = view.findViewById(R.id.oem_onboarding_toolbar);
        searchButton = view.findViewById(R.id.oem_onboarding_search_button);
        searchView = view.findViewById(R.id.oem_onboarding_search_view);
        continueButtonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container);
        continueButton = view.findViewById(R.id.oem_onboarding_continue_button);
        loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view);

        int horizontalPadding = view.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding);
        // The offset is the grid's side padding plus a cell's own side padding, so toolbar content
        // lines up with cell content: with 16 px and 8 px it is 24 px.
        int horizontalOffset = horizontalPadding + view.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding);

        toolbar.setContentInsetsAbsolute(horizontalOffset, 0);
        // Horizontal padding is zeroed so the absolute inset alone sets where the toolbar content
        // starts.
        toolbar.setPadding(0, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());

        if (searchView != null) {
            // The search field's right padding gets the same offset, keeping its right edge in
            // line with the cells.
            searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop(), horizontalOffset, searchView.getPaddingBottom());
        }

        configureGrid(gridView);

        configureGrid(searchGridView);

        // Only the search grid gets a top padding of one vertical cell spacing; configureGrid
        // keeps whatever top padding each grid already had.
        int gridPaddingVertical = view.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing);
        searchGridView.setPadding(searchGridView.getPaddingLeft(), gridPaddingVertical, searchGridView.getPaddingRight(), searchGridView.getPaddingBottom());

        // The toolbar fade follows the main grid only, and keyboard hiding the search grid only.
        if (this.gridView != null) {
            ToolbarScrollListener listener = new ToolbarScrollListener(this, toolbar);
            this.gridView.addOnScrollListener(listener);
        }

        if (this.searchGridView != null) {
            SearchScrollListener listener = new SearchScrollListener(this);
            this.searchGridView.addOnScrollListener(listener);
        }

        if (searchView != null) {
            searchView.setListener(new SearchQueryListener(this));
        }

        if (searchButton != null) {
            // One listener class serves three views, told apart by index: 0 for the search button,
            // 1 for the continue button, 2 for the loading status view's button.
            searchButton.setOnClickListener(new OnboardingClickListener(this, 0));
        }

        if (searchView != null) {
            searchView.addTextListener(new SearchTextListener(this));
        }

        if (searchView != null) {
            searchView.addFocusListener(new SearchFocusListener(this));
        }

        if (continueButton != null) {
            continueButton.setOnClickListener(new OnboardingClickListener(this, 1));
        }

        if (loadingStatusView != null) {
            View button = loadingStatusView.getButton();
            if (button != null) {
                button.setOnClickListener(new OnboardingClickListener(this, 2));
            }
        }

        ViewModelStore viewModelStore = getViewModelStore();
        // The store outlives this view, so a recreated view gets the same view model instance with
        // its state.
        PublicationsViewModel model = new ViewModelProvider(viewModelStore, viewModelFactory).get(PublicationsViewModel.class);
        this.viewModel = model;
        // Missing keys fall back to the home destination and an empty mode.
        String string = getArgs().getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME");
        String string2 = getArgs().getString("MODE_KEY", "");
        // The view model is set up only once; later views reuse its state
        if (model.destinationKey == null) {
            // getString with a default never returns null here, so a non-null destinationKey marks
            // the model as already set up.
            model.destinationKey = string;
            model.mode = string2;
            // Setup starts on the main Publications screen with the result state reset.
            model.destination.setValue(OnboardingScreen.Publications);
            LiveDataUtil.reset(model.resultState);
            // The four bus subscriptions deliver on the main thread and are stored in the model's
            // disposables, so they live with the model, not this view; the EventConsumer index
            // follows the order catalog, subscription, profile, login.
            model.disposables.add(EventBus.instance.listen(CatalogUpdatedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(model, 0)));
            model.disposables.add(EventBus.instance.listen(SubscriptionChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(model, 1)));
            model.disposables.add(EventBus.instance.listen(ProfileChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(model, 2)));
            model.disposables.add(EventBus.instance.listen(LoginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventConsumer(model, 3)));
            model.loadData();
        }

        // Seven StateObservers, indexed 0 to 6, follow destination, filter states, publications,
        // result state, results, screen mode and search events in that order.
        viewModel.destination.observe(getViewLifecycleOwner(), new StateObserver(this, 0));

        viewModel.filterStates.observe(getViewLifecycleOwner(), new StateObserver(this, 1));

        viewModel.publicationsState.observe(getViewLifecycleOwner(), new StateObserver(this, 2));

        viewModel.resultState.observe(getViewLifecycleOwner(), new StateObserver(this, 3));

        viewModel.results.observe(getViewLifecycleOwner(), new StateObserver(this, 4));

        // The current continue-button state is applied at once, so the button is set up before the
        // view is returned.
        ContinueButtonState current = viewModel.screenMode.getValue();
        if (current != null) {
            updateContinueButton(current);
        }

        viewModel.screenMode.observe(getViewLifecycleOwner(), new StateObserver(this, 5));

        viewModel.searchEvents.observe(getViewLifecycleOwner(), new StateObserver(this, 6));

        return view;
    }

    /**
     * Renders one screen's content; tag names the screen it belongs to. Only when that screen is
     * the current destination does the resource also drive the loading status view, while the
     * items always reach that screen's own grid, so the hidden grid stays current too.
     */
    public final void onContentResource(Resource<List<OnboardingItem<?>>> resource, OnboardingScreen tag) {
        String loadingMessage;
        String errorMessage;
        boolean isSearch = tag == OnboardingScreen.PublicationsSearch;

        if (viewModel.destination.getValue() == tag) {
            if (isSearch) {
                Activity activity = getActivity();
                // Search shows a searching message, null when no activity is attached; the main
                // list passes an empty message.
                loadingMessage = activity == null ? null : activity.getString(R.string.onboarding_searching_publications);
            } else {
                loadingMessage = "";
            }

            if (isSearch) {
                // For search the error text is the format string filled with the current query, or
                // with an empty string when there is no query; the main list passes null.
                String string = getString(R.string.onboarding_error_searching_publications);
                Object[] args = new Object[1];

                String str = viewModel.searchController.filterState.query;
                if (str == null) {
                    str = "";
                }
                args[0] = str;

                errorMessage = String.format(string, args);
            } else {
                errorMessage = null;
            }

            ViewExtensionsKt.showLoadingOrEmptyStatus(resource, loadingStatusView, loadingMessage, errorMessage);

            List data = resource.getData();
            // A resource without data clears the grid through an empty list.
            setItems(data == null ? Collections.emptyList() : data, isSearch);
            // An Idle search resource also empties the search field.
            if ((resource instanceof Resource.Idle) && isSearch) {
                SearchView searchView = this.searchView;
                if (searchView != null) {
                    searchView.setText(null);
                }
            }
        } else {
            List data2 = resource.getData();
            setItems(data2 == null ? Collections.emptyList() : data2, isSearch);
        }
    }

    /**
     * Maps the continue-button state onto the button. Hidden makes the container INVISIBLE,
     * keeping its space in the layout; Inactive and Active show it, choose a label and move the
     * tint between two colours. Any other state changes nothing.
     */
    public final void updateContinueButton(ContinueButtonState mode) {
        if (mode instanceof ContinueButtonState.Hidden) {
            View view = continueButtonContainer;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        } else if ((mode instanceof ContinueButtonState.Inactive) || (mode instanceof ContinueButtonState.Active)) {
            // A change is animated only when the container was already visible; a container coming
            // into view gets its tint set directly.
            boolean isAnimated = false;
            View view = continueButtonContainer;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                isAnimated = true;
            }

            if (!isAnimated) {
                View buttonContainer = continueButtonContainer;
                if (buttonContainer != null) {
                    buttonContainer.setVisibility(View.VISIBLE);
                }
            }

            boolean isAuthorizationMode = mode instanceof ContinueButtonState.Active;
            Button button = continueButton;
            if (button != null) {
                Integer text = null;

                // Either state with done set reads as done; otherwise Active shows the
                // continue-reading label and Inactive the skip label.
                if ((isAuthorizationMode && ((ContinueButtonState.Active) mode).done)
                        || ((mode instanceof ContinueButtonState.Inactive) && ((ContinueButtonState.Inactive) mode).done)) {
                    text = R.string.onboarding_done;
                }

                TextView textView = button;
                textView.setText(text == null ? isAuthorizationMode ? R.string.continue_reading : R.string.onboarding_authorization_skip : text);
                ColorStateList currentColor = button.getBackgroundTintList();
                Integer currentBgColor = currentColor == null ? null : currentColor.getDefaultColor();

                int blue = ContextCompat.getColor(button.getContext(), R.color.oem_onboarding_inactive_continue_button);
                int green = ContextCompat.getColor(button.getContext(), R.color.pressreader_main_green);

                // Active goes from the colour in blue to the colour in green, Inactive the other
                // way round.
                int fromBgColor = 0;
                if (isAuthorizationMode) {
                    fromBgColor = blue;
                } else {
                    fromBgColor = green;
                }

                int toBgColor2 = 0;
                if (isAuthorizationMode) {
                    toBgColor2 = green;
                } else {
                    toBgColor2 = blue;
                }

                // Nothing happens when the tint already equals the target, so a repeated state
                // neither restarts the animation nor resets the tint; a missing tint list counts
                // as different.
                if (currentBgColor == null || currentBgColor != toBgColor2) {
                    if (isAnimated) {
                        // The animation starts from the fixed opposite colour, not the current
                        // tint, lasts 200 ms and hands each frame to BackgroundTintUpdateListener
                        // for this button.
                        ValueAnimator bgAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromBgColor, toBgColor2);
                        bgAnimator.addUpdateListener(new BackgroundTintUpdateListener(button));
                        AnimatorSet set = new AnimatorSet().setDuration(200);
                        set.play(bgAnimator);
                        set.start();
                    } else {
                        ColorStateList backgroundTintList = ColorStateList.valueOf(toBgColor2);
                        ViewCompat.setBackgroundTintList(button, backgroundTintList);
                    }
                }
            }
        }
    }

    /**
     * Puts items into the grid picked by isSearch, found through the current view; with no view
     * nothing happens. The first call for a grid creates a PublicationsAdapter whose cell listener
     * carries the same isSearch flag, letting cell events reach the right grid; an adapter of any
     * other type is replaced.
     */
    public final void setItems(List<? extends OnboardingItem<?>> items, boolean isSearch) {
        RecyclerView gridView = findGridView(isSearch);

        if (gridView == null) {
            return;
        }

        RecyclerView.Adapter adapter = gridView.getAdapter();

        BaseListAdapter listAdapter = null;
        if (adapter instanceof PublicationsAdapter) {
            listAdapter = (PublicationsAdapter) adapter;
        }

        if (listAdapter == null) {
            CellSettings settings = new OnboardingCellSettings();
            CellListener cellListener = new CellListener(this, isSearch);
            settings.listener = cellListener;
            settings.viewSettings.listener = cellListener;
            BaseListAdapter newAdapter = new PublicationsAdapter(settings);
            newAdapter.setItems(items);
            gridView.setAdapter(newAdapter);
        } else {
            // Non-empty search results first pass null, so the adapter drops its old list before
            // taking the new one; empty results and main-list items go straight in.
            if (isSearch && !items.isEmpty()) {
                listAdapter.setItems(null);
            }
            listAdapter.setItems(items);
        }
    }

    /**
     * Refreshes the cell showing catalogItem in the chosen grid by scanning for the first
     * Publication item whose catalog item equals it. No view, no match or an adapter that is not a
     * PublicationsAdapter leaves everything unchanged.
     */
    public final void updatePublicationCell(CatalogItem catalogItem, boolean isSearch) {
        RecyclerView gridView = findGridView(isSearch);

        if (gridView == null) {
            return;
        }

        RecyclerView.Adapter adapter = gridView.getAdapter();
        BaseListAdapter listAdapter = null;
        if (adapter instanceof BaseListAdapter) {
            listAdapter = (BaseListAdapter) adapter;
        }

        if (listAdapter instanceof PublicationsAdapter) {
            PublicationsAdapter publicationsAdapter = (PublicationsAdapter) listAdapter;
            CellHolderLookup holderLookup = new CellHolderLookup(gridView);
            int itemCount = publicationsAdapter.getItemCount();
            int position = -1;
            for (int i = 0; i < itemCount; i++) {
                OnboardingItem item = (OnboardingItem) publicationsAdapter.getItem(i);
                if (item instanceof OnboardingItem.Publication
                        && Objects.equals(((OnboardingItem.Publication) item).getCatalogItem(), catalogItem)) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                // A bound cell is updated in place, otherwise the item is refreshed
                RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) holderLookup.invoke(position);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    // A holder whose view is not a PublicationCell is left as it is.
                    if (itemView instanceof PublicationCell) {
                        publicationsAdapter.cellBinder.bind((PublicationCell) itemView, catalogItem);
                    }
                } else {
                    publicationsAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Clears every view reference after the base class runs; viewModel is kept so a later view can
     * reuse it.
     */
    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);

        appBar = null;
        toolbar = null;
        gridView = null;
        searchGridView = null;
        searchButton = null;
        searchView = null;
        continueButtonContainer = null;
        continueButton = null;
        loadingStatusView = null;
    }

    /**
     * Every back press is forwarded to the view model and answered with true.
     */
    @Override
    public boolean handleBack() {
        viewModel.onBackPressed();
        return true;
    }

    /**
     * Gives a grid equal side padding, a bottom padding of the footer height and clipToPadding
     * off, so items draw through the padded area while scrolling. It adds vertical spacing between
     * cells, skipping PublicationsHeaderView items, and a GridLayoutManager whose column count
     * comes from resources. Each call adds another decoration, so it is called once per grid.
     */
    public final void configureGrid(RecyclerView gridView) {
        int horizontalPadding = gridView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding);
        gridView.setPadding(horizontalPadding, gridView.getPaddingTop(), horizontalPadding, gridView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height));
        gridView.setClipToPadding(false);
        int verticalSpacing = gridView.getResources().getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing);
        SpacingDecoration spacingDecoration = new CellSpacingDecoration(verticalSpacing);
        ArrayList<Class> excludedViews = new ArrayList<>();
        excludedViews.add(PublicationsHeaderView.class);
        spacingDecoration.excludedViews = excludedViews;
        gridView.addItemDecoration(spacingDecoration);
        int columnCount = gridView.getResources().getInteger(R.integer.oem_onboarding_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(gridView.getContext(), columnCount);
        layoutManager.setSpanSizeLookup(new OnboardingSpanSizeLookup(gridView, columnCount));
        gridView.setLayoutManager(layoutManager);
    }

    /**
     * True only while the destination is the search screen; a null destination counts as not
     * searching.
     */
    public final boolean isSearchMode() {
        return viewModel.destination.getValue() == OnboardingScreen.PublicationsSearch;
    }

    /**
     * In search mode the search field shows and the toolbar title is gone; otherwise the reverse.
     * The search button shows only outside search while the result state has data, and is gone in
     * every other case.
     */
    public final void updateViewVisibility() {
        boolean isSearchMode = isSearchMode();

        ViewGroup toolbarView = toolbar;
        TextView textView = toolbarView == null ? null : (TextView) toolbarView.findViewById(R.id.oem_onboarding_toolbar_title);
        if (textView != null) {
            textView.setVisibility(isSearchMode ? View.GONE : View.VISIBLE);
        }

        SearchView searchView = this.searchView;
        if (searchView != null) {
            searchView.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
        }

        View searchButton = this.searchButton;
        if (searchButton != null) {
            if (!isSearchMode) {
                if (ViewStateUtils.hasData(viewModel.resultState.getValue())) {
                    searchButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the app bar from transparent to the scrolled toolbar colour as topCellHiddenPart goes
     * from 0 to 1, channel by channel; at 0.5 each channel is halfway. The title colour moves the
     * same way from 0 to the theme's primary text colour, so at 0 it is fully transparent.
     * Elevation is 4 dp only at exactly 1, otherwise 0.
     */
    public final void updateToolbarOffset(float topCellHiddenPart) {
        Activity activity = getActivity();

        // Colours come from the activity's resources and theme, so nothing changes while detached.
        if (activity == null) {
            return;
        }

        int toBgColor = ViewExtensionsKt.getColorResource(activity, R.color.toolbar_bg_scrolled);
        Number evaluateColorResult = ArgbEvaluatorCompat.getInstance().evaluate(topCellHiddenPart, 0, toBgColor);
        int bgColor = evaluateColorResult.intValue();

        int textColorPrimary = ViewExtensionsKt.getThemeColor(activity, android.R.attr.textColorPrimary);
        Number evaluateTextColorResult = ArgbEvaluatorCompat.getInstance().evaluate(topCellHiddenPart, 0, Integer.valueOf(textColorPrimary));
        int textColor = evaluateTextColorResult.intValue();

        AppBarLayout layout = this.appBar;

        if (layout != null) {
            layout.setBackgroundColor(bgColor);
        }

        if (this.appBar != null) {
            this.appBar.setElevation(topCellHiddenPart == 1.0f
                    ? ViewStateUtils.dpToPx(4)
                    : 0);
        }

        ViewGroup toolbarView = this.toolbar;
        Object obj = toolbarView != null ? toolbarView.findViewById(R.id.oem_onboarding_toolbar_title) : null;
        TextView textView = (TextView) obj;
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * Looks the grid up by id in the current view instead of using the fields, returning null when
     * the fragment has no view.
     */
    public final RecyclerView findGridView(boolean isSearch) {
        Object result;
        if (isSearch) {
            View view = getView();
            result = view == null ? null : (RecyclerView) view.findViewById(R.id.oem_onboarding_grid_search);
        } else {
            View view = getView();
            result = view == null ? null : (RecyclerView) view.findViewById(R.id.oem_onboarding_grid);
        }

        return (RecyclerView) result;
    }

}
