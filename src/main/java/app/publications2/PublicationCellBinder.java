/*
 * Fills a PublicationCell from an IssueInfo: click listener, title, free badge, selection state,
 * and a thumbnail loaded through ImageLoader. Selection is asked of the optional
 * PublicationListener. updateSelection is public, so it can also be called alone to refresh a cell
 * after a selection change.
 */
package app.publications2;

import android.view.View;

import app.core.IssueInfo;
import kotlin.Unit;
import listeners.PublicationClickListener;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

public class PublicationCellBinder {
    public ImageLoader imageLoader = new ImageLoader();
    public PublicationListener listener;

    public interface PublicationListener extends ImageLoader.ImageFetcher {
        boolean isSelected(IssueInfo issueInfo);

        void onSelect(IssueInfo issueInfo);
    }

    public void bind(final PublicationCell publicationCell, final IssueInfo issueInfo) {
        publicationCell.setOnClickListener(new PublicationClickListener(this, issueInfo, publicationCell));
        // Reset runs before the fields are set, so it cannot undo them.
        publicationCell.reset();
        String title = issueInfo.getTitle();
        if (title == null) {
            title = "";
        }
        publicationCell.setName(title);
        boolean isFree = issueInfo.isFree();
        View badge = publicationCell.freeBadge;
        if (badge != null) {
            int i = 0;
            // Visibility 0 is View.VISIBLE for free issues and 8 is View.GONE for the rest, so the
            // badge takes no space when hidden.
            if (!isFree) {
                i = 8;
            }
            badge.setVisibility(i);
        }
        updateSelection(publicationCell, issueInfo);
        this.imageLoader.loadImage(publicationCell.getImage(), NewspaperInfo.create(issueInfo.getCid(), null), bitmap -> {
            publicationCell.setBitmap(bitmap);
            return Unit.INSTANCE;
        });
    }

    public final void updateSelection(PublicationCell publicationCell, IssueInfo issueInfo) {
        PublicationListener publicationListener = this.listener;
        boolean z = false;
        // Without a listener, every cell shows as not selected.
        if (publicationListener != null) {
            z = publicationListener.isSelected(issueInfo);
        }
        publicationCell.setSelected(z);
    }
}
