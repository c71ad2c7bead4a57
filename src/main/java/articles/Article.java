package articles;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One article of an issue or of the feed: its ids, texts, place in the issue, the user's
 * bookmark and collections, and the vote and comment counts. Two articles are equal when they
 * have the same id, so a bare Article with only the id set finds its place in a list.
 */
public class Article {

    /**
     * Key of the article in its issue (the region id of an issue article, the feed id otherwise).
     */
    public String id;

    /**
     * Server id of the article, used for comments, collections and stats.
     */
    public String articleId;

    public String title;
    public String slug;
    public String sectionName;
    public String date;
    public String postId;
    public String audioUrl;

    /**
     * Id of the bookmark that holds this article, or null when it is not bookmarked.
     */
    public String bookmarkId;

    /**
     * Zero-based page of the issue the article is on.
     */
    public int pageIndex;

    public int comments;

    /**
     * The user's own vote: 0 for none; upVotes and downVotes count all users, the user included.
     */
    public int currentVote;
    public int upVotes;
    public int downVotes;

    /**
     * What the user may read or hear of the article; null means no limit.
     */
    public ArticleAccess access;

    public Set<String> collectionIds = new HashSet<>();

    // Insertion order is kept, so the first name is the collection the article was added to first.
    public Set<String> mCollectionNames = new LinkedHashSet<>();

    /**
     * The article this one was found for (a similar article), or null for a top-level article.
     */
    public Article parentArticle;

    public Article() {
    }

    public String getId() {
        return id;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDate() {
        return date;
    }

    public String getPostId() {
        return postId;
    }

    public Set<String> getCollectionIds() {
        return collectionIds;
    }

    public boolean isBookmarked() {
        return bookmarkId != null;
    }

    /**
     * Sets the user's vote and the up and down counts together, as they come from the server.
     */
    public void setVoteCounts(int currentVote, int upVotes, int downVotes) {
        this.currentVote = currentVote;
        this.upVotes = upVotes;
        this.downVotes = downVotes;
    }

    /**
     * Same as setVoteCounts: likes are the up votes and dislikes the down votes.
     */
    public void updateLikes(int currentVote, int likes, int dislikes) {
        setVoteCounts(currentVote, likes, dislikes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Article)) return false;
        Article other = (Article) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "Article(id=" + id + ", title=" + title + ")";
    }
}
