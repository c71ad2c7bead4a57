package popupactions;

import android.widget.PopupWindow;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

/**
 * The reading popup was closed: it lets go of its anchor and is told.
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    public final ArticleActionsPopup popup;

    public DismissListener(ArticleActionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        // The anchor is dropped before onDismissed runs, so the popup no longer holds that view.
        popup.anchorView = null;
        popup.onDismissed();
    }
}
