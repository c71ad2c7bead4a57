package app.premium;

import com.evsanor.pressreader.android.core.Service;

import app.core.OrderHelper;
import app.core.UserState;
import app.search.PublicationDetailsViewModel;
import io.reactivex.functions.Consumer;

/**
 * The reader's user state of a service arrived for a publication's details: it is kept on the
 * service and in the order state, and the subscribe button is shown or hidden again.
 */
public final class ServiceFetcher implements Consumer<Object> {
    public final Service service;
    public final PublicationDetailsViewModel viewModel;

    public ServiceFetcher(Service service, PublicationDetailsViewModel viewModel) {
        this.service = service;
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object value) {
        // Anything but a UserState leaves every state unchanged.
        if (!(value instanceof UserState)) {
            return;
        }
        UserState state = (UserState) value;
        // A null service still updates a load state whose service is null too.
        if (service != null) {
            service.userState = state;
        }
        OrderHelper.OrderState orderState = viewModel.loadState;
        // Identity, not equals: only the load state of this very service object takes the user
        // state.
        if (orderState != null && orderState.service == service) {
            orderState.issueInfo = state;
        }
        viewModel.updateSubscribeAvailability();
        viewModel.errorState.postValue(Boolean.TRUE);
    }
}
