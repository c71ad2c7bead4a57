package opinions;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import json.JsonUtils;

/**
 * The opinion a comment gives on its article, as a line of text in the comment's container; a tap
 * on it goes to its listener.
 */
public class OpinionWidget {
    public final ViewGroup container;
    public final TextView label;
    public JsonObject opinion;

    public OpinionWidget(ViewGroup container) {
        this.container = container;
        // The container is emptied first, so the label is its only child.
        container.removeAllViews();
        label = new TextView(container.getContext());
        container.addView(label);
    }

    public void bind(JsonObject opinion) {
        this.opinion = opinion;
        // An opinion without text shows an empty label.
        label.setText(JsonUtils.optString(opinion, "", "text"));
    }
}
