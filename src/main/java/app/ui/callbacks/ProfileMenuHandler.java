/*
 * Handles profile callbacks, selected by mode. As a Consumer, mode 0 ignores the value and any
 * other mode ends the loading state and prints the emitted Throwable. As a menu listener, it
 * starts taking a photo or picking from the gallery.
 */
package app.ui.callbacks;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.ProfileView;

import io.reactivex.functions.Consumer;

public final class ProfileMenuHandler implements Consumer, PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final ProfileView profileView;

    @Override
    public void accept(Object t) {
        switch (mode) {
            case 0:
                return;
            default:
                // Non-zero modes expect t to be a Throwable. Any other value throws
                // ClassCastException after loading has already been switched off.
                profileView.setLoading(false);
                ((Throwable) t).printStackTrace();
                return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FlowBlockListView listView = profileView;
        if (menuItem.getItemId() == R.id.menu_photo) {
            listView.controller.takePhoto();
        } else if (menuItem.getItemId() == R.id.menu_gallery) {
            listView.controller.pickFromGallery();
        }
        // Returns true for every item, including items that match neither id, so the click always
        // counts as handled.
        return true;
    }

    public ProfileMenuHandler(ProfileView profileView, int i) {
        this.mode = i;
        this.profileView = profileView;
    }
}
