package app.loading;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Date;
import java.util.List;

import app.core.Resource;
import app.issuesearch.LatestIssuesRepository;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Issues of a key arrived: they become the key's value (with more to load when a first page came
 * back full), the time of the load is noted, and the callback gets the value. A key asked for
 * again while it loaded loads all its issues now.
 */
public final class IssuesLoadedConsumer implements Consumer<List<CatalogItem>> {
    public final LatestIssuesRepository repository;
    public final Pair<Service, String> key;
    public final List<CatalogItem> loaded;
    public final boolean firstPage;
    public final Function1<? super Resource<List<CatalogItem>>, Unit> callback;
    public final BehaviorSubject<Resource<List<CatalogItem>>> subject;
    public final Resource<List<CatalogItem>> previous;

    public IssuesLoadedConsumer(LatestIssuesRepository repository, Pair<Service, String> key, List<CatalogItem> loaded,
            boolean firstPage, Function1<? super Resource<List<CatalogItem>>, Unit> callback,
            BehaviorSubject<Resource<List<CatalogItem>>> subject, Resource<List<CatalogItem>> previous) {
        this.repository = repository;
        this.key = key;
        this.loaded = loaded;
        this.firstPage = firstPage;
        this.callback = callback;
        this.subject = subject;
        this.previous = previous;
    }

    @Override
    public void accept(List<CatalogItem> issues) {
        // Only a full first page with paging on reports more. With pageSize 20, 20 issues give
        // true and 19 false; later pages never report more.
        boolean hasMore = firstPage && repository.pagingEnabled && issues.size() >= repository.pageSize;
        Resource<List<CatalogItem>> value = new Resource.Success<>(issues, hasMore);
        // The time is noted before anyone is told, so a refresh check they run sees the new time.
        repository.lastUpdated.put(key, new Date());
        // Subscribers of the key hear the value before the one-off callback does.
        subject.onNext(value);
        if (callback != null) {
            callback.invoke(value);
        }
        // The mark is removed whether or not more issues remain, so each mark causes at most one
        // refresh. Boolean.TRUE.equals also treats an absent key as unmarked.
        if (Boolean.TRUE.equals(repository.exhaustedKeys.remove(key)) && hasMore) {
            repository.refreshIfNeeded(key);
        }
    }
}
