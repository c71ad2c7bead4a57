package listeners;

import android.view.View;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

/** "See all" of a hub header: tells the header's listener. */
public final class SeeAllClickListener implements View.OnClickListener {
    private final PublicationsHeaderView header;

    public SeeAllClickListener(PublicationsHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        PublicationsHeaderView.SeeAllListener listener = header.getListener();
        if (listener != null) {
            listener.onSeeAllClicked();
        }
    }
}
