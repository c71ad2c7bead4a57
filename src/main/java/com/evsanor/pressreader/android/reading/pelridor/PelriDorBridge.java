package com.evsanor.pressreader.android.reading.pelridor;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.pelridor.ExternalAuthTask;
import app.pelridor.PelriDorParamsRunnable;
import app.pelridor.PelriDorRunnable;

/**
 * The web reader's page calls the app through this object, its jwindow. The calls come on the web
 * view's own thread: each request is posted to the main thread, where the controller answers it.
 * Parameters come as a JSON object.
 */
public class PelriDorBridge {
    public final PelriDorController controller;

    public PelriDorBridge(PelriDorController controller) {
        this.controller = controller;
    }

    /** The page has loaded and waits for the contents. */
    @JavascriptInterface
    public void ready() {
        controller.handler.post(new Runnable() {
            @Override
            public void run() {
                controller.onPageReady();
            }
        });
    }

    /** The title search, with the text of {filter} when given. */
    @JavascriptInterface
    public void search(String params) throws JSONException {
        post(params, 1);
    }

    /** The title search filtered by {filter}. */
    @JavascriptInterface
    public void applyFilter(String params) throws JSONException {
        post(params, 3);
    }

    @JavascriptInterface
    public void openSettings() {
        controller.handler.post(new PelriDorRunnable(controller, 1));
    }

    @JavascriptInterface
    public void openAccount() {
        controller.handler.post(new PelriDorRunnable(controller, 2));
    }

    /** Closes the reader. */
    @JavascriptInterface
    public void close() {
        controller.handler.post(new PelriDorRunnable(controller, 3));
    }

    /** Signs in at url, the page's external sign-in, in a dialog over the reader. */
    @JavascriptInterface
    public void externalAuth(String url) {
        controller.handler.post(new ExternalAuthTask(controller, url));
    }

    private void post(String params, int type) throws JSONException {
        Map<String, Object> values = new HashMap<>();
        JSONObject object = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, object.get(key));
        }
        controller.handler.post(new PelriDorParamsRunnable(controller, values, type));
    }
}
