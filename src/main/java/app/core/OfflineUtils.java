package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppServices;
import app.dialogs.DialogListeners;
import app.dispatch.CallbackDispatcher;
import app.library.Consumers;
import app.library.LibraryItemTask;
import app.progress.ActivityConsumer;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Calendar;
import java.util.Date;

public final class OfflineUtils {

    /**
     * Runs the action directly unless offline mode is on and the item counts as expired. When
     * expired, it refreshes the item while online, or shows a notice while offline. Anything that
     * isn't a MyLibraryItem is ignored, so the action never runs for it.
     */
    public static final void openNewspaper(Activity activity, dl.a_2 disposable, Newspaper newspaper, nm.a_2<bm.m_2> action) {
        om.h_2.e(activity, "activity");
        om.h_2.e(newspaper, "newspaper");
        MyLibraryItem libraryItem = newspaper instanceof MyLibraryItem ? (MyLibraryItem) newspaper : null;
        if (libraryItem == null) {
            return;
        }
        if (!AppServices.getInstance().getSettings().oemBuildParams.offlineEnabled || !isNewspaperExpired(libraryItem, activity)) {
            action.invoke();
        } else if (NetworkChecker.isOnline()) {
            // The refresh runs on a background scheduler, and the result is delivered on the main
            // scheduler. The dispatcher gets the original action so it can run it once the refresh
            // is done.
            dl.b_2 subscription = new ol.h_2<>(new ol.k_2<>(new LibraryItemTask(libraryItem), 1).C(xl.a_2.c).s(cl.a_2.a()).f(new ActivityConsumer<>(activity)), Consumers.INSTANCE).y(new CallbackDispatcher(activity, newspaper, action));
            // Registering the subscription lets the caller cancel it. When no container is passed,
            // the subscription is not tracked.
            if (disposable != null) disposable.a(subscription);
        } else {
            new androidx.appcompat.app.d_2.a_2(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .i(R.string.read_expired_offline)
                    .f(R.string.btn_ok, DialogListeners.DISMISS)
                    .k();
        }
    }

    public static final void updateLastOnlineTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lasttime", 0);
        om.h_2.d(preferences,
                "context.getSharedPreferences(\"lasttime\", 0)");
        SharedPreferences.Editor editor = preferences.edit();
        om.h_2.d(editor, "editor");
        // Taking the max keeps the stored time from moving backwards, for example after a clock
        // change.
        editor.putLong("_", Math.max(getLastOnlineTime(context), System.currentTimeMillis()));
        editor.apply();
    }

    /**
     * If nothing is stored yet, this returns the current time.
     */
    public static final long getLastOnlineTime(Context context) {
        return context.getSharedPreferences("lasttime", 0).getLong("_",
                System.currentTimeMillis());
    }

    /**
     * True only when the stored time is later than now. A backwards clock change after the last
     * save can cause that.
     */
    public static final boolean isOfflineValid(Context context) {
        om.h_2.e(context, "context");
        return getLastOnlineTime(context) > System.currentTimeMillis();
    }

    public static final boolean isNewspaperExpired(MyLibraryItem newspaper, Context context) {
        Calendar calendar = Calendar.getInstance();
        Date releaseDate = newspaper.releaseDate;
        // The && binds tighter than ||, so a valid offline state counts as expired even when there
        // is no release date.
        return releaseDate != null && releaseDate.before(calendar.getTime()) || isOfflineValid(context);
    }
}
