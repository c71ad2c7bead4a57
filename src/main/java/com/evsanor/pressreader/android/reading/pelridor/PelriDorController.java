package com.evsanor.pressreader.android.reading.pelridor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryManager;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.di.AppServices;
import app.handlers.Logger;
import app.pelridor.ArticleWebViewClient;
import app.pelridor.JumpToPageTask;
import app.pelridor.PelriDorConsumer;
import app.pelridor.PelriDorRunnable;
import app.ui.BaseActivity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import model.PageList;

/**
 * The web reader: the service's text view page of an issue (GET textview?cid=..&issueDate=.. under
 * the service's url) in the web view of a WebViewRoot, with a PelriDorBridge as the page's jwindow.
 * When the page tells it is ready, the issue's contents (its pages and their articles, from
 * issues/{issueId}/pages of the service) go to the page through TextViewAPI, and the page then
 * jumps to the newspaper's current page. Scripts run on the main thread, where the bridge posts
 * the page's requests.
 */
public class PelriDorController {
    public final BaseActivity activity;
    public final WebViewRoot root;
    public final Service service;
    public final Router router;
    /**
     * The bridge posts the page's requests here, so they run on the main thread in the order the
     * page made them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * PelriDorBridge's constructor only stores the controller, so building it before the
     * constructor body has set the other fields leaves it nothing unset to read.
     */
    public final PelriDorBridge bridge = new PelriDorBridge(this);
    /** The issue shown; its currentPage is where the page opens. */
    public NewspaperInfo newspaper;
    /** The issue's pages and articles, as the page takes them. */
    public final TocData tocData = new TocData();
    public final Runnable tooltipRunnable = new PelriDorRunnable(this, 0);
    /** Runs once the page holds the issue's contents. */
    public final Runnable postLoadTask = new JumpToPageTask(this);
    public boolean translationSupported;
    public boolean dataLoaded;
    private boolean ready;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressLint("SetJavaScriptEnabled")
    public PelriDorController(BaseActivity activity, WebViewRoot root, Service service, Router router) {
        this.activity = activity;
        this.root = root;
        this.service = service;
        this.router = router;
        WebView webView = root.getWebView();
        // The page needs JavaScript both to run and to reach jwindow.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ArticleWebViewClient(this));
        // The name takes effect on the next page load, so it is registered before open() loads
        // anything.
        webView.addJavascriptInterface(bridge, "jwindow");
    }

    /** Loads the text view page of the issue. */
    public void open(NewspaperInfo newspaper) {
        this.newspaper = newspaper;
        // Both flags are cleared before the new url loads, so an earlier issue's state does not
        // show until this page reports ready.
        ready = false;
        dataLoaded = false;
        ServiceRequest page = new ServiceRequest(service, "textview");
        page.uriBuilder.appendQueryParameter("cid", newspaper.getCid())
                .appendQueryParameter("issueDate", newspaper.getIssueDateString());
        // The listener hears onLoading before the load starts. onLoaded comes later, from
        // onPageReady, when the page calls ready().
        ArticleHtmlWebViewRoot.Listener listener = listener();
        if (listener != null) {
            listener.onLoading();
        }
        root.getWebView().loadUrl(String.valueOf(page.buildUrl()));
    }

