package app.publications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.library.view.CallbackDispatcher;
import app.payment2.BaseFragment2;
import app.search.PublicationsHubViewModel;

/**
 * A page of the publications hub: its sections in a list that pulls to refresh. Pulling asks the
 * hub's view model for its suggestions again.
 */
public class PageFragment extends BaseFragment2 {
    public PublicationsHubViewModel publicationsViewModel;
    public PublicationsHubViewModel m;
    public RecyclerView recyclerView;
    public AppBarLayout appBarLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public boolean bannerShown;

    public PageFragment() {
        super();
    }

    public PageFragment(Bundle args) {
        super(args);
    }

    public void setViewModel(PublicationsHubViewModel viewModel) {
        this.publicationsViewModel = viewModel;
        this.m = viewModel;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        Context context = container.getContext();
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new CallbackDispatcher(this));
        return swipeRefreshLayout;
    }

    public void onRefreshFinished() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isBannerShown() {
        return bannerShown;
    }
}
