/*
 * Callback for the fetch of the service's own titles: once a list arrives it replaces the selected
 * set, refreshes the screen mode and rebuilds the picker list.
 */
package app.publications.picker;

import app.core.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionsSyncHandler extends Lambda implements Function1 {

    public final PublicationsViewModel viewModel;

    public SubscriptionsSyncHandler(PublicationsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(Object result) {
        this.invoke((Resource) result);
        return Unit.INSTANCE;
    }

    public final void invoke(Resource result) {
        final List subs = (List) result.getData();
        // A result without data, such as a load still running, changes nothing and triggers no
        // rebuild.
        if (subs != null) {
            this.viewModel.selectedPublications.clear();
            this.viewModel.selectedPublications.addAll(subs);
            this.viewModel.updateScreenMode();
            this.viewModel.loadSections();
        }
    }
}
