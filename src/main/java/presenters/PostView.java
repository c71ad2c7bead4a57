package presenters;

import posts.Post;

/**
 * The post editor as its presenter sees it.
 */
public interface PostView {
    /**
     * Shown while the presenter's work runs, until dismissProgress.
     */
    void renderPost(Post post);

    void showProgress();

    void dismissProgress();
}
