package presenters;

import io.reactivex.functions.Consumer;
import posts.Post;

/**
 * The post for the editor has arrived: kind 0 a new post (created on the service or taken from the
 * draft), kind 1 a post loaded from the service. Either becomes the presenter's post and is shown.
 */
public final class PostResultConsumer implements Consumer<Post> {
    public final PostPresenterImpl presenter;
    public final int kind;

    public PostResultConsumer(PostPresenterImpl presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Post post) {
        // Both kinds are handled alike. setPost also hides the progress and renders the post.
        presenter.setPost(post);
    }
}
