package auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-screen dialog that shows one of the account's web pages (signed in through the access
 * token in its address); the listener is told when the user closes it.
 */
public class WebAuthDialog extends Dialog implements DialogInterface.OnDismissListener {
    public final String url;
    public final Listener listener;
    public WebView webView;

    public WebAuthDialog(Activity activity, String url, Listener listener) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        this.url = url;
        this.listener = listener;
        // Set before the dialog is shown, so every way of closing it, back button included,
        // reaches the listener.
        setOnDismissListener(this);
        webView = new WebView(activity);
        // A plain WebViewClient keeps followed links inside this WebView instead of passing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onClosed();
        }
    }

    /** Told when the dialog has closed. */
    public interface Listener {
        void onClosed();
    }
}
