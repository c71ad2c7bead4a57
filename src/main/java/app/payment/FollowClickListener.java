package app.payment;

import android.view.View;
import android.widget.Button;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;

import categories.CategoryController;

/**
 * The follow button of a category feed; following tells whether the user follows the category's
 * interest now. A tap follows it or stops following it, and the button shows the new state.
 */
public final class FollowClickListener implements View.OnClickListener {
    public final CategoryController controller;
    public final CategoryView view;
    public final boolean following;

    public FollowClickListener(CategoryController controller, CategoryView view, boolean following) {
        this.controller = controller;
        this.view = view;
        this.following = following;
    }

    @Override
    public void onClick(View v) {
        boolean follow = !following;
        controller.setFollowed(view, follow);
        // Only a Button is relabelled and given a new listener with the flipped state, since this
        // one's state is final; on any other view the next tap repeats the same change.
        if (v instanceof Button) {
            ((Button) v).setText(follow ? R.string.following : R.string.follow);
            v.setOnClickListener(new FollowClickListener(controller, view, follow));
        }
    }
}
