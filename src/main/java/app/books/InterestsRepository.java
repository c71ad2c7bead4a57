/*
 * Holds the state of an interests search: the query, its page, and the lists of all, selected and
 * pending interests. loadInterests runs the query through InterestsLoader, and addInterests merges
 * new results without duplicates.
 */
package app.books;

import b3.InterestsConfig;

import search.SearchSuggestion;

import io.reactivex.Single;

import kotlin.collections.EmptyList;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import l9.InterestsLoader;

public final class InterestsRepository {
    public final InterestsLoader interestsLoader;

    public String query;
    public final List<SearchSuggestion> pendingInterests;
    public final List<SearchSuggestion> selectedInterests;
    public final List<SearchSuggestion> displayedInterests;
    public final List<SearchSuggestion> interests;
    public final Service service;

    public final int pageSize;
    public final List<SearchSuggestion> tagsCache;

    /**
     * An empty query returns an empty list without a request; otherwise the current page is
     * searched and RequestMapper maps the result with this repository.
     */
    public final synchronized Single<List<SearchSuggestion>> loadInterests() {
        if (query.length() == 0) {
            EmptyList list = EmptyList.INSTANCE;
            return new io.reactivex.internal.operators.single.SingleJust<>(list);
        }
        return interestsLoader.searchInterests(service, query, page).map(new y9.RequestMapper(this));
    }

    public int page;

    /**
     * The interests loaded so far for the current query; the same list as tagsCache.
     */
    public List<SearchSuggestion> items;

    /**
     * Adds the new page to the interests shown, skipping the ones already there; returns how many
     * were added.
     */
    public final int merge(ArrayList<SearchSuggestion> interests, List<SearchSuggestion> newInterests) {
        return addInterests(interests, newInterests);
    }

    /**
     * Appends each item of superset that interests does not already contain, compared with
     * contains, and returns how many were appended. Example: interests [a, b] with superset [b, c,
     * c] appends c once and returns 1, because the second c is already present by then.
     */
    public final int addInterests(List<SearchSuggestion> interests, List<SearchSuggestion> superset) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interests, "interests");
        ArrayList list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(superset, 10));
        int count = 0;

        for (SearchSuggestion subset : superset) {
            if (!interests.contains(subset)) {
                interests.add(subset);
                count++;
            }
            list.add(kotlin.Unit.INSTANCE);
        }
        return count;
    }

    public InterestsRepository(Service service) {
        this.service = service;
        interestsLoader = new InterestsLoader(new InterestsConfig(150, 3));
        interests = new ArrayList<>();

        // displayedInterests and interests are one list, so an addition to either shows in both.
        displayedInterests = interests;
        selectedInterests = new ArrayList<>();
        pendingInterests = new ArrayList<>();
        // pageSize repeats the 150 passed to InterestsConfig.
        pageSize = 150;
        tagsCache = new ArrayList<>();
        items = tagsCache;
        query = "";
    }
}
