package listeners;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

/**
 * The "see all" of a publications section header: tells the header's listener.
 */
public final class SeeAllClickListener implements View.OnClickListener {
    public final PublicationsHeaderView header;

    public SeeAllClickListener(PublicationsHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so one set after binding still hears taps; with none,
        // nothing happens.
        PublicationsHeaderView.SeeAllListener listener = header.getListener();
        if (listener != null) {
            listener.onSeeAllClicked();
        }
    }
}
