/*
 * Static helpers that decide whether a newspaper may be opened under the offline rules, and that
 * keep a last online time in the "lasttime" preferences under key "_". openNewspaper runs the
 * action directly when offline mode is off or the item is not expired. When online it re-checks
 * the item in the background; otherwise it shows an expired-offline alert. The expiry test depends
 * on the stored time.
 */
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

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineUtils {

    public static final void openNewspaper(Activity activity, CompositeDisposable disposable, Newspaper newspaper, Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        // Only library items are handled; any other newspaper returns without running the action.
        MyLibraryItem libraryItem = newspaper instanceof MyLibraryItem ? (MyLibraryItem) newspaper : null;
        if (libraryItem == null) {
            return;
        }
        if (!AppServices.getInstance().getSettings().oemBuildParams.offlineEnabled || !isNewspaperExpired(libraryItem, activity)) {
            action.invoke();
        } else if (NetworkChecker.isOnline()) {
            // The LibraryItemTask runs on the io scheduler, and its result or error is delivered
            // on the main thread to a CallbackDispatcher holding the action.
            Disposable subscription = new SingleDoOnError<>(new SingleFromCallable<>(new LibraryItemTask(libraryItem)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(new ActivityConsumer<>(activity)), Consumers.INSTANCE).subscribe((io.reactivex.functions.BiConsumer) new CallbackDispatcher(activity, newspaper, action));
            // A null disposable leaves the subscription untracked, so nothing here disposes it.
            if (disposable != null) disposable.add(subscription);
        } else {
            new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setTitle(R.string.read_expired_offline)
                    .setPositiveButton(R.string.btn_ok, DialogListeners.DISMISS)
                    .show();
        }
    }

    public static final void updateLastOnlineTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("lasttime", 0);
        Intrinsics.checkNotNullExpressionValue(preferences,
                "context.getSharedPreferences(\"lasttime\", 0)");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // max keeps the stored time from moving backwards; with nothing stored, getLastOnlineTime
        // gives the current time.
        editor.putLong("_", Math.max(getLastOnlineTime(context), System.currentTimeMillis()));
        editor.apply();
    }

    public static final long getLastOnlineTime(Context context) {
        return context.getSharedPreferences("lasttime", 0).getLong("_",
                System.currentTimeMillis());
    }

    public static final boolean isOfflineValid(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // True only when the stored time is later than now; for example, stored 1000 and now 900
        // gives true.
        return getLastOnlineTime(context) > System.currentTimeMillis();
    }

    public static final boolean isNewspaperExpired(MyLibraryItem newspaper, Context context) {
        Calendar calendar = Calendar.getInstance();
        Date releaseDate = newspaper.releaseDate;
        // && binds before ||, so the item counts as expired when its release date exists and is
        // before now, or whenever isOfflineValid holds.
        return releaseDate != null && releaseDate.before(calendar.getTime()) || isOfflineValid(context);
    }
}
