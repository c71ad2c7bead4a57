/*
 * Menu entries for a comment written by another user, keyed by the ids that
 * CommentMenuClickListener switches on: share (0), copy (1) and report (4). Edit and delete are
 * left out.
 */
package app.comments;

import android.util.SparseArray;

import app.di.AppServices;
import com.evsanor.calgarysun.market2.R;

public class OtherCommentMenu extends SparseArray<String> {
    public OtherCommentMenu(CommentMenuClickListener context) {
        put(0, AppServices.getInstance().context.getString(R.string.share_comment));
        put(1, AppServices.getInstance().context.getString(R.string.menu_copy));
        put(4, AppServices.getInstance().context.getString(R.string.report_comment));
    }
}
