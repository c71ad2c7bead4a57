package presenters;

import java.util.List;

import posts.PostContent;

/**
 * Keeps the post being edited and sends it.
 */
public interface PostPresenter {
    /**
     * Takes the editor's title and items into the post without sending anything.
     */
    void updatePost(PostContent.PostTitle title, List<PostContent.PostItem> items);

    /** Publishes the post as it is now; the editor closes once the service has it. */
    void publish();
}
