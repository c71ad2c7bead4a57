/*
 * Callback given to the categories loader: whenever it reports a result, the picker list is
 * rebuilt by calling loadSections, which rereads the loader's state itself, so the result passed
 * in is not used.
 */
package app.publications.picker;

import app.core.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReloadOnCategoriesLoaded extends Lambda implements Function1 {

    public final PublicationsViewModel viewModel;

    public ReloadOnCategoriesLoaded(PublicationsViewModel viewModel) {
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
