/*
 * A row of covers built on one newspaper state, with the state's title as its subtitle.
 */
package listitems;

import app.newspapers.NewspaperState;

/**
 * A row of issue covers of the titles in state.
 */
public class NewspaperListBlock implements Block {
    public static final int VIEW_TYPE = 3;

    public final NewspaperState state;

    public NewspaperListBlock(NewspaperState state) {
        this.state = state;
    }

    @Override
    public long getItemId() {
        // The id follows the state object's identity, not its contents, so a rebuilt state gets a
        // new id.
        return System.identityHashCode(state);
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @Override
    public String getSubtitle() {
        return state.title;
    }
}
