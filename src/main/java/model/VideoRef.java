package model;

/**
 * A video attached to a comment: url is the video, poster the image shown for it.
 */
public class VideoRef extends MediaRef {
    public final String poster;

    public VideoRef(String url, String poster) {
        // MediaRef keeps the url. The poster is kept here as given, null included.
        super(url);
        this.poster = poster;
    }
}
