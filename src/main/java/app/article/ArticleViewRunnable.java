package app.article;

import android.app.Activity;
import android.view.View;

import com.evsanor.calgarysun.market2.R;

import app.payment2.ArticleFragment;

/** The page of an ArticleFragment is loading: its overlay shows over the page until it has loaded. */
public final class ArticleViewRunnable implements Runnable {
    public final ArticleFragment host;
    public final View view;

    public ArticleViewRunnable(ArticleFragment host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        Activity activity = host.getActivity();
        // The runnable may run after the fragment left its activity; then nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The view must hold loading_overlay; otherwise this is null and the next line throws.
        View overlay = view.findViewById(R.id.loading_overlay);
        overlay.setVisibility(View.VISIBLE);
        host.overlayView = overlay;
    }
}
