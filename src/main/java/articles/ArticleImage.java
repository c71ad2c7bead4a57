package articles;

/**
 * An image of an article: its id and url, caption and credit, its size in pixels, whether it is a
 * video's poster, and the article it belongs to.
 */
public class ArticleImage {
    public String id;
    public String url;
    public String caption;
    public String credit;
    public int width;
    public int height;
    public boolean isVideo;
    public Article article;

    public ArticleImage() {
    }

    public ArticleImage(String id, String url, int width, int height) {
        this.id = id;
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** A copy of other. */
    public ArticleImage(ArticleImage other) {
        this.id = other.id;
        this.url = other.url;
        this.caption = other.caption;
        this.credit = other.credit;
        this.width = other.width;
        this.height = other.height;
        this.isVideo = other.isVideo;
        // The article is shared, not copied: both images point to the same Article.
        this.article = other.article;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Takes the texts of other (a translation of this image) where it has them; the image itself
     * stays.
     */
    public void merge(ArticleImage other) {
        if (other == null) {
            return;
        }
        // Null texts of other leave this image's own; any non-null text, empty included, replaces
        // them.
        if (other.caption != null) {
            caption = other.caption;
        }
        if (other.credit != null) {
            credit = other.credit;
        }
    }

    /** Height over width; 0 when the size is unknown. */
    public float getAspectRatio() {
        // For example 800 wide and 600 high gives 0.75; a width of 0 gives 0 rather than an
        // infinite ratio.
        return width > 0 ? (float) height / width : 0f;
    }
}
