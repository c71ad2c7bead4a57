/*
 * Shows an outside provider's sign-in page in a WebView inside a Dialog and turns that page's
 * navigation into listener calls. show builds the dialog, and a WebViewClient checks each address
 * the page loads. The cancel and dismiss listeners report the end of the flow. The ended flag is
 * shared by the client and the cancel listener, so onCancel is reported only while no result has
 * been given. show does nothing when the activity is null or finishing.
 */
package app.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * An outside provider's sign-in page (url) in a dialog. The provider ends it by sending the page
 * to an address with an error parameter (onError) or a token parameter (onSuccess, with every
 * parameter of that address); back cancels it (onCancel); onClosed follows each of them.
 */
public class ExternalAuthDialog {
    public interface Listener {
        void onError(String error);

        void onSuccess(Bundle bun);

        void onCancel();

        void onClosed();
    }

    public final Activity activity;
    public final String url;
    public final Listener listener;
    private boolean ended;

    public ExternalAuthDialog(Activity activity, String url, Listener listener) {
        this.activity = activity;
        this.url = url;
        this.listener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        WebView page = new WebView(activity);
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                Uri uri = Uri.parse(address);
                // The isOpaque test has to come first, because Uri query reads throw on opaque
                // addresses such as mailto:. Returning false lets the WebView load any address
                // that has neither an error nor a token parameter.
                if (uri.isOpaque() || uri.getQueryParameter("error") == null && uri.getQueryParameter("token") == null) {
                    return false;
                }
                ended = true;
                if (uri.getQueryParameter("error") != null) {
                    listener.onError(uri.getQueryParameter("error"));
                } else {
                    Bundle values = new Bundle();
                    for (String name : uri.getQueryParameterNames()) {
                        values.putString(name, uri.getQueryParameter(name));
                    }
                    listener.onSuccess(values);
                }
                // Dismissing fires the dismiss listener, so onClosed comes after onError or
                // onSuccess.
                dialog.dismiss();
                return true;
            }
        });
        dialog.setContentView(page);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (!ended) {
                    ended = true;
                    listener.onCancel();
                }
            }
        });
        // Android also dismisses a dialog after a back-press cancel, so onClosed follows onCancel
        // too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onClosed();
            }
        });
        page.loadUrl(url);
        dialog.show();
    }
}
