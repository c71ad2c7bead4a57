package subscription.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.functions.BiConsumer;

/**
 * Runs when a request of a screen ends (its answer or its error), by kind: 0 puts the keyboard
 * away, so the outcome shows over the form.
 */
public final class ActivityEventHandler implements BiConsumer<Object, Throwable> {
    public final Context context;
    public final int kind;

    public ActivityEventHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Runs the same for an answer and an error; both arguments are ignored.
     */
    @Override
    public void accept(Object result, Throwable error) {
        // Only an Activity has a focused view; any other context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No focused view means there is no window token to hide the keyboard from.
        if (focus != null && keyboard != null) {
            keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
