/*
 * Completion passed by DownloadChoiceListener kind 2 (issue without supplements): when the
 * subscription, or a later retry of it, succeeds, DownloadErrorCallback invokes it and it opens
 * the issue with the stored context and openDirectly flag.
 */
package autodownload;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

public final class PromptRetryAction extends Lambda implements Function0 {
    public final IssueItem owner;
    public final Context context;
    public final boolean autoDownload;

    public PromptRetryAction(IssueItem issueItem, Context context2, boolean autoDownload) {
        super(0);
        this.owner = issueItem;
        this.context = context2;
        this.autoDownload = autoDownload;
    }

    @Override
    public Object invoke() {
        this.owner.openIssue(this.context, this.autoDownload);
        return Unit.INSTANCE;
    }
}
