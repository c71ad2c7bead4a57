/*
 * Handles the positive button of the delete-post confirmation. It closes the dialog, shows an
 * indeterminate progress dialog and sends a DELETE for the article's post through the popup's
 * service, then reports the outcome.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.Toast;

import articles.Article;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.Single;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class DeletePostClickListener implements DialogInterface.OnClickListener {
    public final ArticleActionsPopup popup;
    public final Article article;

    public DeletePostClickListener(ArticleActionsPopup self, Article article) {
        popup = self;
        this.article = article;
    }

    @Override
    public void onClick(DialogInterface d, int id) {
        d.dismiss();
        final ContextWrapper context = popup.themedContext;
        final ProgressDialog progress = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true);
        progress.show();
        CompositeDisposable disposables = popup.disposables;
        Service service = popup.service;
        String postId = article.getPostId();
        // The path is posts/ plus the post id; a null id becomes posts/null through Kotlin string
        // concatenation.
        Single request = new ServiceRequest(service, Intrinsics.stringPlus("posts/", postId)).delete();
        // Tracked in the popup's disposables. On success the progress is dismissed and the popup's
        // listener gets onDelete; on failure it is dismissed and the error message is shown as a
        // toast.
        disposables.add(new CompletableFromSingle<>(request)
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        popup.listener.onDelete(article);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        progress.dismiss();
                        Toast.makeText(popup.themedContext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
