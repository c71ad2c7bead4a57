/*
 * A one-argument Kotlin callback that passes each resource it receives to the view model's
 * applyResult, where catalog items become the home's issues, and returns Unit.
 */
package catalog.hub;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import app.core.Resource;

public final class ResultUpdater extends Lambda implements Function1 {
    public final PublicationViewModel viewModel;

    @Override
    public Object invoke(Object o) {
        Resource it = (Resource) o;
        this.viewModel.applyResult(it);
        return Unit.INSTANCE;
    }

    public ResultUpdater(PublicationViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

}
