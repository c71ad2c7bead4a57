package holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.FlowListener;
import items.FollowItem;

/**
 * A row of a list of profiles to follow: the image, and the follow button that shows whether the
 * item is followed.
 */
public class ArticleItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final FollowButton followButton;
    public FollowItem item;

    public ArticleItemViewHolder(View itemView, ImageView image, FollowButton followButton) {
        super(itemView);
        this.image = image;
        this.followButton = followButton;
    }

    /** Redraws the follow state of the bound item. */
    public void refresh(FlowListener listener) {
        // With no item, target or state, the button is left as it is.
        if (item == null || item.target == null || item.target.state == null) {
            return;
        }
        followButton.setSelected(item.target.state.isFollowing);
        // A check mark when followed, "+" otherwise; the selected state matches.
        followButton.setText(item.target.state.isFollowing ? "\u2713" : "+");
    }

    /** A button that is disabled while the follow request it started runs. */
    public static class FollowButton extends AppCompatButton {
        private boolean loading;

        public FollowButton(Context context) {
            super(context);
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
            // Disabled while loading so a second tap can't start another request; half alpha shows
            // it.
            setEnabled(!loading);
            setAlpha(loading ? 0.5f : 1f);
        }

        public boolean isLoading() {
            return loading;
        }
    }
}
