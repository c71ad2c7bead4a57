package binding;

import android.view.View;

import com.evsanor.calgarysun.market2.R;

import io.reactivex.functions.Consumer;

/**
 * A screen's view following a state of its view model; kind 1: the selection mode of My Library
 * shows the selection's actions (R.id.toolbar) in place of the menu button (R.id.menu).
 */
public final class ViewStateConsumer implements Consumer<Boolean> {
    public final View view;
    public final int kind;

    public ViewStateConsumer(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean on) {
        // A null value counts as not selecting, so the menu button shows.
        boolean selecting = Boolean.TRUE.equals(on);
        View actions = view.findViewById(R.id.toolbar);
        View menu = view.findViewById(R.id.menu);
        // Only the views found under R.id.toolbar and R.id.menu change. A missing one is skipped.
        // The two are always set to opposite visibility.
        if (actions != null) {
            actions.setVisibility(selecting ? View.VISIBLE : View.GONE);
        }
        if (menu != null) {
            menu.setVisibility(selecting ? View.GONE : View.VISIBLE);
        }
    }
}
