package com.evsanor.pressreader.android;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.AppServices;
import ep.odyssey.PdfDocument;
import model.PageList;

/**
 * The page reader of a downloaded issue: the rendered page, a strip of page thumbnails, and the
 * article dialogs opened from the page.
 */
public class NewspaperView extends AppCompatActivity {
    public static final String TAG = "NewspaperView";

    public View contentView;
    public PageRenderView renderView;
    public ThumbnailsView thumbnailsView;
    public boolean thumbnailsShown;
    public MyLibraryItem currentItem;
    public PdfDocument pdfController;
    public final ServiceLookup serviceManager = new ServiceLookup();
    public final PageThumbnails pageController = new PageThumbnails();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        renderView = new PageRenderView(this);
        root.addView(renderView);
        thumbnailsView = new ThumbnailsView(this);
        // The strip starts hidden, matching thumbnailsShown false.
        thumbnailsView.setVisibility(View.GONE);
        // Full width, its own height, pinned to the bottom; added after the page view, it draws
        // over the page.
        root.addView(thumbnailsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        contentView = root;
        setContentView(root);
    }

    /** Shows or hides the strip of page thumbnails. */
    public void setThumbnailsShown(boolean shown) {
        thumbnailsShown = shown;
        // Safe to call before onCreate; then only the flag changes and the view is not touched.
        if (thumbnailsView != null) {
            thumbnailsView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /** The reader that a change of an issue's pages is reported to. */
    public final class PagesConsumer {
        /**
         * The reader that made this object.
         */
        public final NewspaperView this$0 = NewspaperView.this;
    }

    /** The view that draws the current page. */
    public static class PageRenderView extends View {
        public final DisplayBox displayBox = new DisplayBox();

        public PageRenderView(Context context) {
            super(context);
        }

        public DisplayBox getDisplayBox() {
            return displayBox;
        }
    }

    /** The zoom and offset of the page on the screen. */
    public static final class DisplayBox {
        public final Matrix matrix = new Matrix();

        /**
         * Back to the identity matrix: no zoom, no offset.
         */
        public void reset() {
            matrix.reset();
        }
    }

    /** The strip of page thumbnails. */
    public static class ThumbnailsView extends LinearLayout {
        public final List<String> pages = new ArrayList<>();

        public ThumbnailsView(Context context) {
            super(context);
        }

        public void setPages(List<String> pages) {
            // The names are copied into this view's own list; null clears the strip. requestLayout
            // makes the strip measure again.
            this.pages.clear();
            if (pages != null) {
                this.pages.addAll(pages);
            }
            requestLayout();
        }
    }

    /** The page names of each issue shown, by issue id, for the thumbnail strip. */
    public static final class PageThumbnails {
        public final Map<String, IssuePages> issues = new HashMap<>();

        /**
         * An empty entry is made and kept on first lookup, so every issue id asked for stays in
         * the map; null is a valid key.
         */
        public IssuePages forIssue(String issueId) {
            IssuePages pages = issues.get(issueId);
            if (pages == null) {
                pages = new IssuePages();
                issues.put(issueId, pages);
            }
            return pages;
        }

        public void setPages(PageList pageList) {
            IssuePages pages = forIssue(pageList.getId());
            // The issue's old names are replaced by the new ones, in page order.
            pages.thumbnails.clear();
            for (PageList.Page page : pageList.getPages()) {
                pages.thumbnails.add(page.name);
            }
        }
    }

    /** The thumbnails of one issue's pages. */
    public static final class IssuePages {
        public final List<String> thumbnails = new ArrayList<>();

        public List<String> getThumbnails() {
            return thumbnails;
        }
    }

    /** Finds a service of the app by its name. */
    public static final class ServiceLookup {
        public Service findByName(String name) {
            // A null name gives null without scanning.
            if (name == null) {
                return null;
            }
            for (Service service : AppServices.getInstance().getServiceRepository().getAll()) {
                // Names must match exactly; the first service with that name wins.
                if (name.equals(service.getName())) {
                    return service;
                }
            }
            return null;
        }
    }
}
