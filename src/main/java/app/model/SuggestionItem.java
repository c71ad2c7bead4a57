package app.model;

import android.content.Context;

/**
 * A row of the search screen's suggestions: the header of a group, or a text to search for.
 */
public abstract class SuggestionItem {

    /** The text that a tap on the row searches for; null for a header. */
    public String getQuery() {
        // Text rows override this. A null query means a tap on the row searches for nothing.
        return null;
    }

    /** The text the row shows. */
    public abstract String getLabel(Context context);
}
