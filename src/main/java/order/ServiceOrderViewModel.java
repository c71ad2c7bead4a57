package order;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

/**
 * The order screen of a service: the service whose requests failed, reported once.
 */
public class ServiceOrderViewModel extends ViewModel {
    /**
     * Empty until a failure is posted; observers get the latest failed service.
     */
    public final MutableLiveData<Service> failedService = new MutableLiveData<>();
}
