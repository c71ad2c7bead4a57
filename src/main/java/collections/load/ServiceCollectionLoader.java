/*
 * Collection loader for a single Article, whose own collectionIds hold its current membership. A
 * selection is up to date when its ids match those as sets. Saving clears the article's
 * collections when the selection is empty, or adds the article to the chosen ones, and then runs
 * CollectionTask kind 0 or 1 respectively.
 */
package collections.load;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;
import java.util.Set;

import api.CollectionsApi;

import app.di.AppContainer;
import app.di.AppServices;

import articles.Article;

import io.reactivex.Completable;

import selection.CollectionSelection;

public class ServiceCollectionLoader extends CollectionLoader {
    public Article collection;

    public ServiceCollectionLoader(Service service, Article article, JsonElement jSONArray, Set<String> cids) {
        this.cache = ((AppContainer) AppServices.getInstance().components).collectionsRepository.get();
        this.service = service;
        this.collection = article;
        this.cachedJson = jSONArray;
        this.cids = cids;
    }

    @Override
    public CollectionSelection buildResult(List<Collection> list) {
        // No issue, pages or region apply to an article, and the flag is false.
        return new CollectionSelection(list, null, null, null, false);
    }

    @Override
    public boolean isUpToDate(Set<Collection> collections) {
        Set<String> ids = Collection.getIds(collections);
        return this.collection.collectionIds.size() == ids.size() && this.collection.collectionIds.containsAll(ids);
    }

    @Override
    public Completable fetchCollections(Set<Collection> collections) {
        if (collections.isEmpty()) {
            return CollectionsApi.clearArticleCollections(this.service, this.collection.getArticleId()).doOnComplete(new CollectionTask(this, 0));
        }
        return this.cache.addToCollections(this.service, this.collection, collections).doOnComplete(new CollectionTask(this, 1));
    }

    @Override
    public boolean needsFetch() {
        // Always fetches, even for an empty selection, since fetchCollections clears the
        // collections in that case.
        return true;
    }
}
