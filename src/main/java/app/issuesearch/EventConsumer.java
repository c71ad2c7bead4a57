package app.issuesearch;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;
import java.util.Map;

import app.core.Resource;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;

/**
 * A sign-out (kind 0) or sign-in (kind 1): what the reader may open changed, so the cached issue
 * lists are dropped. Every key goes back to Idle, which makes its watchers load it again, and the
 * section lists are forgotten.
 */
public final class EventConsumer implements Consumer<Object> {
    public final LatestIssuesRepository repository;
    public final int kind;

    public EventConsumer(LatestIssuesRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        // The event and the kind are not read here; sign-in and sign-out reset the same way.
        repository.removeStaleServices();
        repository.lastUpdated.clear();
        repository.exhaustedKeys.clear();
        repository.sectionIssues.clear();
        repository.sectionExhausted.clear();
        // Emitting Idle keeps the subjects, so their current watchers stay subscribed and see the
        // reset.
        for (Map.Entry<Pair<Service, String>, BehaviorSubject<Resource<List<CatalogItem>>>> entry : repository.issueLoaders.entrySet()) {
            entry.getValue().onNext(new Resource.Idle<List<CatalogItem>>());
        }
    }
}
