/*
 * On click, sends a down-vote request as message 100001: the comment, vote value -1 and the stored
 * adapter position plus one. The view holder passed in is not kept.
 */
package app.comments;

import android.os.Handler;
import android.view.View;

import model.PageRef;

public class VoteDownClickListener implements View.OnClickListener {
    public final PageRef comment;
    public final Handler handler;
    public final int position;

    public VoteDownClickListener(CommentThreadAdapter.CommentViewHolder holder, PageRef comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Skips the send when the user's vote is already -1, so repeated taps do not resend. If
        // the vote is 0 or 1 and the position is 4, the request carries -1 and 5.
        if (comment.userVote != -1) {
            handler.sendMessage(handler.obtainMessage(100001, new CommentThreadAdapter.CommentVoteRequest(comment, -1, position + 1)));
        }
    }
}
