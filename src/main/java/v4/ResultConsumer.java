/*
 * Consumer of values from the latest-issues repository that works in one of two modes, chosen by
 * which constructor built it. With a filter it passes the first accepted value to the callback,
 * then disposes its own subscription taken from holder. With a repository it treats the value as a
 * Throwable, stores an error resource for the section key that keeps any earlier data, and reports
 * it.
 */
package v4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.Section;

import java.util.List;

import app.core.Resource;
import app.handlers.Logger;
import app.issuesearch.LatestIssuesRepository;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Two consumers of the latest-issues repository. Made with a filter it watches a key's values and
 * hands the first one the filter lets through to the callback, then stops watching. Made with a
 * section key it receives a failed section load: the section's value becomes an error keeping the
 * titles loaded before, and the callback gets it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ResultConsumer implements Consumer<Object> {
    public final Predicate filter;
    public final Function1 callback;
    public final CompositeDisposable disposables;
    public final Ref.ObjectRef<Disposable> holder;
    public final Resource<List<CatalogItem>> previous;
    public final LatestIssuesRepository repository;
    public final Pair<Service, Section> key;

    // Filter mode: repository stays null, which is what accept checks to choose this mode.
    public ResultConsumer(Predicate filter, Function1 callback, CompositeDisposable disposables, Ref.ObjectRef<Disposable> holder) {
        this.filter = filter;
        this.callback = callback;
        this.disposables = disposables;
        this.holder = holder;
        this.previous = null;
        this.repository = null;
        this.key = null;
    }

    // Error mode: the value handed to accept must be a Throwable, or the cast below fails.
    public ResultConsumer(Resource<List<CatalogItem>> previous, LatestIssuesRepository repository, Pair<Service, Section> key,
            Function1 callback) {
        this.filter = null;
        this.callback = callback;
        this.disposables = null;
        this.holder = null;
        this.previous = previous;
        this.repository = repository;
        this.key = key;
    }

    @Override
    public void accept(Object value) throws Exception {
        // A non-null repository marks error mode; in this mode filter, holder and disposables are
        // unused.
        if (repository != null) {
            Throwable error = (Throwable) value;
            Logger.error("LatestIssuesRepository", error);
            // A null message becomes "". For example, if previous held 3 titles, the error
            // resource still carries those 3, so the screen can keep them.
            Resource<List<CatalogItem>> failed = new Resource.Error<>(error.getMessage() == null ? "" : error.getMessage(),
                    true, previous == null ? null : previous.getData(), false);
            repository.sectionIssues.put(key, failed);
            if (callback != null) {
                callback.invoke(failed);
            }
            return;
        }
        // A rejected value is skipped and the subscription keeps running for the next one. A null
        // filter lets the first value through.
        if (filter != null && !filter.test(value)) {
            return;
        }
        if (callback != null) {
            callback.invoke(value);
        }
        // holder.element is the subscription to stop. If it is still null when a value arrives,
        // nothing is disposed and later values are handled too.
        Disposable subscription = holder == null ? null : holder.element;
        if (subscription != null) {
            subscription.dispose();
            if (disposables != null) {
                // CompositeDisposable.delete removes it from the set without disposing it again.
                disposables.delete(subscription);
            }
        }
    }
}
