package ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.theme.ViewStateUtils;

/**
 * A small menu of texts keyed by action ids (the keys of the array), shown at a view; the id of a
 * tapped row is its key.
 */
public class ItemMenuDialog extends PopupWindow {
    public final ListView listView;

    public ItemMenuDialog(Context context, final SparseArray<String> options) {
        super(context);
        List<String> titles = new ArrayList<>();
        // Rows follow the array's ascending key order, not the order the options were put in.
        for (int i = 0; i < options.size(); i++) {
            titles.add(options.valueAt(i));
        }
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
            @Override
            public long getItemId(int position) {
                // The id a click listener receives is the option's key, so listeners act on action
                // ids rather than positions.
                return options.keyAt(position);
            }

            @Override
            public boolean hasStableIds() {
                // True because each row's id is its key and keys are unique in the array.
                return true;
            }
        });
        setContentView(listView);
        setWidth(ViewStateUtils.dpToPx(220));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
