package popupactions;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

/**
 * Cancel of a question the reading popup asked: the question closes, nothing is done.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final ArticleActionsPopup popup;

    public CancelClickListener(ArticleActionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog closes. The popup and what it holds are left as they are.
        dialog.dismiss();
    }
}
