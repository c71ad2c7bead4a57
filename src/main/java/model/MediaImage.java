package model;

import articles.ArticleImage;

/**
 * An attachment of a comment shown as an image: a picture itself, a video by its poster.
 */
public class MediaImage extends ArticleImage {
    public final MediaRef media;

    public MediaImage(MediaRef media) {
        // media must not be null. A video shows its poster, a picture its own url; the sizes are
        // left 0.
        super(null, media instanceof VideoRef ? ((VideoRef) media).poster : media.url, 0, 0);
        this.media = media;
        this.isVideo = media instanceof VideoRef;
    }
}
