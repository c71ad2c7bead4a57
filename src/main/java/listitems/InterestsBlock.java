/*
 * Puts a list of interest suggestions into a single list row of view type 9.
 */
package listitems;

import java.util.List;

import search.SearchSuggestion;

/**
 * A row of interests to follow, side by side (InterestsCarouselHolder).
 */
public class InterestsBlock implements Block {
    public static final int VIEW_TYPE = 9;

    public final List<SearchSuggestion> interests;

    public InterestsBlock(List<SearchSuggestion> interests) {
        this.interests = interests;
    }

    @Override
    public long getItemId() {
        // The id follows the list's contents, so it changes when they change, and two rows with
        // equal lists share an id.
        return interests.hashCode();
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
