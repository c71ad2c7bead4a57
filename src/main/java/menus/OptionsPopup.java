/*
 * Builds a popup window whose content is a white vertical list of text lines, one per option
 * string in order. Tapping a line reports the line, this popup and its index to the listener. The
 * popup does not dismiss itself on a choice.
 */
package menus;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import app.theme.ViewStateUtils;

/**
 * A popup of a list's options, a line each; choosing one tells the listener its position.
 */
public class OptionsPopup extends PopupWindow {
    public interface OnItemClickListener {
        void onItemClick(android.view.View view, OptionsPopup popup, int position);
    }

    public OptionsPopup(Context context, List<String> options, final OnItemClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = ViewStateUtils.dpToPx(12);
        for (int i = 0; i < options.size(); i++) {
            // Each lambda captures its own final copy of the index, so the line at i reports i. An
            // empty options list gives an empty popup.
            final int position = i;
            TextView line = new TextView(context);
            line.setText(options.get(i));
            line.setPadding(padding, padding, padding, padding);
            line.setOnClickListener(view -> listener.onItemClick(view, OptionsPopup.this, position));
            list.addView(line);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
