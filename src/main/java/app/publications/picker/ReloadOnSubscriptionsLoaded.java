/*
 * Callback given to the subscriptions repository in loadSections; when the subscriptions report,
 * the picker list is rebuilt from scratch, picking up the new subscribed titles and the success or
 * failure state.
 */
package app.publications.picker;

import app.core.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloadOnSubscriptionsLoaded extends Lambda implements Function1 {

    public final PublicationsViewModel viewModel;

    public ReloadOnSubscriptionsLoaded(PublicationsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object result) {
        this.invoke((Resource) result);
        return Unit.INSTANCE;
    }

    public final void invoke(Resource result) {
        this.viewModel.loadSections();
    }
}
