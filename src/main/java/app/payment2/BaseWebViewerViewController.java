package app.payment2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsanor.calgarysun.market2.R;

/**
 * A screen that shows a web page (argument EXTRA_URL) in its layout's web view (id webview): the
 * page's own links go to handleAdditionalParams, and each loaded page updates the back and
 * forward buttons.
 */
public abstract class BaseWebViewerViewController extends BaseFragment2 {
    /** Argument key of the page's address. */
    public static final String EXTRA_URL = "url";
    /** The link parameters (set to 1) that ask for a page shown over the app: keep, full screen, small. */
    private static final String[] VIEW_MODES = {"keep", "fullscreen", "smallview"};

    public BaseWebViewerViewController(Bundle args) {
        super(args);
    }

    /** The layout that holds the web view (id webview). */
    public abstract int getLayoutResId();

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        View web = view.findViewById(R.id.webview);
        // A layout whose webview id isn't a WebView gets no client, so its links and finished
        // pages aren't reported.
        if (web instanceof WebView) {
            ((WebView) web).setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    return handleAdditionalParams(request.getUrl());
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    // Each finished load, not only the first, refreshes the buttons.
                    updateNavigationButtonsState();
                }
            });
        }
        return view;
    }

    /** Shows whether the web view can go back or forward. */
    public void updateNavigationButtonsState() {
    }

    /** Handles a link of the page; false lets the web view load it. */
    public boolean handleAdditionalParams(Uri uri) {
        return false;
    }

    /** Whether url asks to be shown over the app (one of its view mode parameters is 1) rather than in the browser. */
    public static boolean isViewerLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: have no query, and Uri.getQueryParameter throws on them, so
        // they are turned away first.
        if (uri.isOpaque()) {
            return false;
        }
        for (String mode : VIEW_MODES) {
            // Only the exact value 1 counts: a link ending in ?fullscreen=1 matches, while
            // ?keep=true or a bare ?keep doesn't.
            if ("1".equals(uri.getQueryParameter(mode))) {
                return true;
            }
        }
        return false;
    }
}
