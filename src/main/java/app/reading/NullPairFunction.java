/*
 * Shared two-argument Kotlin function that takes a maximum image width and height, ignores both,
 * and returns null. INSTANCE is the single object it provides.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function2;

public final class NullPairFunction implements Function2<Integer, Integer, Void> {
    public static final NullPairFunction INSTANCE;
    static {
        INSTANCE = new NullPairFunction();
    }
    @Override
    public final Void invoke(Integer imageMaxWidth, Integer imageMaxHeight) {
        ColorDrawable drawable = ArticleDetailsView.EMPTY_DRAWABLE;
        return null;
    }
}
