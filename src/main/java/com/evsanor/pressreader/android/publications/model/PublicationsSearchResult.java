/*
 * Carries a search's filter, found titles and facets. The constructor turns null lists into empty
 * lists and null newspapers into a successful empty resource, so only getFilter and getRegions can
 * return null. The lists are wrapped in read-only views, not copied, so changes the caller makes
 * to its own lists still show through.
 */
package com.evsanor.pressreader.android.publications.model;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.Collections;
import java.util.List;

import app.core.Resource;
import app.model.Language;
import model.ArticleCategory;
import model.Country;

/**
 * The answer to a publications search: the filter it ran with, the titles found, and the facets
 * (countries, categories, languages, regions, custom categories) that narrow it further.
 */
public final class PublicationsSearchResult {
    private final NewspaperFilter filter;
    private final Resource<List<CatalogItem>> newspapers;
    private final List<Country> countries;
    private final List<ArticleCategory> categories;
    private final List<Language> languages;
    private final RegionsInfo regions;
    private final List<ArticleCategory> customCategories;

    public PublicationsSearchResult(NewspaperFilter filter, Resource<List<CatalogItem>> newspapers,
            List<? extends Country> countries, List<? extends ArticleCategory> categories,
            List<? extends Language> languages, RegionsInfo regions, List<? extends ArticleCategory> customCategories) {
        this.filter = filter;
        // A null resource becomes a Success with an empty list, so readers see "found nothing"
        // rather than a missing value.
        this.newspapers = newspapers != null ? newspapers : new Resource.Success<List<CatalogItem>>(Collections.<CatalogItem>emptyList());
        // The wrapper also lets a List<? extends Country> be typed as List<Country>.
        this.countries = countries == null ? Collections.<Country>emptyList() : Collections.unmodifiableList(countries);
        this.categories = categories == null ? Collections.<ArticleCategory>emptyList() : Collections.unmodifiableList(categories);
        this.languages = languages == null ? Collections.<Language>emptyList() : Collections.unmodifiableList(languages);
        // Unlike the lists, regions has no empty fallback and may stay null.
        this.regions = regions;
        this.customCategories = customCategories == null ? Collections.<ArticleCategory>emptyList()
                : Collections.unmodifiableList(customCategories);
    }

    /** A result of found titles only, with no facets. */
    public PublicationsSearchResult(NewspaperFilter filter, List<CatalogItem> newspapers) {
        // Null newspapers become an empty list before wrapping. The facet lists passed as null
        // become empty lists, and regions stays null.
        this(filter, new Resource.Success<>(newspapers == null ? Collections.<CatalogItem>emptyList() : newspapers),
                null, null, null, null, null);
    }

    public NewspaperFilter getFilter() {
        return filter;
    }

    public Resource<List<CatalogItem>> getNewspapers() {
        return newspapers;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public List<ArticleCategory> getCategories() {
        return categories;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public RegionsInfo getRegions() {
        return regions;
    }

    public List<ArticleCategory> getCustomCategories() {
        return customCategories;
    }

    @Override
    public String toString() {
        // Only the filter and the newspapers are printed; the facets are left out.
        return "PublicationsSearchResult(filter=" + filter + ", newspapers=" + newspapers + ")";
    }
}
