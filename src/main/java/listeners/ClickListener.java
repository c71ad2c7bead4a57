/*
 * Expands a shortened comment in place when its read more is tapped, and hides that link because
 * the whole text now shows.
 */
package listeners;

import android.text.Html;
import android.view.View;

import app.comments.CommentThreadAdapter;

/**
 * The "read more" of a long comment: shows its whole text.
 */
public class ClickListener implements View.OnClickListener {
    public final CommentThreadAdapter.CommentViewHolder holder;
    public final String text;

    public ClickListener(CommentThreadAdapter.CommentViewHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        holder.text.setMaxLines(Integer.MAX_VALUE);
        // The text is parsed as HTML, so its markup shows as formatting.
        holder.text.setText(Html.fromHtml(text));
        holder.textMore.setVisibility(View.GONE);
    }
}
