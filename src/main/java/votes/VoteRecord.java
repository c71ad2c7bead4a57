package votes;

/**
 * The user's vote on an article (1 up, any other value down), with the vote it replaced (0 when
 * there was none).
 */
public class VoteRecord {
    public final String articleId;
    public int vote;
    /**
     * Stays 0 from the constructor, meaning no earlier vote, until something sets it.
     */
    public int previousVote;

    public VoteRecord(String articleId, int vote) {
        this.articleId = articleId;
        this.vote = vote;
    }

    public int getVote() {
        return vote;
    }
}
