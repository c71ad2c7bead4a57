/*
 * Maps a home data resource for a live-data transformation. It passes the resource through
 * unchanged when the view model is a single title not reopening without a feed, or when a success
 * holds any issues, latest issues or newspapers. Otherwise an error becomes a connection error and
 * anything else becomes a loading state.
 */
package catalog.hub;

import com.evsanor.calgarysun.market2.R;

import app.core.Resource;

import app.data.PublicationData;

import app.state.ResourceStates;

public final class ConnectionErrorMapper<X, Y> implements androidx.arch.core.util.Function {
    public final PublicationViewModel viewModel;

    public ConnectionErrorMapper(final PublicationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Object apply(Object o) {
        Resource it = (Resource) o;
        if ((this.viewModel.isSingleTitle && !this.viewModel.reopeningWithoutFeed)
                || (it instanceof Resource.Success
                        && (!((PublicationData) ((Resource.Success) it).data).issues.isEmpty()
                                || !((PublicationData) ((Resource.Success) it).data).latestIssues.isEmpty()
                                || !((PublicationData) ((Resource.Success) it).data).newspapers.isEmpty()))) {
            return it;
        }
        // A success whose three collections are all empty also reaches this line, and
        // ResourceStates.isError decides whether it shows as an error or as loading.
        return ResourceStates.isError(it) ? new Resource.Error(this.viewModel.resources.getStringResource(R.string.error_connection), true, null, false, 12) : new Resource.Loading(null, false, 3);
    }
}
