/*
 * Plain list row with a title and an optional code, shown with view type 1 and no subtitle.
 */
package listitems;

public class ListItem implements Block {

    public int code;
    public String title;

    public ListItem(String title)
    {
        this.title = title;
    }

    @Override
    public long getItemId() {
        // ListItem does not override hashCode, so ids follow object identity.
        return hashCode();
    }

    public ListItem(int code, String title)
    {
        this.code = code;
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
