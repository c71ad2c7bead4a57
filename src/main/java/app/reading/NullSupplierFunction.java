/*
 * Stateless no-argument Kotlin function that returns null on every call; the static INSTANCE is
 * created once when the class loads and then shared.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

public final class NullSupplierFunction implements Function0<Void> {
    public static final NullSupplierFunction INSTANCE;

    @Override
    public final Void invoke() {
        ColorDrawable drawable = ArticleDetailsView.EMPTY_DRAWABLE;
        return null;
    }

    static {
        INSTANCE = new NullSupplierFunction();
    }
}
