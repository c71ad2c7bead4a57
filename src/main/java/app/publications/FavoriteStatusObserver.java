/*
 * Reacts to each FavoriteStatus emitted for a publication details screen by updating the follow
 * button and, when the status asks for it, announcing the change in a snackbar. The button's label
 * switches between following and follow. Its colour depends on the background flag given at
 * construction. When a notification is requested, a message built from the newspaper title is
 * shown, anchored above the subscribe container if that container is visible.
 */
package app.publications;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteStatusObserver implements Observer {
    public final PublicationDetailsController controller;
    public final boolean darkBackground;

    public FavoriteStatusObserver(PublicationDetailsController publicationDetailsController, boolean darkBackground) {
        this.controller = publicationDetailsController;
        this.darkBackground = darkBackground;
    }

    @Override
    public final void onChanged(Object obj) {
        String str;
        PublicationDetailsController publicationDetailsController = this.controller;
        boolean darkBackground = this.darkBackground;
        FavoriteStatus favoriteStatus = (FavoriteStatus) obj;
        Intrinsics.checkNotNullParameter(publicationDetailsController, "this$0");
        Button button = publicationDetailsController.followButton;
        // With no follow button, such as when the view is not created or already released, nothing
        // happens and no snackbar is shown.
        if (button != null) {
            Resources resources = button.getResources();
            button.setText(resources == null ? null
                    : resources.getString(favoriteStatus.isFavorite() ? R.string.following : R.string.follow));
            // Text is green only on a light background for a title that is not followed. A
            // followed title, or any dark background, gives white.
            button.setTextColor(button.getResources().getColor(!darkBackground && !favoriteStatus.isFavorite() ? R.color.pressreader_main_green : R.color.white));
            Intrinsics.checkNotNullExpressionValue(favoriteStatus, "favoriteStatus");
            if (favoriteStatus.getShowNotification()) {
                int i = favoriteStatus.isFavorite() ? R.string.you_are_following : R.string.you_are_no_longer_following;
                Resources resources2 = publicationDetailsController.getResources();
                // A missing resource yields an empty format string, so the snackbar text is empty
                // rather than the call failing.
                if (resources2 == null || (str = resources2.getString(i)) == null) {
                    str = "";
                }
                String format = String.format(str, Arrays.copyOf(new Object[]{favoriteStatus.getNewspaperTitle()}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                // Duration 0 is Snackbar.LENGTH_LONG, and the snackbar's parent is found starting
                // from the button.
                Snackbar snackbar = Snackbar.make(button, format, 0);
                View view = snackbar.getView();
                ((TextView) view.findViewById(R.id.snackbar_text)).setMaxLines(5);
                boolean anchorVisible = true;
                View anchorContainer = publicationDetailsController.subscribeToReadButtonContainer;
                // Visibility 0 is View.VISIBLE. A container that is missing, invisible or gone
                // leaves the snackbar at its default position.
                if (anchorContainer == null || anchorContainer.getVisibility() != 0) {
                    anchorVisible = false;
                }
                if (anchorVisible) {
                    // Anchor the snackbar above the visible subscribe button container
                    // The layout listener is moved from the old anchor to the new one so it never
                    // stays registered on a view no longer used.
                    snackbar.setAnchorView(publicationDetailsController.subscribeToReadButtonContainer);
                }
                snackbar.show();
            }
        }
    }
}
