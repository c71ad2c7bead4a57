/*
 * Reads integer and string resources through a held Context; getString forwards to
 * getStringResource.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceReader {

    public final Context context;

    public ResourceReader(Context context) {
        this.context = context;
    }

    /**
     * Resources.getInteger throws NotFoundException when the id names no integer resource.
     */
    public final int getIntegerResource(int i) {
        return this.context.getResources().getInteger(i);
    }

    public final String getStringResource(int i) {
        String string = this.context.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(resId)");
        return string;
    }

    /**
     * The string resource, as getStringResource reads it; the name most callers use.
     */
    public final String getString(int i) {
        return getStringResource(i);
    }

}
