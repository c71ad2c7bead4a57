/*
 * Turns a resource holding a PublicationsSearchResult into a resource holding
 * PublicationsSearchResults built for the search screen. Featured documents come first when the
 * store filter is in hot-spot featured mode with no narrowing set. If that yields items and the
 * view model's filter names no cids, the output keeps only those items and leaves the facet lists
 * empty. Otherwise the featured items are followed by the result's newspapers, and the facets come
 * from the result, except that a country set on the filter replaces the result's country list.
 */
package app.search;

import app.core.Resource;
import app.issuesearch.FeaturedContent;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedDocument;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.HubItemViewKt;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.arch.core.util.Function;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import model.ArticleCategory;
import model.Country;
import app.model.Language;

public final class SearchResultMapper2<I, O> implements Function {
    public final SearchViewModel viewModel;

    public SearchResultMapper2(SearchViewModel searchViewModel) {
        this.viewModel = searchViewModel;
    }

    @Override
    public final Object apply(Object input) {
        Resource resource = (Resource) input;
        ArrayList items = new ArrayList<>();
        // The featured check reads the search store's filter, while the country and cid checks
        // below read the view model's own filter.
        NewspaperFilter storeFilter = this.viewModel.searchStore.filter;
        NewspaperFilter.Mode mode = storeFilter.mode;
        NewspaperFilter.Mode featuredMode = NewspaperFilter.Mode.FeaturedByHotSpot;
        boolean featuredOnly = false;
        List countries = null;
        Object output = null;
        // Featured documents are listed only while no narrowing filter is set
        if (mode == featuredMode && storeFilter.region == null && storeFilter.country == null && storeFilter.category == null && storeFilter.language == null && storeFilter.customCategory == null) {
            Iterable documents = FeaturedContent.featuredDocuments;
            Collection collection;
            if (documents == null) {
                collection = null;
            } else {
                collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(documents, 10));
                for (Document document : (Iterable<Document>) documents) {
                    FeaturedDocument featuredDocument = HubItemViewKt.toFeaturedDocument(document);
                    HubItem.FeaturedDocumentItem item = new HubItem.FeaturedDocumentItem(featuredDocument);
                    collection.add(new HubItemView.FeaturedContentDocument(item));
                }
            }
            // A null featured list contributes nothing rather than failing.
            items.addAll(collection == null ? EmptyList.INSTANCE : collection);
        }
        if (resource != null) {
            PublicationsSearchResult result = (PublicationsSearchResult) resource.getData();
            if (result != null) {
                NewspaperFilter filter = this.viewModel.filter;
                Country country = filter.country;
                if (country != null) {
                    countries = CollectionsKt.listOf(country);
                    // output temporarily holds the country list so the branch below can tell
                    // whether the filter already supplied it.
                    output = countries;
                }
                if (!items.isEmpty()) {
                    if (this.viewModel.filter.cids.isEmpty() && this.viewModel.filter.cid == null) {
                        // Example: two featured items and a filter with no cid or cids give a
                        // featured-only result; setting a cid sends the same input to the combined
                        // branch.
                        featuredOnly = true;
                    }
                }
                if (featuredOnly) {
                    NewspaperFilter resultFilter = result.getFilter();
                    EmptyList empty = EmptyList.INSTANCE;
                    output = new PublicationsSearchResults(resultFilter, items, empty, empty, empty, null, null, null, 0, 384);
                } else {
                    NewspaperFilter resultFilter = result.getFilter();
                    // Featured items stay ahead of the newspapers in the combined list.
                    List hubItems = CollectionsKt.plus(items, this.viewModel.toHubItems(result.getNewspapers()));
                    if (output == null) {
                        // Example: with filter country C, countries is [C] and the result's own
                        // countries are not used; with no filter country, the result's countries
                        // are used.
                        countries = result.getCountries();
                        output = countries;
                    }
                    List<ArticleCategory> categories = result.getCategories();
                    List<Language> languages = result.getLanguages();
                    RegionsInfo regions = result.getRegions();
                    List<ArticleCategory> customCategories = result.getCustomCategories();
                    output = new PublicationsSearchResults(resultFilter, hubItems, countries, categories, languages, regions, customCategories, null, 0, 384);
                }
            }
        }
        // When the resource has no data, output stays null and the copy carries null data.
        return resource.copyWithData(output);
    }
}
