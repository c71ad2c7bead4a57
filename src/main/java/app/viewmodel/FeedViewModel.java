/*
 * Fetches the whole home feed from a service on an io thread, picks out the articles of one
 * section, and posts them to LiveData on the main thread, where a screen observes articles and
 * error. sectionId names the section last asked for. It lets a repeat call skip the fetch and lets
 * a late reply for an earlier section be dropped. Every subscription goes into disposables, which
 * onCleared empties.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.List;

import api.FeedApi;
import articles.Article;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The articles of one home-feed section (a category), from the service's feed (FeedApi.sections),
 * kept while the screen lives so that a new view of it shows them without loading again. A
 * section the feed no longer holds has no articles; a failed load leaves its message in error.
 */
public class FeedViewModel extends ViewModel {
    public final MutableLiveData<List<Article>> articles = new MutableLiveData<>();
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String sectionId;

    /** Loads the section's articles, unless they are loaded already. */
    public void loadSection(Service service, final HomeFeedSection section) {
        // Skips only when the same section already has a value; while a fetch is still running
        // articles is null, so a second call starts another fetch.
        if (section.id.equals(sectionId) && articles.getValue() != null) {
            return;
        }
        sectionId = section.id;
        disposables.add(FeedApi.sections(service, null, null, null)
                .map(sections -> {
                    for (HomeFeedSection loaded : sections) {
                        if (section.id.equals(loaded.id)) {
                            return loaded.articles;
                        }
                    }
                    // A section absent from the feed yields an empty list rather than an error;
                    // the cast gives both returns of the lambda the type List<Article>.
                    return (List<Article>) new ArrayList<Article>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // A reply for a section that is no longer current, for example after
                    // loadSection was called for another one, is dropped; the error path below
                    // does the same.
                    if (section.id.equals(sectionId)) {
                        articles.setValue(list);
                    }
                }, failure -> {
                    if (section.id.equals(sectionId)) {
                        error.setValue(failure.getMessage());
                    }
                }));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
