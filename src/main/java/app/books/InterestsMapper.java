/*
 * Maps results in a two-step interests chain, as an RxJava Function whose step is fixed by the
 * constructor that built it. In step 0, the user's interests are appended to both loaded lists and
 * turned into a request for recommended tags. In step 1, the recommendations are merged into the
 * loaded list, both lists are copied into the repository, and its displayed interests are
 * returned. Step 1 sees what step 0 added only when both mappers hold the same list instances.
 */
package app.books;

import json.JsonUtils;

import b3.InterestsConfig;

import search.SearchSuggestion;

import cd.InterestsResponseMapper;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l9.InterestsLoader;

public final class InterestsMapper implements io.reactivex.functions.Function {
    public final List loadedInterests;
    public final List loadedSelectedInterests;
    public final InterestsRepository repository;

    @Override
    public final Object apply(Object value) {
        switch (this.mode) {
            case 0:
                List loadedInterests = this.loadedInterests;
                List loadedSelectedInterests = this.loadedSelectedInterests;
                InterestsRepository repository = this.repository;

                // Step 0 input is the user's interests, cast unchecked; the result is the
                // recommend request, returned as an Object.
                List userInterests = (List) value;
                return handle(loadedInterests, loadedSelectedInterests, repository, userInterests);
            default:
                return handle2(value);
        }
    }

    /**
     * 0 comes from the lists-first constructor and 1 from the repository-first one; apply treats
     * any value other than 0 as step 1. Only the argument order tells the two constructors apart.
     */
    public final int mode;

    public InterestsMapper(InterestsRepository repository, List loadedInterests, List loadedSelectedInterests) {
        this.mode = 1;
        this.repository = repository;
        this.loadedInterests = loadedInterests;
        this.loadedSelectedInterests = loadedSelectedInterests;
    }

    public InterestsMapper(List loadedInterests, List loadedSelectedInterests, InterestsRepository repository) {
        this.mode = 0;
        this.loadedInterests = loadedInterests;
        this.loadedSelectedInterests = loadedSelectedInterests;
        this.repository = repository;
    }

    // Stores the user's interests and requests tags recommended for them
    private static final Object handle(List loadedInterests, final List loadedSelectedInterests, final InterestsRepository repository, List userInterests) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadedInterests, "$loadedInterests");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadedSelectedInterests, "$loadedSelectedInterests");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(repository, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userInterests, "userInterests");
        // Both loaded lists get the user's interests, on top of whatever they already held.
        loadedInterests.addAll(userInterests);
        loadedSelectedInterests.addAll(userInterests);
        InterestsLoader loader = repository.interestsLoader;
        Service service = repository.service;
        // displayed is a fresh empty list, so displayedTags is always sent as an empty array.
        ArrayList<SearchSuggestion> displayed = new ArrayList<>();
        ArrayList selectedTags = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(userInterests, 10));
        Iterator iterator = userInterests.iterator();
        while (iterator.hasNext()) {
            selectedTags.add(Integer.valueOf(((SearchSuggestion) iterator.next()).id));
        }
        ArrayList displayedTags = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(displayed, 10));
        for (SearchSuggestion suggestion : displayed) {
            displayedTags.add(Integer.valueOf(suggestion.id));
        }
        ApiRequest request = new ApiRequest(service, "personalization/v1/tags/recommend");
        JsonObject object = new JsonObject();
        // The limit comes from the loader's InterestsConfig, and selectedTags carries the ids of
        // the user's interests in their order.
        object.addProperty("limit", Integer.valueOf(((InterestsConfig) loader.config).limit));
        object.add("selectedTags", JsonUtils.toJsonArray(selectedTags));
        object.add("displayedTags", JsonUtils.toJsonArray(displayedTags));
        request.setBody(object);
        // The response goes through InterestsResponseMapper with the loader.
        return request.post().map(new InterestsResponseMapper(loader, 1));
    }

    private final Object handle2(Object value) {
        List recommendedInterests = (List) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.repository, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.loadedInterests, "$loadedInterests");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.loadedSelectedInterests, "$loadedSelectedInterests");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recommendedInterests, "recommendedInterests");
        // Adds only recommendations not yet in loadedInterests. Both lists are then appended to
        // the repository with plain addAll, which skips no duplicates.
        this.repository.addInterests(this.loadedInterests, recommendedInterests);
        this.repository.interests.addAll(this.loadedInterests);
        this.repository.selectedInterests.addAll(this.loadedSelectedInterests);
        // displayedInterests is the repository's interests list itself, so the caller gets the
        // merged list.
        return this.repository.displayedInterests;
    }
}
