package publication;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;

import app.search.PublicationDetailsViewModel;
import kotlin.jvm.internal.Ref;

/**
 * Watches the service a publication's details are shown for: when the reader picks another one,
 * the order state, user state and issues are loaded for it.
 */
public final class ServiceObserver implements Observer<Service> {
    public final Ref.ObjectRef<Service> current;
    public final String cid;
    public final PublicationDetailsViewModel viewModel;

    public ServiceObserver(Ref.ObjectRef<Service> current, String cid, PublicationDetailsViewModel viewModel) {
        this.current = current;
        this.cid = cid;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Service service) {
        // Compared by identity: the same instance delivered again, as LiveData does for a new
        // observer, loads nothing.
        if (service == null || service == current.element) {
            return;
        }
        // Recorded before loading, so a repeat of this service during the loads is ignored.
        current.element = service;
        viewModel.selectedService.setValue(service);
        viewModel.loadIssueState(cid);
        viewModel.loadServiceInfo();
        viewModel.updateSubscribeAvailability();
    }
}
