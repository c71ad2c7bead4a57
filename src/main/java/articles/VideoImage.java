package articles;

/**
 * The poster image of an article's video; mediaUrl is the video itself.
 */
public class VideoImage extends ArticleImage {
    public String mediaUrl;

    public VideoImage(String id, String url, String mediaUrl) {
        // The size is unknown here, so getAspectRatio gives 0 until width and height are set.
        super(id, url, 0, 0);
        this.mediaUrl = mediaUrl;
        this.isVideo = true;
    }
}
