package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/** A web page shown over a screen's content, such as the result page of a title's download. */
public class WebViewerLayout extends FrameLayout {
    private WebView webView;

    public WebViewerLayout(Context context) {
        super(context);
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the page of the url. */
    public void loadUrl(String url) {
        // The WebView is made on the first load only and then reused, so a later url replaces the
        // page in the same view.
        if (webView == null) {
            webView = new WebView(getContext());
            addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        webView.loadUrl(url);
        // The layout is made visible on every load, even if it was hidden before.
        setVisibility(VISIBLE);
    }
}
