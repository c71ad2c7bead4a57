/*
 * Action run by ServiceCollectionLoader once its collection update completes, kind 0 after a clear
 * and kind 1 after an add. After a clear it empties the article's collections locally and posts an
 * ArticleCollectionsEvent on the event bus. After an add it reports the change to the app session,
 * requests the article's collections again and subscribes a FontSettingsBinder for this loader to
 * the result.
 */
package collections.load;

import com.google.gson.JsonArray;

import app.di.AppServices;

import appevents.ArticleCollectionsEvent;

import binders.FontSettingsBinder;

import bus.EventBus;

import io.reactivex.functions.Action;


import io.reactivex.Single;

public final class CollectionTask implements Action {
    public final int kind;
    public final ServiceCollectionLoader owner;

    public CollectionTask(ServiceCollectionLoader serviceCollectionLoader, int kind) {
        this.kind = kind;
        this.owner = serviceCollectionLoader;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceCollectionLoader serviceCollectionLoader = this.owner;
                serviceCollectionLoader.collection.setCollections(new JsonArray());
                EventBus.instance.relay.post(new ArticleCollectionsEvent(serviceCollectionLoader.collection));
                return;
            default:
                ServiceCollectionLoader serviceCollectionLoader2 = this.owner;
                AppServices.getInstance().appSession.reportCollectionChange(serviceCollectionLoader2.collection, "added");
                Single request = serviceCollectionLoader2.cache.getArticleCollections(serviceCollectionLoader2.service, serviceCollectionLoader2.collection.getArticleId());
                FontSettingsBinder fontSettingsBinder = new FontSettingsBinder(serviceCollectionLoader2);
                request.subscribe(fontSettingsBinder);
                return;
        }
    }
}
