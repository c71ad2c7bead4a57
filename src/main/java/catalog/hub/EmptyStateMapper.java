/*
 * Maps a home resource for a live-data transformation by handing withData a flag. The flag is true
 * only when the view model is multi-title and a success holds no issues, no latest issues and no
 * newspapers, so observers can tell an empty home apart.
 */
package catalog.hub;

import app.core.Resource;

import app.data.PublicationData;

public final class EmptyStateMapper<X, Y> implements androidx.arch.core.util.Function {
    public final PublicationViewModel viewModel;

    public EmptyStateMapper(final PublicationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object o) {
        Resource it = (Resource) o;
        return it.withData(!this.viewModel.isSingleTitle && it instanceof Resource.Success
                && ((PublicationData) ((Resource.Success) it).data).issues.isEmpty()
                && ((PublicationData) ((Resource.Success) it).data).latestIssues.isEmpty()
                && ((PublicationData) ((Resource.Success) it).data).newspapers.isEmpty());
    }
}
