/*
 * Shows an article's up and down vote counts in two text views placed side by side. The view
 * matching the user's current vote is marked as selected.
 */
package voting;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import articles.Article;

/**
 * The up and down vote counts of an article.
 */
public class VotePanel extends LinearLayout {
    public Article article;
    public final TextView upVotes;
    public final TextView downVotes;

    public VotePanel(Context context) {
        super(context);
        upVotes = new TextView(context);
        downVotes = new TextView(context);
        addView(upVotes);
        addView(downVotes);
    }

    /** Shows the counts of the article. */
    public void update() {
        if (article == null) {
            return;
        }
        upVotes.setText(String.valueOf(article.upVotes));
        downVotes.setText(String.valueOf(article.downVotes));
        // A positive currentVote marks the up count, a negative one marks the down count, and zero
        // marks neither.
        upVotes.setSelected(article.currentVote > 0);
        downVotes.setSelected(article.currentVote < 0);
    }
}
