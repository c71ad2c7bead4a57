package app.consent;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class StringResources {
    /**
     * Fails through Intrinsics, naming resName, if the resource lookup gives null.
     */
    public static String getString2(Context context, int resId, String resName) {
        String string = context.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, resName);
        return string;
    }
}
