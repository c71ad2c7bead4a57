package app.settings;

import android.content.Context;

import androidx.preference.PreferenceScreen;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryEvents;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import app.di.AppServices;
import bus.EventBus;
import library.RemoveEvent;

/**
 * General settings: downloads over Wi-Fi only, deleting old issues, and keeping the screen on while
 * reading.
 */
public class GeneralSettingsFragment extends SettingsSectionFragment {
    public static final String KEY_WIFI_ONLY = "download_wifi_only";
    public static final String KEY_AUTO_CLEANUP = "auto_cleanup";
    public static final String KEY_KEEP_SCREEN_ON = "keep_screen_on";

    @Override
    protected void addPreferences(PreferenceScreen screen, Context context) {
        addSwitch(screen, context, KEY_WIFI_ONLY, R.string.pref_download_wifi_only, false);
        addSwitch(screen, context, KEY_AUTO_CLEANUP, R.string.pref_cleanup, false);
        addSwitch(screen, context, KEY_KEEP_SCREEN_ON, R.string.pref_keep_screen_on, false);
    }

    /**
     * The cleanup periods that My Library's menu offers: after how many days from its issue date a
     * downloaded issue is deleted (-1: never), with their labels.
     */
    public static final class CleanupOptions {
        /**
         * Days, in the same order as labels. Index 0 (never, -1) is also the fallback of
         * getSelectedIndex.
         */
        public final int[] values = {-1, 1, 7, 30};
        public final CharSequence[] labels;

        public CleanupOptions() {
            Context context = AppServices.getInstance().getContext();
            labels = new CharSequence[]{context.getString(R.string.cb_cleanup_never), context.getString(R.string.cb_cleanup_day),
                    context.getString(R.string.cb_cleanup_week), context.getString(R.string.cb_cleanup_month)};
        }

        /** The position of days among the choices; an unknown period shows as "never". */
        public int getSelectedIndex(int days) {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == days) {
                    return i;
                }
            }
            // An unknown period falls back to index 0, never.
            return 0;
        }

        /**
         * Deletes the downloaded issues whose issue date is more than days old, keeping the locked
         * ones; nothing with days below 0.
         */
        public static void deleteOlderThan(int days) {
            // A negative period (never) deletes nothing.
            if (days < 0) {
                return;
            }
            // 86,400,000 ms a day, in long arithmetic so large day counts don't overflow int. For
            // example, 7 days puts the cutoff 604,800,000 ms before now.
            long cutoff = System.currentTimeMillis() - days * 86400000L;
            List<MyLibraryItem> removed = new ArrayList<>();
            // Iterates a copy, so deletions cannot disturb the loop over the library's list.
            for (MyLibraryItem item : new ArrayList<>(AppServices.getInstance().getMyLibrary().getItems())) {
                // Locked issues, and those with no issue date (0 or less), are kept.
                if (!item.locked && item.publishTime > 0 && item.publishTime < cutoff) {
                    item.deleteIssue();
                    removed.add(item);
                }
            }
            // The events go out once for the whole batch, and only if something was deleted.
            if (!removed.isEmpty()) {
                EventBus.instance.post(new RemoveEvent(removed));
                EventBus.instance.post(new MyLibraryEvents.Changed());
            }
        }
    }
}
