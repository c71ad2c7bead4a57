/*
 * Wraps ContentPresenter.buildHub as a one-argument Kotlin function: invoking it ignores the
 * passed value, rebuilds the presenter's hub and returns Unit.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloadAction extends Lambda implements Function1 {
    public final ContentPresenter presenter;

    public ReloadAction(ContentPresenter contentPresenter) {
        super(1);
        this.presenter = contentPresenter;
    }

    @Override
    public Object invoke(Object resource) {
        this.presenter.buildHub();
        return Unit.INSTANCE;
    }
}
