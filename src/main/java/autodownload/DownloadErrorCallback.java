/*
 * Receives the result of the AutoDownloads subscription started by IssueItem.downloadThenShow. On
 * success it runs the completion; on error it shows a network error dialog whose retry button
 * starts the same subscription again through DownloadChoiceListener kind 3, and whose cancel
 * button is handed the same completion.
 */
package autodownload;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function0;

import dialogs.CallbackClickListener;

import downloads.AutoDownloads;

import kotlin.Unit;

public final class DownloadErrorCallback implements AutoDownloads.Callback {
    public final Function0<Unit> action;
    public final Context context;
    /**
     * Despite its name, downloadThenShow fills this with its includeSupplements argument, and the
     * retry passes it back in that role.
     */
    public final boolean initialAutoDownload;
    public final IssueItem issueItem;
    public final Service service;

    public DownloadErrorCallback(Function0<Unit> action2, Context context2, IssueItem issueItem2, Service service2, boolean initialAutoDownload) {
        this.action = action2;
        this.context = context2;
        this.issueItem = issueItem2;
        this.service = service2;
        this.initialAutoDownload = initialAutoDownload;
    }

    @Override
    public void onError(String message) {
        // Built on the context given to downloadThenShow, which on a first attempt is the themed
        // dialog context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.error_network_error);
        builder.setMessage(message);
        IssueItem issueItem2 = this.issueItem;
        Context context2 = this.context;
        Service service2 = this.service;
        boolean autoDownload = this.initialAutoDownload;
        Function0<Unit> action2 = this.action;
        builder.setPositiveButton(R.string.btn_retry, new DownloadChoiceListener(issueItem2, context2, service2, autoDownload, action2));
        builder.setNegativeButton(R.string.btn_cancel, new CallbackClickListener(this.action, 2));
        builder.show();
    }

    @Override
    public void onSuccess() {
        this.action.invoke();
    }
}
