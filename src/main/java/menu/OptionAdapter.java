/*
 * Adapts a list of MenuItem2 entries for an AdapterView and builds a fresh view for each row on
 * every call. Entries with a layout are inflated and handed to a binder, with binder preferred
 * over customView. Plain entries get a padded row with the icon before the title, which runs the
 * entry on tap. Disabled rows are dimmed to half opacity.
 */
package menu;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.theme.ViewStateUtils;

/**
 * The rows of a menu of MenuItem2 entries: an icon and a title, or an entry's own layout filled
 * by its binder. A tap on a row runs its entry.
 */
public class OptionAdapter extends BaseAdapter {
    public final Context context;
    public final List<? extends MenuItem2> items;

    public OptionAdapter(Context context, List<? extends MenuItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when entries are added or removed before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MenuItem2 item = items.get(position);
        View view;
        // Custom-layout rows get no click listener from this method.
        if (item.getLayout() != 0) {
            view = LayoutInflater.from(context).inflate(item.getLayout(), parent, false);
            MenuItem2.ViewBinder binder = item.binder != null ? item.binder : item.customView;
            if (binder != null) {
                binder.bindView(view);
            }
        } else {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The row has 16 dp of side padding and half that at top and bottom, and the same 16
            // dp separates the icon from the title. An iconRes of 0 shows no icon.
            int pad = ViewStateUtils.dpToPx(16);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            TextView title = new TextView(context);
            title.setId(android.R.id.text1);
            title.setText(item.title);
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            title.setCompoundDrawablePadding(pad);
            row.addView(title);
            row.setOnClickListener(v -> item.click(v, position));
            view = row;
        }
        view.setEnabled(item.enabled);
        view.setAlpha(item.enabled ? 1f : 0.5f);
        return view;
    }
}
