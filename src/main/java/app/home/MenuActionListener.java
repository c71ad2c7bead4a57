/*
 * Handles choices from the library screen's popup menu: kind 0 turns on selection mode in the
 * fragment's view model, and any other kind opens a single-choice cleanup dialog. In both paths
 * the popup is dismissed before anything else happens.
 */
package app.home;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.calgarysun.market2.R;

import app.di.AppServices;
import dialogs.CleanupOptionClickListener;
import dialogs.DismissClickListener;
import menu.MenuItem2;
import widgets.ActionPopup;
import app.settings.GeneralSettingsFragment;
import viewmodel.MyLibraryViewModel;

public final class MenuActionListener implements MenuItem2.OptionListener {
    public final ActionPopup dialog;
    public final MyLibraryFragment owner;
    /**
     * Fixed at construction; 0 means enter selection mode, every other value means show the
     * cleanup dialog.
     */
    public final int kind;


    @Override
    public void onOptionSelected(View anchor, MenuItem2 item, int pos) {
        switch(kind) {
            case 0 :
                this.enterSelectionMode(anchor, item, pos);
                break;
            default:
                this.showCleanupDialog(anchor, item, pos);
                break;
        }
    }

    public MenuActionListener(ActionPopup dialog, MyLibraryFragment owner, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialog;
        this.owner = owner;
    }

    private void enterSelectionMode(View anchor, MenuItem2 item, int pos) {
        MyLibraryFragment owner = this.owner;
        ActionPopup dialog = this.dialog;

        dialog.dismiss();
        MyLibraryViewModel vm = owner.getViewModel();
        // The flag is set before the event is pushed on selectionModeChanges, so subscribers
        // reading the view model during the event see selection enabled.
        vm.selectionEnabled = true;
        vm.selectionModeChanges.onNext(true);
        if (!vm.selectionEnabled) {
            vm.selectedItems.clear();
        }
    }

    private void showCleanupDialog(View anchor, MenuItem2 item, int pos) {
        Controller owner = this.owner;
        ActionPopup dialog = this.dialog;

        dialog.dismiss();
        Activity activity = owner.getActivity();
        // A controller with no activity shows nothing; the popup has still been dismissed.
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert);
            builder.setTitle(R.string.pref_cleanup);
            GeneralSettingsFragment.CleanupOptions helper = new GeneralSettingsFragment.CleanupOptions();
            // The preselected row is the index the options object gives for the network manager's
            // current value, and the same options object handles the chosen row.
            builder.setSingleChoiceItems(helper.labels, helper.getSelectedIndex(AppServices.getInstance().getNetworkManager().getCurrentValue()), new CleanupOptionClickListener(helper));
            // Cancel only closes the dialog through the shared dismiss listener.
            builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
            builder.show();
        }
    }
}
