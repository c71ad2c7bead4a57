package menu;

import android.view.View;

/** An option of a screen's popup menu: its icon and title, and who handles it. */
public class MenuItem2 {
    /** Handles a chosen option. */
    public interface OptionListener {
        void onOptionSelected(View view, MenuItem2 item, int position);
    }

    public final int id;
    public final int iconRes;
    public final String title;
    public final String subtitle;
    public final boolean checked;
    public final OptionListener listener;

    public MenuItem2(int id, int iconRes, String title, String subtitle, boolean checked, OptionListener listener) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.listener = listener;
    }
}
