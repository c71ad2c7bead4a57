package sharing;

import com.evsanor.pressreader.android.core.Service;

import api.FeedApi;
import articles.Article;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import popupactions.ShareRequest;

/**
 * Saving an article where collections are off: it goes to the user's bookmarks.
 */
public final class ArticleSharing {
    private ArticleSharing() {
    }

    /** A service whose content anyone may save without signing in: one that is free to all. */
    public static boolean isOpenAccess(Service service) {
        // A null service counts as not open access.
        return service != null && service.isFree();
    }

    public static Task share(Service service, Article article, ShareRequest request) {
        return new Task(service, article, request);
    }

    /** The bookmarking, started by start(). */
    public static final class Task {
        public final Service service;
        public final Article article;
        public final ShareRequest request;

        Task(Service service, Article article, ShareRequest request) {
            this.service = service;
            this.article = article;
            this.request = request;
        }

        public Disposable start() {
            // The request runs on the io scheduler, and request gets its result on the main
            // thread, so it may touch views. Disposing the returned value stops the delivery.
            return FeedApi.addBookmark(service, article).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(request);
        }
    }
}
