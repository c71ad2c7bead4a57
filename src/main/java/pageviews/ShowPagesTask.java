package pageviews;

import com.evsanor.pressreader.android.view.PagesView;

import pagesui.PagesDisplay;

/**
 * Shows pages in a pages view, on the view's thread.
 */
public final class ShowPagesTask implements Runnable {
    public final PagesView view;
    public final PagesDisplay.Pages pages;

    public ShowPagesTask(PagesView view, PagesDisplay.Pages pages) {
        this.view = view;
        this.pages = pages;
    }

    @Override
    public void run() {
        // Must run on the view's thread; hand the task to that thread rather than calling run
        // elsewhere.
        view.showPages(pages);
    }
}
