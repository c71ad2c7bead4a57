/*
 * Handles the titles loaded for one section of one service. accept wraps them in a Success and
 * caches it in the repository's sectionIssues under the (service, section) key. It then clears
 * that key from sectionExhausted and hands the value to the optional callback.
 */
package app.sections;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.Section;

import java.util.List;

import app.core.Resource;
import app.issuesearch.LatestIssuesRepository;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The titles of a latest-issues section arrived: they become the section's value and the callback
 * gets it.
 */
public final class SectionIssuesConsumer implements Consumer<List<CatalogItem>> {
    public final LatestIssuesRepository repository;
    public final Pair<Service, Section> key;
    public final List<CatalogItem> loaded;
    public final Resource<List<CatalogItem>> previous;
    public final Function1<? super Resource<List<CatalogItem>>, Unit> callback;

    public SectionIssuesConsumer(LatestIssuesRepository repository, Pair<Service, Section> key, List<CatalogItem> loaded,
            Resource<List<CatalogItem>> previous, Function1<? super Resource<List<CatalogItem>>, Unit> callback) {
        this.repository = repository;
        this.key = key;
        this.loaded = loaded;
        this.previous = previous;
        this.callback = callback;
    }

    @Override
    public void accept(List<CatalogItem> titles) {
        Resource<List<CatalogItem>> value = new Resource.Success<>(titles);
        repository.sectionIssues.put(key, value);
        // Drops any exhausted mark for this key, so the key's state follows the fresh load.
        repository.sectionExhausted.remove(key);
        // The callback may be null. The cache is updated first either way, so a callback that
        // reads the repository sees the new value.
        if (callback != null) {
            callback.invoke(value);
        }
    }
}
