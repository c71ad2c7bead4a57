package listitems;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The header row of a feed section of a type the service names (SectionHeaderViewHolder): the
 * section's title, subtitle, type and category.
 */
public class HomeFeedItem extends ListItem {
    public static final int VIEW_TYPE = 8;

    public final HomeFeedSection section;

    public HomeFeedItem(HomeFeedSection section) {
        // section must not be null: its title goes to the list item and its id and subtitle are
        // read later.
        super(section.title);
        this.section = section;
    }

    @Override
    public String getId() {
        // Can be null when the service sent the section without an id.
        return section.id;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return section.subtitle;
    }
}
