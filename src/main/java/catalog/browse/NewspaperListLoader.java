package catalog.browse;

import app.core.Resource;
import app.library.view.LibraryGroupAdapter;
import app.premium.LoadErrorHandler;
import bl.v_2;
import bm.m_2;
import callbacks.LoadSuccessHandler;
import com.evsanor.pressreader.android.core.Service;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import loaders.ResultCollector;
import model.ArticleCategory;
import nm.l_2;
import ol.k_2;
import session.ActiveService;
import tasks.ContentPresenter;

/**
 * Fields are shared between two kinds: kind 1 uses disposables as a dl.a_2 and state as a Resource
 * or a LibraryGroupAdapter; other kinds use disposables as a yyyyMMdd US-locale formatter and
 * visitedKeys as a set.
 */
public class NewspaperListLoader {

    public final Object disposables;
    public Object visitedKeys;
    public boolean pending;
    public Object state;

    // Kind 1 loads article categories; any other kind only sets up the date format and key set.
    public NewspaperListLoader(int i) {
        if (i != 1) {
            disposables = new SimpleDateFormat("yyyyMMdd", Locale.US);
            pending = true;
            visitedKeys = new HashSet<>();
            return;
        }
        disposables = new dl.a_2();
        state = new Resource.Idle<List<ArticleCategory>>();
    }

    public Service getService() {
        return ActiveService.get();
    }

    public void load(final l_2<? super Resource<List<ArticleCategory>>, m_2> callback) {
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

        final dl.a_2 disposable = (dl.a_2) disposables;

        // Work is subscribed on xl.a_2.c and observed on cl.a_2.a(); the chain only starts when an
        // observer is attached below.
        v_2 request = new ol.l_2<>(new k_2<>(new ContentPresenter(this), 1), new ResultCollector(result, this)).C(xl.a_2.c).s(cl.a_2.a());

        LoadSuccessHandler onSuccess = new LoadSuccessHandler(result, this, prevState, callback);

        il.g_2 observer = new il.g_2<>(onSuccess, new LoadErrorHandler(this, callback));

        request.c(observer);
        // Registering the observer lets the composite dispose it with the loader's other
        // subscriptions.
        disposable.a(observer);
    }

    /**
     * Returns the current state only when it is neither Loading nor Idle; otherwise null, and the
     * callback gets the result later.
     */
    public Resource<List<ArticleCategory>> loadIfNeeded(l_2<? super Resource<List<ArticleCategory>>, m_2> callback) {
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
        state = job;
    }
}
