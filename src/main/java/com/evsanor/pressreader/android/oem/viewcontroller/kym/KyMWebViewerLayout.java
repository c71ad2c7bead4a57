package com.evsanor.pressreader.android.oem.viewcontroller.kym;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.pressreader.android.view.WebPageType;

import java.util.EnumMap;
import java.util.Map;

/**
 * A web view that shows a page the service configured for a place in the app (home, My Library)
 * or an outside link. It stays hidden while no page is configured or the page fails to load.
 */
public class KyMWebViewerLayout extends WebView {
    private static final Map<WebPageType, String> pageUrls = new EnumMap<>(WebPageType.class);

    public KyMWebViewerLayout(Context context) {
        super(context);
        setWebViewClient(new WebViewClient());
    }

    public KyMWebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }

    /**
     * Sets the page that the service configured for the place; null or empty removes it.
     */
    public static void setPageUrl(WebPageType type, String url) {
        synchronized (pageUrls) {
            if (TextUtils.isEmpty(url)) {
                pageUrls.remove(type);
            } else {
                pageUrls.put(type, url);
            }
        }
    }

    public static String getPageUrl(WebPageType type) {
        synchronized (pageUrls) {
            return pageUrls.get(type);
        }
    }

    /**
     * Shows the page configured for the place, or hides the view when there is none.
     */
    public void loadPageContent(WebPageType type) {
        String url = getPageUrl(type);
        if (TextUtils.isEmpty(url)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        loadUrl(url);
    }

    public void loadExternalResource(String url) {
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * Handles the page's own links ("close" and "back" actions); null when the link is not one of
     * them and the caller opens it.
     */
    public Boolean handleUriParams(Object viewMode, Uri uri, boolean external) {
        if (uri == null) {
            return Boolean.FALSE;
        }
        String action = uri.getQueryParameter("action");
        if ("close".equals(action)) {
            setVisibility(View.GONE);
            return Boolean.TRUE;
        }
        if ("back".equals(action) && canGoBack()) {
            goBack();
            return Boolean.TRUE;
        }
        return null;
    }

    public static void onLoadError(KyMWebViewerLayout layout, Throwable error) {
        layout.setVisibility(View.GONE);
    }

    public static void onLoadFailed(KyMWebViewerLayout layout, Object page, String url, Throwable error) {
        layout.setVisibility(View.GONE);
    }
}
