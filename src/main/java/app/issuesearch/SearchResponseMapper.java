/*
 * Turns search JSON into lists of parsed Block items and updates paging state on the owning
 * SearchViewModel along the way. Kind 0 reads a direct search response: it stores the continuation
 * token and the query tokens, then parses each entry of items. Any other kind reads a region-based
 * response: it advances the page counter, gathers the RegionId values from Items, fetches those
 * articles with a blocking request and parses them. Entries that fail to parse are logged and
 * skipped, and a response with nothing usable yields an empty list.
 */
package app.issuesearch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.di.AppServices;
import app.handlers.Logger;
import listitems.Block;
import app.net.ArticleRequests;
import app.parser.ArticleJsonParser;
import app.search.model.SearchArticleParams;

public final class SearchResponseMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final SearchViewModel owner;

    public SearchResponseMapper(SearchViewModel searchViewModel, int kind) {
        this.kind = kind;
        this.owner = searchViewModel;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.kind) {
            case 0: {
                SearchViewModel owner = this.owner;
                JsonElement response = (JsonElement) object;
                JsonObject jObject = response.getAsJsonObject();
                ArrayList arrayList = new ArrayList<>();
                if (jObject.has("continuationToken")) {
                    // Without this key the token keeps its previous value, which an article search
                    // resets to 0 when it starts.
                    owner.continuationToken = jObject.get("continuationToken").getAsInt();
                }
                SearchArticleParams params = owner.searchArticleParams;
                // The typed query text always comes first, so a query "storm" with server tokens
                // ["storms"] gives ["storm", "storms"].
                List tokens = kotlin.collections.CollectionsKt.mutableListOf(new String[]{params.query.getText()});
                if (jObject.has("queryTokens")) {
                    JsonArray queryTokens = jObject.get("queryTokens").getAsJsonArray();
                    // Capacity hint: the size when the iterable is a Collection, otherwise 10.
                    ArrayList tokenStrings = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(queryTokens, 10));
                    for (JsonElement token : queryTokens) {
                        tokenStrings.add(token.getAsString());
                    }
                    tokens.addAll(tokenStrings);
                }
                owner.queryTokens = tokens;
                if (jObject.has("items")) {
                    JsonElement items = jObject.get("items");
                    // A missing, non-array or empty items value returns the empty list.
                    if (items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                        ArticleJsonParser parser = new ArticleJsonParser(15);
                        for (JsonElement jItem : items.getAsJsonArray()) {
                            try {
                                Block block = parser.parseSearchItem(jItem.getAsJsonObject(), true);
                                if (block != null) {
                                    arrayList.add(block);
                                }
                            } catch (Throwable throwable) {
                                Logger.error("SearchRepository", throwable);
                            }
                        }
                    }
                }
                return arrayList;
            }
            default: {
                SearchViewModel owner = this.owner;
                JsonElement response = (JsonElement) object;
                JsonObject jObject = response.getAsJsonObject();
                // Counts pages by one per response, so a counter at 0 becomes 1 after the first
                // page.
                owner.continuationToken++;
                ArrayList arrayList;
                if (jObject.has("Items")) {
                    JsonElement items = jObject.get("Items");
                    if (items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                        JsonArray jsonArray = items.getAsJsonArray();
                        // A set, so a region id repeated across items is requested only once.
                        HashSet regionIds = new HashSet<>();
                        // Items carrying a region id are looked up as articles by that id.
                        for (JsonElement item : jsonArray) {
                            JsonObject jItem = item.getAsJsonObject();
                            if (jItem.get("RegionId") != null && !jItem.get("RegionId").isJsonNull()) {
                                String regionId = jItem.get("RegionId").getAsString();
                                // The Id and Type values are written into the response's item
                                // objects in place.
                                jItem.addProperty("Id", regionId);
                                jItem.addProperty("Type", Integer.valueOf(1));
                                regionIds.add(regionId);
                            }
                        }
                        HashMap params = new SearchQueryParams();
                        params.put("language", null);
                        params.put("language", null);
                        // blockingGet makes the calling thread wait for the article request, which
                        // runs on the computation scheduler. A failed request throws out of apply
                        // into the surrounding stream.
                        JsonElement articlesResponse = (JsonElement) ArticleRequests.getArticlesByRegions(AppServices.getInstance().getServiceManager().getActiveService(), regionIds, "search", params)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).blockingGet();
                        if (articlesResponse != null) {
                            JsonObject articlesObject = articlesResponse.getAsJsonObject();
                            // A missing or JSON-null Articles field falls through to the empty
                            // result.
                            if (articlesObject.has("Articles") && !articlesObject.get("Articles").isJsonNull()) {
                                JsonArray articles = articlesResponse.getAsJsonObject().get("Articles").getAsJsonArray();
                                ArrayList<JsonElement> elements = new ArrayList<>(articles.size());
                                for (JsonElement element : articles) {
                                    elements.add(element);
                                }
                                arrayList = new ArrayList<>(articles.size());
                                ArticleJsonParser parser = new ArticleJsonParser(15);
                                for (JsonElement element : elements) {
                                    JsonObject jArticle = element.getAsJsonObject();
                                    try {
                                        Block block = parser.parseArticle(jArticle);
                                        if (block != null) {
                                            arrayList.add(block);
                                        }
                                    } catch (Throwable throwable) {
                                        Logger.error("SearchRepository", throwable);
                                    }
                                }
                                // Blocks come back in the order of the Articles array, not the
                                // order of the original Items.
                                return arrayList;
                            }
                        }
                    }
                }
                // Reached when Items is absent or empty, when the article response is null, or
                // when Articles is missing.
                arrayList = new ArrayList<>();
                return arrayList;
            }
        }
    }
}
