package publicationsvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

/**
 * A publications list of a service: the service whose requests failed, reported once.
 */
public class PublicationsViewModel extends ViewModel {
    /**
     * LiveData keeps only the latest failed service for its observers.
     */
    public final MutableLiveData<Service> failedService = new MutableLiveData<>();
}
