package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;

/**
 * Status shown in place of a list while it loads or when it fails: a spinner with an optional
 * message while loading, or a message with a retry button after an error. Screens hook the retry
 * through getButton().
 */
public class LoadingStatusView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;
    private final Button button;

    public LoadingStatusView(Context context) {
        this(context, null);
    }

    public LoadingStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        button.setText(android.R.string.ok);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The view starts hidden until one of the show calls.
        hide();
    }

    /** The retry button shown with errors. */
    public View getButton() {
        return button;
    }

    /** Loading state: the spinner (when showProgress) with the message under it, if any. */
    public void showMessage(String text, boolean showProgress) {
        setVisibility(VISIBLE);
        progress.setVisibility(showProgress ? VISIBLE : GONE);
        setMessage(text);
        // The retry button appears only in the error state.
        button.setVisibility(GONE);
    }

    public void showMessage(String text) {
        showMessage(text, true);
    }

    /**
     * showMessage with default arguments: each set bit of mask (bit 1 showProgress) takes the
     * default value instead of the passed one.
     */
    public static void showMessage(LoadingStatusView view, String text, boolean showProgress, int mask, Object marker) {
        // showProgress defaults to true, as in the one-argument overload. A mask of 2 shows the
        // spinner even when showProgress is false.
        view.showMessage(text, (mask & 2) != 0 || showProgress);
    }

    /**
     * Error state: the message (or the connection error text when it is empty and the error is a
     * lost connection) with the retry button.
     */
    public void showError(String text, boolean noConnection) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        // Any other empty message is hidden, leaving only the retry button.
        if ((text == null || text.length() == 0) && noConnection) {
            text = getContext().getString(R.string.error_connection);
        }
        setMessage(text);
        button.setVisibility(VISIBLE);
    }

    /** Hides the whole status, for when the content is shown. */
    public void hide() {
        setVisibility(GONE);
    }

    private void setMessage(String text) {
        // A null or empty message hides its view, so it takes no space under the spinner.
        boolean has = text != null && text.length() > 0;
        message.setText(has ? text : "");
        message.setVisibility(has ? VISIBLE : GONE);
    }
}
