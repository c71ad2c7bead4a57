/*
 * Callback passed with each catalog title fetch in appendNewspapers; any reported result rebuilds
 * the whole picker list through loadSections, which then reads the updated fetch state, so the
 * argument goes unused.
 */
package app.publications.picker;

import app.core.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloadOnCategoriesUpdated extends Lambda implements Function1 {

    public final PublicationsViewModel viewModel;

    public ReloadOnCategoriesUpdated(PublicationsViewModel viewModel) {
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
