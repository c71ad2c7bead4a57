package autodownload;

import android.content.Context;

import androidx.appcompat.app.d_2;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import callbacks.Callback;

import dialogs.CallbackClickListener;

import downloads.AutoDownloads;

import results.NoValue;

public final class DownloadErrorCallback implements AutoDownloads.Callback {
    public final Callback<NoValue> action;
    public final Context context;
    public final boolean initialAutoDownload;
    public final IssueItem issueItem;
    public final Service service;

    public DownloadErrorCallback(Callback<NoValue> action2, Context context2, IssueItem issueItem2, Service service2, boolean initialAutoDownload) {
        this.action = action2;
        this.context = context2;
        this.issueItem = issueItem2;
        this.service = service2;
        this.initialAutoDownload = initialAutoDownload;
    }

    @Override
    public void onError(String message) {
        d_2.a_2 builder = new d_2.a_2(this.context);
        builder.i(R.string.error_network_error);
        builder.a.f = message;
        IssueItem issueItem2 = this.issueItem;
        Context context2 = this.context;
        Service service2 = this.service;
        boolean autoDownload = this.initialAutoDownload;
        Callback<NoValue> action2 = this.action;
        builder.f(R.string.btn_retry, new DownloadChoiceListener(issueItem2, context2, service2, autoDownload, action2));
        // Cancel also reports to the callback through the click listener, with kind 2.
        builder.c(R.string.btn_cancel, new CallbackClickListener(this.action, 2));
        builder.k();
    }

    @Override
    public void onSuccess() {
        // On success the stored callback runs, which usually opens the issue.
        this.action.invoke();
    }
}
