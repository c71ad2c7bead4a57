/*
 * A Kotlin function object that ignores its argument and calls buildHub on the held
 * PublicationsHubViewModel, so any value it receives triggers a rebuild of the hub.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RefreshOnResult extends Lambda implements Function1 {
    public final PublicationsHubViewModel $hubViewModel;

    @Override
    public Object invoke(Object p1) {
        this.$hubViewModel.buildHub();
        return Unit.INSTANCE;
    }

    public RefreshOnResult(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.$hubViewModel = publicationsHubViewModel;
    }
}
