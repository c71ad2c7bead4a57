/*
 * Passes a loaded page of a title's issues to the details model: invoke stores the resource,
 * whatever its state, in issuesResult, so its observers receive it.
 */
package app.search;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.List;

import app.core.Resource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The first page of a title's issues arrived for its details: they are shown.
 */
public final class IssueLoadCallback extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public final PublicationDetailsViewModel viewModel;

    public IssueLoadCallback(PublicationDetailsViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public Unit invoke(Resource<List<CatalogItem>> resource) {
        // LiveData.setValue has to run on the main thread.
        viewModel.issuesResult.setValue(resource);
        return Unit.INSTANCE;
    }
}
