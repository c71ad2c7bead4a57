/*
 * Builds the phone start page in code: a scroll view over a vertical list with one row per id from
 * SettingsFragment.Companion. Each row's text comes from SettingsSections.titleOf and its view
 * from SettingsMenuFragment.sectionRow. A tapped row hands its id to the listener, which decides
 * how the section is opened.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.payment2.SettingsFragment;

/**
 * The first page of the settings on phones: the list of sections; a tap opens that section in its
 * place.
 */
public class SettingsStartFragment extends Fragment {
    /**
     * The host sets this before taps arrive; while it is null, a tap does nothing.
     */
    public SettingsMenuFragment.SettingsMenuListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        // The id is final so that each click listener keeps its own row's id rather than the last
        // one in the loop.
        for (final int id : SettingsFragment.Companion.getSectionIds()) {
            TextView row = SettingsMenuFragment.sectionRow(context, SettingsSections.titleOf(id));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openSection(id);
                    }
                }
            });
            rows.addView(row);
        }
        return scroll;
    }
}
