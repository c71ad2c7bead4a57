/*
 * Builds the library "see all" screen: creates its view model, reads the toolbar title sizes from
 * dimension resources, inflates the layout and wires the toolbar, download list, menu button, back
 * navigation and collapsing app bar. The three title fields are read by ToolbarOffsetListener to
 * shift and resize the title as the app bar collapses, so they are filled before that listener is
 * attached. The view model's selection mode stream drives a view state consumer on the inflated
 * view, and that subscription is kept in the fragment's subscription set.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView;

import binding.ViewStateConsumer;
import clicks.BackClickListener;
import app.di.AppServices;
import app.di.ComponentHolder;
import menus.MenuClickListener;
import app.navigation.NavigationBar;
import app.payment2.BaseFragment2;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.functions.Functions;
import viewmodel.MyLibraryViewModel;

public final class MyLibraryFragment extends BaseFragment2 {
    /**
     * Assigned only in onCreateView and only when a component holder with a component exists;
     * getViewModel throws while it is unset.
     */
    public MyLibraryViewModel viewModel;
    /**
     * These defaults are replaced in onCreateView by resource dimensions in pixels, the unit
     * ToolbarOffsetListener passes to setTextSize.
     */
    public float titleSmallSize = 12.0f;
    public float titleLargeSize = 20.0f;
    public float titleOffsetX = 48.0f;

    public final MyLibraryViewModel getViewModel() {
        MyLibraryViewModel current = this.viewModel;
        if (current != null) {
            return current;
        }
        // The Intrinsics call always throws, so throw null only ends the method for Java's flow
        // rules.
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    @Override
    public void onAttach(View view) {
        // Marks the library button as selected in the navigation bar before the base class handles
        // the attach.
        AppServices.getInstance().navigationService.selectButton(this, NavigationBar.NavigationButtonName.MY_LIBRARY);
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        ComponentHolder holder = ComponentHolder.instance;
        // With no component available viewModel keeps its old value, and the getViewModel calls
        // below throw if it was never set.
        if ((holder == null ? null : holder.component) != null) {
            this.viewModel = new MyLibraryViewModel();
        }
        Activity context = this.getActivity();
        // Each dimension read requires an attached activity; checkNotNull throws if getActivity
        // returns null.
        Intrinsics.checkNotNull(context);
        this.titleSmallSize = context.getResources().getDimension(R.dimen.publications_title_small_font);
        Activity context2 = this.getActivity();
        Intrinsics.checkNotNull(context2);
        this.titleLargeSize = context2.getResources().getDimension(R.dimen.publications_title_large_font);
        Activity context3 = this.getActivity();
        Intrinsics.checkNotNull(context3);
        this.titleOffsetX = context3.getResources().getDimension(R.dimen.publications_title_offset_x);
        View view = inflater.inflate(R.layout.viewcontroller_mylibrary_see_all, container, false);
        // Errors from the selection stream go to the default error consumer rather than to this
        // screen.
        getSubscription().add(getViewModel().selectionModeChanges.subscribe(new ViewStateConsumer(view, 1), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        ((ToolbarActionsView) view.findViewById(R.id.toolbar)).bind(this.getViewModel());
        // When the build hides the navigation icon the toolbar gets a null icon, but the back
        // click listener is still installed.
        boolean hideNavigationIcon = AppServices.getInstance().getSettings().oemBuildParams.hideNavigationIcon;
        ((Toolbar) view.findViewById(R.id.main_toolbar)).setNavigationIcon(!hideNavigationIcon ? view.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp, null) : null);
        ((Toolbar) view.findViewById(R.id.main_toolbar)).setNavigationOnClickListener(new BackClickListener(this));
        ((AppBarLayout) view.findViewById(R.id.appbar)).addOnOffsetChangedListener(new ToolbarOffsetListener(this));
        // The menu click listener gets both the root view and this fragment.
        view.findViewById(R.id.menu).setOnClickListener(new MenuClickListener(view, this));
        ((DownloadedView) view.findViewById(R.id.downloads_view)).bind(this.getViewModel());

        return view;

    }
}
