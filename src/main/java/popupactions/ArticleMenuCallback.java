package popupactions;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import events.LoginEvent;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import menu.MenuItem2;

/**
 * The reading popup's callbacks, by kind: 0 a sign-in (the popup takes its service and runs what
 * waited for it), 1 the article's collections with all the user's collections (merged into the
 * popup), 2 all the user's collections (kept for the save dialog), 3 the settings entry.
 */
public final class ArticleMenuCallback implements Consumer<Object>, BiFunction<Object, Object, Object>, MenuItem2.OptionListener {
    public final ArticleActionsPopup popup;
    public final int kind;

    public ArticleMenuCallback(ArticleActionsPopup popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    /**
     * Kind 0 stores the LoginEvent's service before running the waiting actions, so they find it
     * set. Every other kind stores the value as the popup's JSON.
     */
    @Override
    public void accept(Object value) {
        if (kind == 0) {
            popup.service = ((LoginEvent) value).service;
            popup.pendingActions.run(LoginEvent.class);
        } else {
            popup.jsonData = (JsonElement) value;
        }
    }

    /**
     * All collections are kept before the merge. The popup's merged items go downstream.
     */
    @Override
    public Object apply(Object articleCollections, Object allCollections) {
        popup.jsonData = (JsonElement) allCollections;
        popup.mergeCollections((JsonArray) articleCollections, (JsonElement) allCollections);
        return popup.collectionItems;
    }

    @Override
    public void onItemClick(View view, MenuItem2 item, int position) {
        // The popup closes first. Without a listener, closing is all that happens.
        popup.dismiss();
        if (popup.listener != null) {
            popup.listener.openSettings();
        }
    }
}
