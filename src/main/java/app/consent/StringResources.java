package app.consent;

import android.content.Context;

import app.runtime.Checks;

public final class StringResources {
    /**
     * Fails through Checks, naming resName, if the resource lookup gives null.
     */
    public static String getString2(Context context, int resId, String resName) {
        String string = context.getResources().getString(resId);
        Checks.checkValueNotNull(string, resName);
        return string;
    }
}
