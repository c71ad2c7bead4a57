/*
 * A Runnable that stops the swipe refresh indicator when run; it holds the feed view beside the
 * layout but touches only the layout.
 */
package feedrefresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

/**
 * Ends the pull-to-refresh spinner once the feed has loaded again.
 */
public final class RefreshDoneCallback implements Runnable {
    public final HomeFeedView feedView;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshDoneCallback(HomeFeedView feedView, SwipeRefreshLayout refreshLayout) {
        this.feedView = feedView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void run() {
        // Views must be changed on the main thread, so this must run there.
        refreshLayout.setRefreshing(false);
    }
}
