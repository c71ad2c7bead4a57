package clicks;

import android.view.View;

import app.ui.callbacks.FlowListener;
import pages.PageRef;
import pages.PageSet;

/**
 * A tap on a page set: opens its issue at the page set's first page.
 */
public final class ClickListener implements View.OnClickListener {
    public final PageSet pageSet;
    public final FlowListener listener;

    public ClickListener(PageSet pageSet, FlowListener listener) {
        this.pageSet = pageSet;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // No source link is passed (null); the target is the page set's key and its start page.
        listener.onPageLinkClicked(null, new PageRef(pageSet.key, pageSet.startPage));
    }
}
