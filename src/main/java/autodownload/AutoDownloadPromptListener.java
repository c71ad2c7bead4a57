/*
 * Handles a button in the auto-download prompt built by IssueItem.onItemClick: it closes the
 * dialog and then opens the issue with the stored context and flag. Kind 0 first records that the
 * prompt must not be shown again; any other kind opens the issue without touching preferences.
 */
package autodownload;

import android.content.Context;
import android.content.DialogInterface;

import app.di.AppServices;

public final class AutoDownloadPromptListener implements DialogInterface.OnClickListener {
    public final boolean autoDownload;
    public final Context context;
    public final int kind;
    public final IssueItem owner;

    public AutoDownloadPromptListener(IssueItem issueItem, Context context2, boolean autoDownload, int kind) {
        this.kind = kind;
        this.owner = issueItem;
        this.context = context2;
        this.autoDownload = autoDownload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                IssueItem issueItem = this.owner;
                Context context2 = this.context;
                boolean autoDownload = this.autoDownload;
                dialogInterface.dismiss();
                // Sets the same key that onItemClick reads as dontShow, so no further prompt
                // appears for any issue; apply writes it without blocking the click.
                AppServices.getInstance().getNetworkManager().prefs.edit().putBoolean("autodownload_prompt_dont_show", true).apply();
                issueItem.openIssue(context2, autoDownload);
                return;
            default:
                IssueItem issueItem2 = this.owner;
                Context context3 = this.context;
                boolean autoDownload2 = this.autoDownload;
                dialogInterface.dismiss();
                issueItem2.openIssue(context3, autoDownload2);
                return;
        }
    }
}
