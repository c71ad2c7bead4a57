package smartpopup;

import com.evsanor.pressreader.android.core.Service;

import app.config2.AppConfig;
import app.di.AppServices;

/**
 * The entries the reading popup may offer, from the app's features: page and text view, translate,
 * comments, save (bookmark), listen, share, copy, edit and delete of one's post, font size, votes.
 */
public class PopupFeatures {
    public boolean pageView;
    public boolean textView;
    public boolean translate;
    public boolean comments;
    public boolean bookmark;
    public boolean listen;
    public boolean share;
    /**
     * Copy and font size are on for every article. The other entries stay off unless the flags
     * below turn them on.
     */
    public boolean copy = true;
    public boolean editDelete;
    public boolean font = true;
    public boolean voting;

    /** The features the app's configuration turns on for articles of service. */
    public PopupFeatures(Service service) {
        // The flags are app-wide, so service does not change the result.
        AppConfig.FeatureFlags flags = AppServices.getInstance().getSettings().featureFlags;
        translate = flags.isTranslateEnabled();
        comments = flags.isCommentsEnabled();
        bookmark = flags.isBookmarksEnabled();
        // Sharing is on unless the configuration hides it.
        share = !flags.isHideSharing();
        voting = flags.isVoteEnabled();
    }
}
