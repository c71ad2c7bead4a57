package social;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.functions.Consumer;

/**
 * Takes the votes the service gives for an article (the user's vote, up and down counts) and
 * keeps them as the latest known, for the vote row of its menu.
 */
public final class SocialInfoConsumer implements Consumer<Object> {
    /** The latest votes per article id: {user's vote, up, down}. */
    public static final Map<String, int[]> VOTES = new ConcurrentHashMap<>();

    public final String articleId;
    public final int kind;

    public SocialInfoConsumer(String articleId, int kind) {
        this.articleId = articleId;
        this.kind = kind;
    }

    @Override
    public void accept(Object votes) {
        // Votes without an article id are not kept.
        if (articleId != null) {
            // The value must be an int array {user's vote, up, down}, or the cast fails. Newer
            // votes replace older ones for the same article.
            VOTES.put(articleId, (int[]) votes);
        }
    }
}
