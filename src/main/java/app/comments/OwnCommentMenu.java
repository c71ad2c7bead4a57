/*
 * Menu entries for the signed-in user's own comment, keyed by the ids CommentMenuClickListener
 * switches on: share (0), copy (1), edit (2) and delete (3). Labels come from string resources.
 */
package app.comments;

import android.util.SparseArray;

import app.di.AppServices;
import com.evsanor.calgarysun.market2.R;

public class OwnCommentMenu extends SparseArray<String> {
    public OwnCommentMenu(CommentMenuClickListener context) {
        put(0, AppServices.getInstance().context.getString(R.string.share_comment));
        put(1, AppServices.getInstance().context.getString(R.string.menu_copy));
        put(2, AppServices.getInstance().context.getString(R.string.edit));
        put(3, AppServices.getInstance().context.getString(R.string.delete_comment));
    }
}
