/*
 * Shows a popup menu of actions for one comment when its menu control is clicked. It compares the
 * signed-in user's id with the comment's author to pick between OwnCommentMenu and
 * OtherCommentMenu. A tapped row becomes a Handler message carrying the comment, or a vote request
 * for id 3. The menu is anchored to the holder's contextMenu view and is dismissed on the item
 * view's first later layout change.
 */
package app.comments;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import app.di.AppServices;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import ui.ItemMenuDialog;
import ui.MenuItemClickWrapper;
import model.PageRef;

public class CommentMenuClickListener implements View.OnClickListener {
    public final CommentThreadAdapter.CommentViewHolder holder;
    public final Handler handler;
    public final PageRef comment;
    public final Service service;

    public CommentMenuClickListener(CommentThreadAdapter.CommentViewHolder holder, Handler handler, PageRef comment, Service service) {
        this.holder = holder;
        this.handler = handler;
        this.comment = comment;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        SparseArray<String> menuOptions;
        Context c = v.getContext();
        if (service.userId == comment.userId) {
            menuOptions = new OwnCommentMenu(this);
        } else {
            menuOptions = new OtherCommentMenu(this);
        }

        // SparseArray.remove works by key, not by index, so this drops only the share entry (key
        // 0). Copy, edit and the other entries keep their ids, so the switch below still maps them
        // correctly.
        if(AppServices.getInstance().getSettings().features.shareHidden) {
            menuOptions.remove(0);
        }

        final ItemMenuDialog menu = new ItemMenuDialog(c, menuOptions);
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch ((int) id) {
                    case 0:
                        handler.sendMessage(handler.obtainMessage(100005, comment));
                        break;
                    case 1:
                        handler.sendMessage(handler.obtainMessage(100008, comment));
                        break;
                    case 2:
                        handler.sendMessage(handler.obtainMessage(100004, comment));
                        break;
                    case 3:
                        // Unlike the other rows, this one sends a vote request rather than the
                        // bare comment: value 0 and the adapter position plus one. For example,
                        // position 2 gives a request of 0 and 3.
                        handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.CommentVoteRequest(comment, 0, position + 1)));
                        break;
                    case 4:
                        handler.sendMessage(handler.obtainMessage(100009, comment));
                        break;
                }
            }
        };
        menu.listView.setOnItemClickListener(new MenuItemClickWrapper(menu, listener));
        menu.showAt(holder.contextMenu);

        // Dismiss the menu on the first layout change of the item.
        holder.itemView.addOnLayoutChangeListener(new RecyclerViewEx.LayoutChangeListener() {
            @Override
            public void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Unregistering first makes this run once per opened menu. Without it, listeners
                // from earlier clicks would pile up and fire on every later layout of the item.
                holder.itemView.removeOnLayoutChangeListener(this);
                if (menu.isShowing()) {
                    menu.dismiss();
                }
            }
        });
    }
}
