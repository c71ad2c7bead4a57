/*
 * Shows the settings sections as a scrollable column of text rows built in code. onCreateView
 * makes the container and calls bind, which rebuilds the rows from SettingsFragment's section ids
 * and highlights the row at selectedIndex. A tap stores the new index, rebuilds the rows to move
 * the highlight, and then passes the section id to the listener.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.payment2.SettingsFragment;

/**
 * The column of settings sections beside the open section (tablets): the sections of
 * SettingsFragment.sectionIds, the one at selectedIndex highlighted; a tap opens that section.
 */
public class SettingsMenuFragment extends Fragment {

    public interface SettingsMenuListener {
        void openSection(int id);
    }

    public SettingsMenuListener listener;
    /**
     * This is a position in the id array, not a section id; if it changes after the view exists,
     * call bind to show it.
     */
    public int selectedIndex;
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        bind();
        return scroll;
    }

    public void bind() {
        // Before onCreateView there are no rows, so bind does nothing; onCreateView applies the
        // selection later.
        if (rows == null) {
            return;
        }
        rows.removeAllViews();
        final int[] ids = SettingsFragment.Companion.getSectionIds();
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            TextView row = sectionRow(rows.getContext(), SettingsSections.titleOf(ids[i]));
            row.setSelected(i == selectedIndex);
            // A faint translucent black tint (alpha 0x14) marks the selected row, and 0 clears the
            // tint on the others.
            row.setBackgroundColor(i == selectedIndex ? 0x14000000 : 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = index;
                    bind();
                    if (listener != null) {
                        listener.openSection(ids[index]);
                    }
                }
            });
            rows.addView(row);
        }
    }

    static TextView sectionRow(Context context, int titleRes) {
        TextView row = new TextView(context);
        row.setText(titleRes);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are converted from dp to pixels by the display density: at density 2, the 16 dp
        // padding is 32 px and the 56 dp minimum height is 112 px.
        int horizontal = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setMinHeight((int) (56 * context.getResources().getDisplayMetrics().density));
        row.setPadding(horizontal, 0, horizontal, 0);
        row.setClickable(true);
        return row;
    }
}
