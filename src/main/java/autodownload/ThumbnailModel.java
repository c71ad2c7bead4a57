package autodownload;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.core.AppConfig;
import subscriptions.SubscriptionBag;

/**
 * The model of a cover in a list of issues: the issue it shows, the size of its thumbnail, its
 * title, date and author lines, its ribbon and download, and what a tap on it does.
 */
public abstract class ThumbnailModel extends DownloadViewModel {
    /** The ribbon across a cover's corner. */
    public enum RibbonType {
        None,
        Free,
        SampleIssue,
        SampleBook,
        New
    }

    /**
     * May be null; every method below checks it before use, so a cover without an issue shows no
     * title, an empty date and no ribbon.
     */
    public final AppConfig issue;
    /** The item behind the cover (a library item, a catalog issue, an extended item). */
    public Object item;
    public int width;
    public int height;
    public boolean isSmartLayout;
    /** The download of the issue, for the cover's download control; null when it has none. */
    public DownloadModel downloadModel;

    /** The key of the cover in its list (the list's own key of the issue). */
    public String key;
    /** The titles the user subscribes to, for the cover's ribbons; null when not known. */
    public SubscriptionBag subscriptionBag;
    /** The filter of the list that shows the cover; null when the list has none. */
    public NewspaperFilter.Criteria criteria;

    /**
     * item starts as the issue itself; subclasses may point it at the library or catalog item
     * instead.
     */
    protected ThumbnailModel(AppConfig issue, int width, int height) {
        this.issue = issue;
        this.item = issue;
        this.width = width;
        this.height = height;
        // A null issue gives no smart layout instead of throwing.
        this.isSmartLayout = issue != null && issue.getEnableSmart();
    }

    /**
     * A cover of a catalog issue in a list: its download (as the cover shows it) follows the
     * library's item of the issue.
     */
    protected ThumbnailModel(content.AppConfig issue, SubscriptionBag subscriptionBag, String key, int width, int height,
            NewspaperFilter.Criteria criteria) {
        this(issue, width, height);
        this.subscriptionBag = subscriptionBag;
        this.key = key;
        this.criteria = criteria;
        // Every cover built this way gets a download model, so downloadItem() is not null for it
        // unless the field is reset later.
        this.downloadModel = new DownloadModel(issue);
    }

    /** A tap on the cover; openDirectly opens the issue without asking first. */
    public abstract void onItemClick(Context context, View view, boolean openDirectly);

    public String title() {
        return issue != null ? issue.getTitle() : null;
    }

    /**
     * Delegates to title(), so overriding title() changes both names.
     */
    public String getTitle() {
        return title();
    }

    /** The author line; issues have none. */
    public String author() {
        return null;
    }

    /** The issue's date, as month and year when monthYear is true, else as a medium date. */
    public String formattedDate(boolean monthYear) {
        Date date = issue != null ? issue.getIssueDate() : null;
        // An issue without a date gives an empty string, never null.
        if (date == null) {
            return "";
        }
        // Built on each call because SimpleDateFormat is not thread-safe; the month name follows
        // the default locale at call time.
        return monthYear ? new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date)
                : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * Delegates to formattedDate, so overriding that changes both.
     */
    public String formatDate(boolean monthYear) {
        return formattedDate(monthYear);
    }

    public DownloadModel downloadItem() {
        return downloadModel;
    }

    public RibbonType ribbonType() {
        // The base model gives only Free or None; the other ribbons need an override.
        return issue != null && issue.isFree() ? RibbonType.Free : RibbonType.None;
    }

    /** What the cover's image loads from (its url), or null for a cover without an image. */
    public Object cover() {
        return null;
    }

    /** The cover's bitmap as the cover shows it; as it came by default. */
    public Bitmap transformBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
