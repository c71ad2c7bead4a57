/*
 * Wraps a no-argument Kotlin callback that finishes the bundle fragment with result 0 and no data,
 * then returns Unit.
 */
package app.bundles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FinishAction extends Lambda implements Function0 {

    public final BundleFragment fragment;

    public FinishAction(BundleFragment fragment) {

        super(0);

        this.fragment = fragment;
    }

    @Override
    public Object invoke() {

        fragment.finish(0, null);

        return Unit.INSTANCE;
    }
}
