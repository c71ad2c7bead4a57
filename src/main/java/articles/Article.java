package articles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import model.IssueKey;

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

    /**
     * The collections field and getCollections share this set, so a change through any of them
     * shows in all.
     */
    public Set<String> collectionIds = new HashSet<>();

    // Insertion order is kept, so the first name is the collection the article was added to first.
    public Set<String> mCollectionNames = new LinkedHashSet<>();

    /**
     * The article this one was found for (a similar article), or null for a top-level article.
     */
    public Article parentArticle;

    /** The names of the collections the article is in: the same set as mCollectionNames. */
    public final Set<String> collectionNames = mCollectionNames;

    /** The article's author (its byline); null when the article names none. */
    public String author;

    /** The collections the article is in: the same set as collectionIds. */
    public final Set<String> collections = collectionIds;

    /** The issue the article belongs to; null for a feed article. */
    public IssueKey issueKey;

    /** Where the article is in its issue: page and section titles. */
    public final Location location = new Location();

    /** The article's images in their order, and the one the reader picked as the main image. */
    public final List<ArticleImage> images = new ArrayList<>();
    public ArticleImage selectedImage;

    /** The outside source (a feed or a site) that published the article; null for an issue article. */
    public Source source;

    /** The block of the article's text the reader is at; null until one is known. */
    public model.TextBlock textBlock;

    /** The language of the text (an ISO code), the text itself (paragraphs split by blank lines) and its web link. */
    public String language;
    public String text;
    public String url;

    /** The topics of the article, each opening the articles that share it. */
    public final List<ArticleTag> tags = new ArrayList<>();

    /** The images as the reader shows them once set (a translation merges them); getImages reads it. */
    public List<ArticleImage> imageList;

    /** Whether the article takes comments. */
    public boolean commentsAllowed = true;

    /** The key of the article across translations: its server id, else its id. */
    public String getKey() {
        return articleId != null ? articleId : id;
    }

    /** Takes the collection ids of the service's list of the article's collections (ids or {id}). */
    public void setCollections(com.google.gson.JsonArray collections) {
        // Cleared first, so the set mirrors the list exactly; an empty array leaves no
        // collections.
        collectionIds.clear();
        for (com.google.gson.JsonElement item : collections) {
            // An object element must carry an "id" member, else get gives null and getAsString
            // throws.
            collectionIds.add(item.isJsonObject() ? item.getAsJsonObject().get("id").getAsString() : item.getAsString());
        }
    }

    public boolean canComment() {
        return commentsAllowed;
    }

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

    /** The ids of the collections the article is in (the collectionIds set). */
    public Set<String> getCollections() {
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
        // Equality rests on id alone: articles with the same id but different articleIds are
        // equal, and so are two articles with a null id.
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "Article(id=" + id + ", title=" + title + ")";
    }

    public model.TextBlock getTextBlock() {
        return textBlock;
    }

    /** A copy of the image list, which the caller may change. */
    public List<ArticleImage> getImages() {
        // Once imageList is set it wins over images, even when it is empty.
        return new ArrayList<>(imageList != null ? imageList : images);
    }

    /** The first image, or null for an article without images. */
    public ArticleImage getFirstImage() {
        // Reads images, not imageList, so after a translation sets imageList this can differ from
        // the first element of getImages.
        return images.isEmpty() ? null : images.get(0);
    }

    /** The section the article is in, or null when it has no section name. */
    public Section getSection() {
        // A new Section on every call; compare them by title, not by identity.
        return sectionName == null ? null : new Section(sectionName);
    }

    /** A section of an issue, by its title. */
    public static final class Section {
        public final String title;

        public Section(String title) {
            this.title = title;
        }
    }

    /** The place of an article in its issue: its one-based page number and its section titles. */
    public static final class Location {
        public int pageNumber;
        /**
         * Starts empty rather than null, so it can be shown as it is.
         */
        public String sectionTitles = "";
    }

    /** The publisher of a feed article: its name, a short description and its logo. */
    public static final class Source {
        public String name;
        public String description;
        public String logoUrl;
        public String url;

        public Source() {
        }

        public Source(String name, String description, String logoUrl, String url) {
            this.name = name;
            this.description = description;
            this.logoUrl = logoUrl;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The title as a block of text, as the trackers report it; null without a title. */
    public model.TextBlock getTitleBlock() {
        return title == null ? null : new model.TextBlock(title);
    }

    /** The author as a block of text; null when the article names none. */
    public model.TextBlock getAuthor() {
        return author == null ? null : new model.TextBlock(author);
    }

    /** How a feed shows the article: "large" asks for a large card; null for the feed's usual card. */
    public String layout;

    /** The start of the article's text, as a feed shows it under the title; null without one. */
    public model.TextBlock summary() {
        return slug == null ? null : new model.TextBlock(slug);
    }
}
