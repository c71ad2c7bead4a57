package app.books;

import b3.InterestsConfig;

import bd.SearchSuggestion;

import bl.v_2;

import cm.s_2;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import l9.InterestsLoader;

/**
 * Holds interest suggestions for search and selection. interests and displayedInterests are one
 * shared list, so adding to either changes both.
 */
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

    public final synchronized v_2<List<SearchSuggestion>> loadInterests() {
        // An empty query returns an empty list without calling the loader.
        if (query.length() == 0) {
            s_2 list = s_2.a;
            return new ol.n_2<>(list);
        }
        return interestsLoader.searchInterests(service, query, page).r(new y9.RequestMapper(this));
    }

    public int page;

    /**
     * Appends each item of superset missing from interests, comparing with equals, and returns how
     * many were added. For example, [a,b] merged with [b,c] gives [a,b,c] and returns 1.
     */
    public final int addInterests(List<SearchSuggestion> interests, List<SearchSuggestion> superset) {
        om.h_2.e(interests, "interests");
        ArrayList list = new ArrayList<>(cm.m_2.Y(superset, 10));
        int count = 0;

        for (SearchSuggestion subset : superset) {
            if (!interests.contains(subset)) {
                interests.add(subset);
                count++;
            }
            list.add(bm.m_2.a);
        }
        return count;
    }

    public InterestsRepository(Service service) {
        this.service = service;
        interestsLoader = new InterestsLoader(new InterestsConfig(150, 3));
        interests = new ArrayList<>();

        // Alias, not a copy.
        displayedInterests = interests;
        selectedInterests = new ArrayList<>();
        pendingInterests = new ArrayList<>();
        pageSize = 150;
        tagsCache = new ArrayList<>();
        query = "";
    }
}
