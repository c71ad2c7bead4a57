/*
 * Collection loader for a set of pages in an issue, with membership stored on a server-side page
 * set. fetchCollections picks one of three request chains, depending on whether a page set exists
 * for these pages and whether it covers them, and ends each chain with a RecoveryResponseHandler
 * on this loader. The caller may supply region; when it is null a region is looked up in the
 * library item's page list.
 */
package collections.load;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.PageSetsApi;
import com.evsanor.pressreader.android.core.net.UpdateCollectionsStep;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import api.CollectionsApi;
import api.LibraryItemRefresh;

import app.consent.RecoveryResponseHandler;

import app.di.AppContainer;
import app.di.AppServices;

import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

import model.IssueKey;
import model.PageList;

import json.JsonArrays;

import pages.TextRegion;

import io.reactivex.Completable;

import selection.CollectionSelection;

public class PagesCollectionLoader extends CollectionLoader {
    public IssueKey issue;
    public Set<Integer> pageSet;
    /**
     * pages is the set as passed in, while pageSet is a separate HashSet copy of it.
     */
    public Set<Integer> pages;
    public TextRegion region;

    public PagesCollectionLoader(Service service, IssueKey issueKey, Set<Integer> set, TextRegion textRegion, JsonElement jSONArray, Set<String> cids) {
        this.cache = ((AppContainer) AppServices.getInstance().components).collectionsRepository.get();
        this.service = service;
        this.issue = issueKey;
        this.pages = set;
        this.pageSet = new HashSet(set);
        this.region = textRegion;
        this.cachedJson = jSONArray;
        this.cids = cids;
    }

    /**
     * The flag is true when there is no region, the region has no owner, or the owner is the
     * service account's user; a region owned by another user gives false.
     */
    @Override
    public CollectionSelection buildResult(List<Collection> list) {
        TextRegion textRegion = this.region;
        return new CollectionSelection(list, this.issue, this.pages, this.region, ((textRegion == null || textRegion.ownerId == null || this.region.ownerId.equals(this.service.account.userId)) ? 1 : 0) != 0);
    }

    @Override
    public boolean isUpToDate(Set<Collection> set) {
        // Up to date only for a known region covering these pages whose ids match as sets: region
        // ids {a, b} against a selection {b, a} is true, against {a} false.
        if (this.region != null && this.region.coversPages(this.pages)) {
            Set<String> ids = Collection.getIds(set);
            return this.region.collectionIds.size() == ids.size() && this.region.collectionIds.containsAll(ids);
        }
        return false;
    }

    @Override
    public Completable fetchCollections(Set<Collection> set) {
        Set<String> ids = Collection.getIds(set);
        Service service2 = this.service;
        IssueKey issueKey = this.issue;
        Set<Integer> set2 = this.pages;
        TextRegion textRegion = this.region;
        JsonObject body = CollectionsApi.buildCollectionsBody(ids);
        Completable result;
        // A null issue key leaves both the library item and the issue id null.
        MyLibraryItem item = issueKey != null ? issueKey.getLibraryItem() : null;
        if (textRegion == null) {
            PageList pageList = item != null ? item.pageList : null;
            if (pageList != null) {
                textRegion = pageList.findRegion(set2);
            }
        }
        // A region found in the page list is kept only in this local; this.region is not changed.
        if (textRegion == null) {
            // No page set yet: create one, then store the collections on it
            result = new CompletableFromSingle<>(PageSetsApi.createPageSet(service2, issueKey != null ? issueKey.getIssueId() : null, set2).flatMap(new UpdateCollectionsStep(service2, body))).andThen(new CompletableFromAction(new LibraryItemRefresh(item, 0)));
        } else if (textRegion.coversPages(set2)) {
            Completable completion = new CompletableFromSingle<>(PageSetsApi.updateCollections(textRegion.pageSetId, service2, body));
            result = completion;
            // A library item refresh follows only when the new selection is empty.
            if (ids.isEmpty()) {
                result = completion.andThen(new CompletableFromAction(new LibraryItemRefresh(item, 1)));
            }
        } else {
            // Page set exists with other pages: update its pages first
            ApiRequest request = new ApiRequest(service2, String.format("v1/pagesets/%s", textRegion.pageSetId));
            JsonObject pagesBody = new JsonObject();
            pagesBody.add("pages", JsonArrays.fromIntegers(set2));
            request.setBody(pagesBody);
            Completable updatePages = new CompletableFromSingle<>(request.execute());
            // Each step starts only after the previous one completes and an error ends the chain,
            // so collections are written only after the pages update succeeds.
            result = updatePages.andThen(new CompletableFromSingle<>(PageSetsApi.updateCollections(textRegion.pageSetId, service2, body))).andThen(new CompletableFromAction(new RecoveryResponseHandler(item, textRegion, set2)));
        }
        // Runs last on every path, with the requested collections and their ids.
        return result.andThen(new CompletableFromAction(new RecoveryResponseHandler(this, set, ids)));
    }

    @Override
    public boolean needsFetch() {
        // An empty page selection needs no request.
        return !this.pages.isEmpty();
    }
}
