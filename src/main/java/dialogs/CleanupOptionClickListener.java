package dialogs;

import android.content.DialogInterface;

import app.di.AppServices;
import app.settings.GeneralSettingsFragment;

/**
 * A choice of the cleanup-period dialog: stores the period and deletes at once the downloaded
 * issues that it makes old.
 */
public final class CleanupOptionClickListener implements DialogInterface.OnClickListener {
    public final GeneralSettingsFragment.CleanupOptions options;

    public CleanupOptionClickListener(GeneralSettingsFragment.CleanupOptions options) {
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row that was picked, an index into values, so the rows shown must match
        // values one for one.
        int days = options.values[which];
        AppServices.getInstance().getNetworkManager().setCurrentValue(days);
        dialog.dismiss();
        // Runs after the period is stored, with the same number of days.
        GeneralSettingsFragment.CleanupOptions.deleteOlderThan(days);
    }
}
