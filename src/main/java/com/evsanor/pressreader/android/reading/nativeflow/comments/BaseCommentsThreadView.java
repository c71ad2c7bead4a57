/*
 * Lays out the vertical frame of a comments thread and owns one Composer, which holds the draft
 * and records whether it is a reply, an edit or a new comment. The Composer is created here but
 * not added to the layout. A subclass places it (CommentsThreadView adds it below its list) and
 * reads replyTo, editing and attachment when it sends.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evsanor.calgarysun.market2.R;

import model.PageRef;

/**
 * The frame of a comments thread: the list above, the composer of a new comment, a reply or an
 * edit below.
 */
public class BaseCommentsThreadView extends LinearLayout {
    public final Composer composer;

    public BaseCommentsThreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        composer = new Composer(context);
    }

    /** Where the user writes: a new comment, a reply to replyTo, or the new text of editing. */
    public static class Composer extends LinearLayout {
        public final EditText input;
        public final Button send;
        public PageRef replyTo;
        public PageRef editing;
        public Uri attachment;

        public Composer(Context context) {
            super(context);
            input = new EditText(context);
            input.setHint(R.string.reading_comment_hint);
            // A width of 0 with weight 1 gives the input all the room the send button leaves.
            addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            send = new Button(context);
            send.setText(R.string.reading_comment_send);
            addView(send);
        }

        public void replyTo(PageRef comment) {
            // replyTo and edit each clear the other's field, so at most one of the two is set. A
            // reply keeps any text already typed and only changes the hint.
            editing = null;
            replyTo = comment;
            input.setHint(getContext().getString(R.string.reading_comment_reply_hint, comment.getUsername()));
            input.requestFocus();
        }

        public void edit(PageRef comment) {
            replyTo = null;
            editing = comment;
            // Editing replaces whatever is in the input with the comment's current text.
            input.setText(comment.text);
            input.requestFocus();
        }

        public void onAttachmentPicked(Uri uri) {
            attachment = uri;
        }

        public void clear() {
            // Resets both modes and the attachment, empties the input and restores the default
            // hint, ready for a new comment.
            replyTo = null;
            editing = null;
            attachment = null;
            input.setText("");
            input.setHint(R.string.reading_comment_hint);
        }
    }
}
