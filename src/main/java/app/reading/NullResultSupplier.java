/*
 * No-argument Kotlin function that returns null whatever its kind. Two shared instances are
 * created at class load: NULL_RESULT with kind 0 and NULL_RESULT_ALT with kind 1.
 */
package app.reading;

import android.graphics.drawable.ColorDrawable;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.jvm.functions.Function0;

public final class NullResultSupplier implements Function0<Void> {
    public static final NullResultSupplier NULL_RESULT;
    public static final NullResultSupplier NULL_RESULT_ALT;
    public final int kind;

    @Override
    public final Void invoke() {
        Void result = null;
        // Both branches return the same null, so kind does not change the result.
        switch (kind) {
            case 0:
                ColorDrawable colorDrawable = ArticleDetailsView.EMPTY_DRAWABLE;
                return result;
            default:
                ColorDrawable colorDrawable2 = ArticleDetailsView.EMPTY_DRAWABLE;
                return result;
        }
    }

    static {
        NULL_RESULT = new NullResultSupplier(0);
        NULL_RESULT_ALT = new NullResultSupplier(1);
    }

    public NullResultSupplier(int kind) {
        this.kind = kind;
    }
}
