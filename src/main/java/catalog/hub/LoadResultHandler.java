/*
 * A one-argument Kotlin callback bound to a view model and a service–cid pair. It forwards each
 * resource it receives to onCidLoaded with that pair, where results for a service that is no
 * longer active are dropped, and returns Unit.
 */
package catalog.hub;

import kotlin.Pair;
import kotlin.Unit;

import com.evsanor.pressreader.android.core.Service;

import app.core.Resource;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class LoadResultHandler extends Lambda implements Function1 {
    public final PublicationViewModel viewModel;
    public final Pair<Service, String> cidPair;

    @Override
    public Object invoke(Object o) {
        Resource it = (Resource) o;
        this.viewModel.onCidLoaded(it, cidPair);
        return Unit.INSTANCE;
    }

    public LoadResultHandler(PublicationViewModel viewModel, Pair<Service, String> cidPair) {
        super(1);
        this.viewModel = viewModel;
        this.cidPair = cidPair;
    }

}
