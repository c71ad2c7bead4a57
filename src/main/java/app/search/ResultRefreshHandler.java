/*
 * A Kotlin function object that ignores the value passed in and asks the held
 * PublicationsHubViewModel to run buildHub again, returning Unit to the caller.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultRefreshHandler extends Lambda implements Function1 {
    public final PublicationsHubViewModel $hubViewModel;

    @Override
    public Object invoke(Object p1) {
        this.$hubViewModel.buildHub();
        return Unit.INSTANCE;
    }

    public ResultRefreshHandler(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.$hubViewModel = publicationsHubViewModel;
    }
}
