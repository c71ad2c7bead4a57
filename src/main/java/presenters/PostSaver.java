package presenters;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;

import app.core.NetworkUtils;
import handlers.OfflinePostSource;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import posts.Post;

/**
 * Sends a post to the service: a post the service knows (it has an id) goes to posts/{id} (PUT),
 * a new one to posts (POST), whose answer gives it its id. Offline, the post is kept as the
 * device's draft instead. A draft's save, once begun, is not cancelled.
 */
public class PostSaver {

    public Completable save(final Service service, final Post post) {
        // Offline, the post only goes to the draft store. Nothing is sent and no id is assigned.
        if (!NetworkUtils.isNetworkConnected()) {
            return Completable.fromAction(() -> OfflinePostSource.INSTANCE.store(post));
        }
        // the editor saves its draft as it closes and clears its work right after: the save
        // runs to its end whatever its caller disposes
        Completable saving = send(service, post).ignoreElement().cache();
        // This subscription starts the request. Its errors are swallowed here, while the returned
        // Completable still reports them.
        saving.onErrorComplete().subscribe();
        return saving;
    }

    public Single<JsonElement> send(Service service, final Post post) {
        ServiceRequest request = post.id == null
                ? new ServiceRequest(service, "posts")
                : new ServiceRequest(service, "posts/" + post.id);
        request.setBody(post.toJson());
        Single<JsonElement> answer = post.id == null ? request.post() : request.put();
        return answer.doOnSuccess(new Consumer<JsonElement>() {
            @Override
            public void accept(JsonElement json) {
                Post stored = Post.fromJson(json);
                // An answer without an id keeps the id the post already had.
                if (stored.id != null) {
                    post.id = stored.id;
                }
                // The draft is cleared only after a published post is stored. A saved unpublished
                // post leaves it.
                if (post.published) {
                    OfflinePostSource.INSTANCE.clear();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
