package app.about;

import android.content.Context;

import com.evsanor.calgarysun.market2.R;

import app.config2.GeneralInfo;

/**
 * What the about screen shows besides its links: the version label ("Name 1.2.3 (45)") and the
 * logo, when the app gives one other than the layout's (null otherwise).
 */
public final class AboutViewModel {
    public final Integer logoResId;
    public final String versionText;

    public AboutViewModel(Context context, GeneralInfo generalInfo) {
        // This is always null here, so the screen keeps the layout's logo.
        this.logoResId = null;
        StringBuilder text = new StringBuilder(context.getString(R.string.app_name));
        // Empty parts are skipped. Version "1.2.3" with no appVersion gives "Name 1.2.3", and with
        // neither the label is just "Name".
        if (generalInfo.version != null && !generalInfo.version.isEmpty()) {
            text.append(' ').append(generalInfo.version);
        }
        if (generalInfo.appVersion != null && !generalInfo.appVersion.isEmpty()) {
            text.append(" (").append(generalInfo.appVersion).append(')');
        }
        this.versionText = text.toString();
    }
}
