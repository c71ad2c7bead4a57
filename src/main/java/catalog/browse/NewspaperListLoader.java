package catalog.browse;

import app.core.Resource;
import app.library.view.LibraryGroupAdapter;
import app.premium.LoadErrorHandler;
import io.reactivex.Single;
import kotlin.Unit;
import callbacks.LoadSuccessHandler;
import com.evsanor.pressreader.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import loaders.ResultCollector;
import model.ArticleCategory;
import kotlin.jvm.functions.Function1;
import io.reactivex.internal.operators.single.SingleFromCallable;
import session.ActiveService;
import tasks.ContentPresenter;

/**
 * Fields are shared between two kinds: kind 1 uses disposables as a CompositeDisposable and state as a Resource
 * or a LibraryGroupAdapter; other kinds use disposables as a yyyyMMdd US-locale formatter and
 * visitedKeys as a set.
 */
public class NewspaperListLoader {

    public final Object disposables;
    public Object visitedKeys;
    public boolean pending;
    /** Kind 1: the categories were loaded at least once. */
    public boolean loaded;
    public Resource state;
    /** Kind 1: a load of the categories is under way. */
    public boolean loading;

    // Kind 1 loads article categories; any other kind only sets up the date format and key set.
    public NewspaperListLoader(int i) {
        if (i != 1) {
            disposables = new SimpleDateFormat("yyyyMMdd", Locale.US);
            pending = true;
            visitedKeys = new HashSet<>();
            return;
        }
        disposables = new io.reactivex.disposables.CompositeDisposable();
        state = new Resource.Idle<List<ArticleCategory>>();
    }

    public Service getService() {
        return ActiveService.get();
    }

    public void load(final Function1<? super Resource<List<ArticleCategory>>, Unit> callback) {
        Service service = getService();
        if (service == null) {
            return;
        }
        // The previous state is kept so the success handler can build on it, while state becomes a
        // copy marking the load in progress.
        Resource<List<ArticleCategory>> prevState = (Resource<List<ArticleCategory>>) state;
        state = Resource.copy(prevState, null, false, 3, null);
        // The collector fills this list and the success handler reads the same instance, so both
        // must share it.
        List<ArticleCategory> result = new ArrayList<ArticleCategory>();

        final io.reactivex.disposables.CompositeDisposable disposable = (io.reactivex.disposables.CompositeDisposable) disposables;

        // Work is subscribed on Schedulers.io() and observed on AndroidSchedulers.mainThread(); the
        // chain only starts when an observer is attached below.
        Single request = new io.reactivex.internal.operators.single.SingleFlatMap<>(new SingleFromCallable<>(new ContentPresenter(this)), new ResultCollector(result, this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        LoadSuccessHandler onSuccess = new LoadSuccessHandler(result, this, prevState, callback);

        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, new LoadErrorHandler(this, callback));

        request.subscribe(observer);
        // Registering the observer lets the composite dispose it with the loader's other
        // subscriptions.
        disposable.add(observer);
    }

    /**
     * Returns the current state only when it is neither Loading nor Idle; otherwise null, and the
     * callback gets the result later.
     */
    public Resource<List<ArticleCategory>> loadIfNeeded(Function1<? super Resource<List<ArticleCategory>>, Unit> callback) {
        Resource<List<ArticleCategory>> prevState = (Resource<List<ArticleCategory>>) state;
        if (prevState instanceof Resource.Loading) {
            // A load is already running, so only a pending flag is set instead of starting a
            // second request.
            pending = true;
        } else if (prevState instanceof Resource.Idle) {
            load(callback);
        } else {
            return (Resource<List<ArticleCategory>>) state;
        }
        return null;
    }

    public void setJob(LibraryGroupAdapter job) {
        LibraryGroupAdapter prevJob = (LibraryGroupAdapter) state;
        // Only a different previous job is cancelled, so setting the same job again keeps it
        // running.
        if (prevJob != null && prevJob != job) {
            prevJob.cancel();
        }
        state = (Resource) (Object) job;
    }
}
