/*
 * Hands the loaded latest issues to the details model: invoke passes the resource on unchanged and
 * returns Unit, as a Kotlin one-argument function must.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import app.core.Resource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The latest issue dates of the service arrived: the details show the first title.
 */
public final class LatestIssueCallback extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public final PublicationDetailsViewModel viewModel;

    public LatestIssueCallback(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Resource<List<CatalogItem>> resource) {
        // What the list leads to, including which title is shown, is left to onIssuesLoaded.
        viewModel.onIssuesLoaded(resource);
        return Unit.INSTANCE;
    }
}
