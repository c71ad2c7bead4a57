package app.comments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A vote on the article in the head of its comments: sent to the thread's handler as message
 * 100006 with the vote (+1 or -1).
 */
class ArticleVoteListener implements View.OnClickListener {
    public final CommentThreadAdapter.CommentHeaderHolder holder;
    public final int vote;

    ArticleVoteListener(CommentThreadAdapter.CommentHeaderHolder holder, int vote) {
        this.holder = holder;
        this.vote = vote;
    }

    @Override
    public void onClick(View view) {
        // The adapter is looked up from the row's parent at click time; a row that is not in a
        // list sends nothing.
        RecyclerView list = (RecyclerView) holder.itemView.getParent();
        CommentThreadAdapter adapter = list != null ? (CommentThreadAdapter) list.getAdapter() : null;
        if (adapter != null) {
            // The vote travels as the message's obj, boxed as an Integer.
            adapter.handler.sendMessage(adapter.handler.obtainMessage(100006, vote));
        }
    }
}
