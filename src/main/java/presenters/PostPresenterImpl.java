/*
 * Holds the post being edited and publishes it. publish first pulls the editor's current title and
 * items into the post, then marks it published and sends it through postSaver, with results
 * handled on the main thread. On success the editor closes. On failure the flag is reset and a
 * toast is shown. Pending sends are held in disposables and dropped by destroy.
 */
package presenters;

import android.app.Activity;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import java.util.List;

import app.payment2.CreatePostFragment;
import app.util.ServiceAccess;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import mvp.BasePresenter;
import posts.Post;
import posts.PostContent;

/**
 * The post editor's presenter: holds the post, takes the editor's content into it, keeps drafts
 * (postSaver) and publishes.
 */
public class PostPresenterImpl implements PostPresenter, BasePresenter {
    public final PostView view;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final PostSaver postSaver = new PostSaver();
    /**
     * An empty post until setPost replaces it with the one loaded or created for the editor.
     */
    public Post post = new Post();

    public PostPresenterImpl(PostView view) {
        this.view = view;
    }

    /** The post loaded or created for the editor; the editor shows it. */
    public void setPost(Post post) {
        this.post = post;
        view.dismissProgress();
        view.renderPost(post);
    }

    @Override
    public void updatePost(PostContent.PostTitle title, List<PostContent.PostItem> items) {
        // A null title or item list becomes an empty one, and the items are copied, so the
        // editor's list is not shared.
        post.getContent().setTitle(title);
        post.getContent().setItems(items);
    }

    @Override
    public void publish() {
        // The view must be a CreatePostFragment, because collecting the content and closing are
        // done through it.
        final CreatePostFragment fragment = (CreatePostFragment) view;
        android.util.Pair<PostContent.PostTitle, List<PostContent.PostItem>> content = fragment.collectPost();
        updatePost(content.first, content.second);
        post.published = true;
        view.showProgress();
        disposables.add(postSaver.send(ServiceAccess.getService(), post)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object answer) {
                        view.dismissProgress();
                        fragment.finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // The post is marked unpublished again because the service did not take
                        // it.
                        post.published = false;
                        view.dismissProgress();
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            Toast.makeText(activity, R.string.error_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void destroy() {
        // Disposes any pending send, so its callbacks no longer reach the editor.
        disposables.clear();
    }
}
