package app.publications;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.SearchView;

public final class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final PageFragment hub;

    public SearchScrollListener(PageFragment pageFragment) {
        hub = pageFragment;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Only vertical movement hides the keyboard; purely horizontal scrolling leaves it open.
        if (dy != 0) {
            final LinearLayout appBarLayout = this.hub.appBarLayout;
            if (appBarLayout != null) {
                // The search view is looked up inside the app bar on every scroll event, so it is
                // found even if that view has been replaced.
                final SearchView searchView = (SearchView)appBarLayout.findViewById(R.id.search);
                if (searchView != null) {
                    searchView.hideKeyboard();
                }
            }
        }
    }
}
