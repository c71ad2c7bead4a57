package menu;

import android.view.View;

/**
 * One entry of a menu of options (see OptionAdapter): an icon and a title that run an action or
 * tell a listener when tapped, or a row of its own layout that a binder fills.
 */
public class MenuItem2 {
    /**
     * Told of a tap on an entry. The menus name the call differently; each listener takes the one
     * its menu uses, and the others lead to it.
     */
    public interface OptionListener {
        /**
         * Each default passes to the next, onItemClick to onOptionClick to onOptionSelected, which
         * does nothing, so a listener must override one of them.
         */
        default void onItemClick(View view, MenuItem2 item, int position) {
            onOptionClick(view, item, position);
        }

        default void onOptionClick(View view, MenuItem2 item, int position) {
            onOptionSelected(view, item, position);
        }

        default void onOptionSelected(View view, MenuItem2 item, int position) {
        }
    }

    /** Fills the view of an entry with its own layout. */
    public interface ViewBinder {
        void bindView(View view);
    }

    public int id;
    public int iconRes;
    public String title;
    public String subtitle;
    public boolean checked;
    public OptionListener listener;
    public Runnable action;
    public boolean enabled = true;
    public boolean showArrow;

    /** An entry of its own layout: layoutRes (or layoutId), filled by customView (or binder). */
    public int itemType = -1;
    public int layoutRes;
    public ViewBinder customView;
    public int viewType = -1;
    public int layoutId;
    public ViewBinder binder;

    public MenuItem2() {
    }

    public MenuItem2(int id, int iconRes, String title, String subtitle, OptionListener listener) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.listener = listener;
    }

    public MenuItem2(int id, int iconRes, String title, String subtitle, boolean checked, OptionListener listener) {
        this(id, iconRes, title, subtitle, listener);
        this.checked = checked;
    }

    public MenuItem2(int id, int iconRes, String title, Runnable action) {
        // Leaves the listener null, so click runs the action.
        this(id, iconRes, title, null, (OptionListener) null);
        this.action = action;
    }

    /** The layout of an entry of its own, or 0 for a plain one. */
    public int getLayout() {
        // layoutRes wins when both are set; 0 from both means a plain entry.
        return layoutRes != 0 ? layoutRes : layoutId;
    }

    /** Runs the entry as a tap on view at position does. */
    public void click(View view, int position) {
        // A disabled entry ignores taps entirely, action and listener alike.
        if (!enabled) {
            return;
        }
        // The action takes precedence: when it is set, the listener is never told.
        if (action != null) {
            action.run();
        } else if (listener != null) {
            // The tap enters the listener's chain at onItemClick.
            listener.onItemClick(view, this, position);
        }
    }
}
