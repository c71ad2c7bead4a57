package listitems;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The row under a feed section's articles that leads on to the whole section ("More from ...").
 */
public class SectionItem implements Block {

    /** View type of the rows that lead on to a section. */
    public static final int VIEW_TYPE = 6;

    public final HomeFeedSection feedSection;

    public SectionItem(HomeFeedSection feedSection) {
        this.feedSection = feedSection;
    }

    @Override
    public long getItemId() {
        // Every section without an id shares the id 0.
        return feedSection.id == null ? 0 : feedSection.id.hashCode();
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
