/*
 * Each click posts message 100003 with this comment to the handler, which decides what happens
 * next. The view-holder argument is ignored, so only the handler and the comment are kept.
 */
package app.comments;

import android.os.Handler;
import android.view.View;

import model.PageRef;

public class ReplyClickListener implements View.OnClickListener {
    public final Handler handler;
    public final PageRef comment;

    public ReplyClickListener(CommentThreadAdapter.CommentViewHolder holder, Handler handler, PageRef comment) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        handler.sendMessage(handler.obtainMessage(100003, comment));
    }
}
