/*
 * Handles the auto-download dialog buttons: it dismisses the dialog and starts an AutoDownloads
 * subscription for the issue through IssueItem.downloadThenShow, choosing whether supplements are
 * included and which completion runs on success. Kinds 0 to 2 come from the first prompt in
 * IssueItem.onItemClick and wrap a completion that opens the issue; for them the autoDownload
 * field holds the click's openDirectly flag. Kind 3 comes from the retry button in
 * DownloadErrorCallback and passes its stored completion on unchanged.
 */
package autodownload;

import android.content.Context;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function0;

import android.view.ContextThemeWrapper;

public final class DownloadChoiceListener implements DialogInterface.OnClickListener {
    public final boolean autoDownload;
    /**
     * Holds a ContextThemeWrapper or a Function0 depending on kind; onClick casts it by kind, so a
     * mismatched kind throws ClassCastException.
     */
    public final Object extra;
    public final Context context;
    public final int kind;
    public final IssueItem owner;
    public final Service service;

    /**
     * Kinds 0 to 2 hold a ContextThemeWrapper in extra; the other constructor sets kind 3 with a
     * Callback.
     */
    public DownloadChoiceListener(IssueItem issueItem, ContextThemeWrapper wrappedContext, Service service2, Context context2, boolean autoDownload, int kind) {
        this.kind = kind;
        this.owner = issueItem;
        this.extra = wrappedContext;
        this.service = service2;
        this.context = context2;
        this.autoDownload = autoDownload;
    }

    public DownloadChoiceListener(IssueItem issueItem, Context context2, Service service2, boolean autoDownload, Function0 completion) {
        this.kind = 3;
        this.owner = issueItem;
        this.context = context2;
        this.service = service2;
        this.autoDownload = autoDownload;
        this.extra = completion;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                IssueItem issueItem = this.owner;
                ContextThemeWrapper wrappedContext = (ContextThemeWrapper) this.extra;
                Service service2 = this.service;
                Context context2 = this.context;
                boolean autoDownload = this.autoDownload;
                dialogInterface.dismiss();
                // Main title and supplements: supplements are included, and the themed context
                // becomes the one the error dialog is built on, while the plain context is kept
                // for opening the issue.
                issueItem.downloadThenShow(wrappedContext, service2, true, new PromptThenShowAction(issueItem, context2, autoDownload));
                return;
            case 1:
                IssueItem issueItem2 = this.owner;
                ContextThemeWrapper wrappedContext2 = (ContextThemeWrapper) this.extra;
                Service service3 = this.service;
                Context context3 = this.context;
                boolean autoDownload2 = this.autoDownload;
                dialogInterface.dismiss();
                // Kinds 1 and 2 both leave supplements out and differ only in the completion class
                // they pass.
                issueItem2.downloadThenShow(wrappedContext2, service3, false, new PromptDismissAction(issueItem2, context3, autoDownload2));
                return;
            case 2:
                IssueItem issueItem3 = this.owner;
                ContextThemeWrapper wrappedContext3 = (ContextThemeWrapper) this.extra;
                Service service4 = this.service;
                Context context4 = this.context;
                boolean autoDownload3 = this.autoDownload;
                dialogInterface.dismiss();
                issueItem3.downloadThenShow(wrappedContext3, service4, false, new PromptRetryAction(issueItem3, context4, autoDownload3));
                return;
            default:
                IssueItem issueItem4 = this.owner;
                Context context5 = this.context;
                Service service5 = this.service;
                boolean autoDownload4 = this.autoDownload;
                Function0 completion = (Function0) this.extra;
                dialogInterface.dismiss();
                // Retry path: autoDownload4 here is the supplements choice stored by
                // DownloadErrorCallback, so a retry repeats the original request with the same
                // completion.
                issueItem4.downloadThenShow(context5, service5, autoDownload4, completion);
                return;
        }
    }
}
