/*
 * Static helpers for views and contexts. They bind display flags onto a thumbnail, map a
 * Resource's state to a LoadingStatusView, and pick a PDF or generic page source for an article
 * image. Others defer work until a view is laid out, resolve colors, drawables, inflaters and
 * theme attributes, build a $-rooted path string, and show an ErrorEvent as an alert dialog. The
 * empty-aware and default loading-status variants both end in showLoadingStatus.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import articles.Article;
import articles.ArticleImage;
import model.IssueKey;
import app.dialogs.ErrorCancelListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.layout.OnLaidOutListener;
import ep.odyssey.ImageLoader;
import app.pages.IPageSource;
import app.pdf.PdfPageSource;
import app.theme.ViewStateUtils;

import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.Collection;
import java.util.WeakHashMap;

public class ViewExtensionsKt {

    static public final void bindNewspaperItem(ThumbnailView bindNewspaperItem, HubItem.Newspaper item) {
        Intrinsics.checkNotNullParameter(bindNewspaperItem, "<this>");
        Intrinsics.checkNotNullParameter(item, "item");
        bindNewspaperItem.setShowTitle(item.getShowTitle());
        bindNewspaperItem.setShowDate(item.getShowDate());
        bindNewspaperItem.setShowDownload(item.getShowDownload());
        bindNewspaperItem.setMonthYearDateFormat(item.getMonthYearDateFormat());
    }

    /**
     * Checks run in priority order. Any non-null data hides the view even when the resource also
     * reports a failure. Otherwise a failure per ViewStateUtils shows the noConnection message, an
     * Error shows its own error, and every other state hides the view. A null view makes the call
     * a no-op.
     */
    static public final <T> void showLoadingStatus(Resource<T> showLoadingStatus, LoadingStatusView loadingStatusView, String noConnection) {
        Intrinsics.checkNotNullParameter(showLoadingStatus, "<this>");
        if (loadingStatusView == null) {
            return;
        }
        if (showLoadingStatus.getData() != null) {
            loadingStatusView.hide();
        } else if (ViewStateUtils.isFailure(showLoadingStatus)) {
            loadingStatusView.showMessage(noConnection);
        } else if (showLoadingStatus instanceof Resource.Error) {
            Resource.Error error = (Resource.Error) showLoadingStatus;
            loadingStatusView.showError(error.error, error.noConnectionError);
        } else {
            loadingStatusView.hide();
        }
    }

    /**
     * Example: a Success holding an empty list, with emptyMessage given, shows that message
     * through showError with false. A non-empty list, a null emptyMessage or a non-Success state
     * falls through to showLoadingStatus.
     */
    static public final <T extends Collection<?>> void showLoadingOrEmptyStatus(Resource<T> showLoadingOrEmptyStatus, LoadingStatusView loadingStatusView, String noConnection, String emptyMessage) {
        boolean emptySuccess = false;
        Intrinsics.checkNotNullParameter(showLoadingOrEmptyStatus, "<this>");
        if (loadingStatusView == null) {
            return;
        }
        boolean isSuccess = showLoadingOrEmptyStatus instanceof Resource.Success;
        if (isSuccess) {
            Collection collection = showLoadingOrEmptyStatus.getData();
            emptySuccess = collection != null && collection.isEmpty();
        }
        if (emptySuccess && emptyMessage != null) {
            loadingStatusView.showError(emptyMessage, false);
        } else {
            showLoadingStatus(showLoadingOrEmptyStatus, loadingStatusView, noConnection);
        }
    }

    static public void showDefaultLoadingStatus(Resource resource, LoadingStatusView loadingStatusView, String noConnection, int mask) {
        showLoadingStatus(resource, loadingStatusView, null);
    }

    /**
     * A PDF page source is used only with a non-null loader and an article whose issue key has a
     * PDF path; anything else goes to IPageSource.create at page 0.
     */
    static public Object createPageSource(ImageLoader session, ArticleImage article) {
        Article source = article.article;
        if (session != null && source != null) {
            IssueKey issueKey = source.issueKey;
            if (issueKey != null && issueKey.getPdfPath() != null) {
                return new PdfPageSource(session, article);
            }
        }
        return IPageSource.create(article, 0, false);
    }

    /**
     * Same selection as createPageSource; pageIndex and the true flag reach only the
     * IPageSource.create branch.
     */
    static public Object createPageSourceAt(ImageLoader session, ArticleImage article, int pageIndex) {
        Article source = article.article;
        if (session != null && source != null) {
            IssueKey issueKey = source.issueKey;
            if (issueKey != null && issueKey.getPdfPath() != null) {
                return new PdfPageSource(session, article);
            }
        }
        return IPageSource.create(article, pageIndex, true);
    }

    /**
     * A view already laid out with no pending layout request runs the action at once; otherwise
     * the action is handed to an OnLaidOutListener registered for layout changes.
     */
    static public final void whenLaidOut(View view, Function1<? super View, Unit> action) {

        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.invoke(view);
        } else {
            view.addOnLayoutChangeListener(new OnLaidOutListener(action));
        }
    }

    static public final int getColorResource(Context context, int resId) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        return ContextCompat.getColor(context, resId);
    }

    /**
     * ContextCompat.getDrawable may return null, and that null is passed straight back to the
     * caller.
     */
    static public final Drawable getDrawableResource(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        return drawable;
    }

    static public final LayoutInflater getLayoutInflater(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(inflater, "from(this)");
        return inflater;
    }

    static public final LayoutInflater getViewLayoutInflater(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return getLayoutInflater(context);
    }

    /**
     * Starts from $ and walks the first depth entries. Scopes 1 and 2 append [index], scopes 3 to
     * 5 append a dot and the name when one is set, and any other scope adds nothing. Example:
     * depth 2, stack {1, 3}, indices {4, 0} and names {null, id} give $[4].id. Each array needs at
     * least depth entries.
     */
    static public String buildJsonPath(int depth, int[] stack, String[] pathNames, int[] pathIndices) {
        StringBuilder builder = new StringBuilder().append('$');

        for (int index = 0; index < depth; ++index) {
            int scope = stack[index];
            if (scope != 1 && scope != 2) {
                if (scope == 3 || scope == 4 || scope == 5) {
                    builder.append('.');
                    if (pathNames[index] != null) {
                        builder.append(pathNames[index]);
                    }
                }
            } else {
                builder.append('[');
                builder.append(pathIndices[index]);
                builder.append(']');
            }
        }

        return builder.toString();
    }

    /**
     * Either argument being null yields false before any unboxing happens.
     */
    static public final boolean isGreaterThan(Integer integer, Integer integer1) {
        return integer != null && integer1 != null && integer > integer1;
    }

    /**
     * Resolves the attribute against the context's theme; an attribute with no color gives the
     * default 0. The TypedArray is recycled in finally even if getColor throws.
     */
    static public final int getThemeColor(Context context, int attr) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        Intrinsics.checkNotNullExpressionValue(typedArray, "theme.obtainStyledAttributes(intArrayOf(attr))");
        int color = 0;
        try {
            color = typedArray.getColor(0, 0);
        } finally {
            typedArray.recycle();
        }
        return color;
    }

    /**
     * Nothing is shown for a null or finishing activity. Both actions must be non-null, because
     * their names label the buttons. The positive button uses listener type 0, the negative one
     * type 1, and cancelling goes to ErrorCancelListener.
     */
    static public final void showErrorDialog(ErrorEvent showErrorDialog, Activity activity) {
        boolean canShow = false;
        if (activity != null && !activity.isFinishing()) {
            canShow = true;
        }
        if (canShow) {
            new AlertDialog.Builder(activity).setTitle(showErrorDialog.title).setMessage(showErrorDialog.message).setPositiveButton(showErrorDialog.positiveAction.name, new ErrorDialogClickListener(showErrorDialog, 0)).setNegativeButton(showErrorDialog.negativeAction.name, new ErrorDialogClickListener(showErrorDialog, 1)).setOnCancelListener(new ErrorCancelListener(showErrorDialog)).show();
        }
    }
}
