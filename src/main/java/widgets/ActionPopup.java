package widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import app.theme.ViewStateUtils;
import menu.MenuItem2;

/** A popup menu under an anchor: a line per option; choosing one tells the option's listener. */
public class ActionPopup extends PopupWindow {
    public ActionPopup(Context context, final List<MenuItem2> items) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = ViewStateUtils.dpToPx(12);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem2 item = items.get(i);
            final int position = i;
            TextView line = new TextView(context);
            line.setText(item.title);
            line.setPadding(padding, padding, padding, padding);
            line.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.listener != null) {
                        item.listener.onOptionSelected(view, item, position);
                    }
                }
            });
            list.addView(line);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