    /** The page is ready: it is told what it may offer, and the issue's contents are loaded for it. */
    public void onPageReady() {
        ready = true;
        ArticleHtmlWebViewRoot.Listener listener = listener();
        if (listener != null) {
            listener.onLoaded();
        }
        // Runs synchronously on the main thread, before the contents load is started.
        new PelriDorConsumer(this, 0).accept(AppServices.getInstance().getSettings().featureFlags.isTranslateEnabled());
        // Captured so the load reads the issue that was current at ready, even if open() replaces
        // newspaper meanwhile.
        final NewspaperInfo issue = newspaper;
        // Added to disposables so destroy() ends the load. A disposed load calls neither consumer.
        disposables.add(Single.fromCallable(new Callable<PageList>() {
            @Override
            public PageList call() throws Exception {
                return loadPages(issue);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PageList>() {
            @Override
            public void accept(PageList pages) throws JSONException {
                putContents(pages);
                // Runs at once, not posted, and only after putContents has filled tocData.
                new PelriDorRunnable(PelriDorController.this, 4).run();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                // On failure the page is still told the data load is over, so it stops waiting.
                // tocData keeps whatever it held before.
                Logger.error("PelriDorController", error);
                executeScript("TextViewAPI.dataLoadReady()");
            }
        }));
    }

    /** The issue's pages and articles from the service (its library entry names the issue's id). */
    PageList loadPages(NewspaperInfo issue) throws Exception {
        List<MyLibraryItem> items = new MyLibraryManager(AppServices.getInstance().getMyLibrary())
                .update(service, false, issue.getCid(), issue.getIssueDate());
        // An empty library answer fails the load through the error consumer in onPageReady,
        // instead of reaching get(0).
        if (items.isEmpty()) {
            throw new IllegalStateException("The library of " + service + " holds no issue " + issue.getCid());
        }
        // When several items come back, only the first one's issueId is used.
        String issueId = items.get(0).issueId;
        JsonObject answer = new ServiceRequest(service, "issues/" + issueId + "/pages").executeJson().getAsJsonObject();
        return PageList.parse(issueId, answer);
    }

    void putContents(PageList pages) throws JSONException {
        // Pages and articles are replaced together under the tocData lock. A reader that takes the
        // same lock sees them matched.
        synchronized (tocData) {
            // pages gets a fresh array, while articles is cleared in place because the field is
            // final.
            tocData.pages = new JSONArray();
            tocData.articles.clear();
            for (PageList.Page page : pages.pages) {
                tocData.pages.put(new JSONObject().put("number", page.number).put("name", page.name));
                for (articles.Article article : page.articles) {
                    // Each article carries its page's number. For example, an article on page 3
                    // gets "page": 3, the same as the "number" of that page's entry.
                    tocData.articles.add(new JSONObject().put("id", article.id).put("articleId", article.articleId)
                            .put("title", article.title).put("page", page.number));
                }
            }
        }
    }

    private ArticleHtmlWebViewRoot.Listener listener() {
        // Only an ArticleHtmlWebViewRoot has a listener. For any other root, the events go
        // nowhere.
        return root instanceof ArticleHtmlWebViewRoot ? ((ArticleHtmlWebViewRoot) root).listener : null;
    }

    public boolean isReady() {
        return ready;
    }

    public Router getRouter() {
        return router;
    }

    public void executeScript(String script) {
        // Must be called on the main thread. The script's result is dropped.
        root.getWebView().evaluateJavascript(script, null);
    }

    public void runDelayed(Runnable task, long delayMillis) {
        // Removing first means a task scheduled again runs only once, delayMillis after the latest
        // call. For example, calls at 0 ms and 300 ms with 500 run it at 800 ms.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    /** The profiles as the page's JSON array. */
    public String formatProfiles(List settings) {
        // Null gives "[]".
        return new JSONArray(settings == null ? new ArrayList<>() : settings).toString();
    }

    /** The page goes: its requests and pending tasks end. */
    public void destroy() {
        // A CompositeDisposable stays disposed: a load added after this is disposed as it is
        // added.
        disposables.dispose();
        // The null token removes every pending callback, including tooltipRunnable, postLoadTask
        // and bridge requests not yet run.
        handler.removeCallbacksAndMessages(null);
    }

    /** The issue's contents for the page: its pages, and its articles, each with its page. */
    public static final class TocData {
        public JSONArray pages = new JSONArray();
        public final List<JSONObject> articles = new ArrayList<>();
    }

    /** The view that holds the reader's web view (id webview). */
    public static class WebViewRoot extends FrameLayout {
        public WebViewRoot(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public WebView getWebView() {
            // Null when the layout holds no view with id webview.
            return (WebView) findViewById(R.id.webview);
        }
    }
}
