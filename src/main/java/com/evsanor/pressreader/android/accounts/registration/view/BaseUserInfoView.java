package com.evsanor.pressreader.android.accounts.registration.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A form of the account's user info, shown as a dialog page; its host listens for it to close, to
 * be laid out again, or for the profile to have been saved.
 */
public class BaseUserInfoView extends LinearLayout {

    /**
     * The host's callbacks. A form calls them only while a listener is set.
     */
    public interface Listener {
        void close();

        void onRefreshRequested();

        void onProfileUpdated();
    }

    /**
     * May be null. Subclasses check before calling it.
     */
    protected Listener listener;

    public BaseUserInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }
}
