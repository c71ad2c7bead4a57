package app.subscription.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.core.Service;

import app.core.Resource;

/**
 * State of a subscription picker: the service it shows subscriptions for, and what was loaded for
 * that service.
 */
public class SubscriptionPickerViewModel extends ViewModel {
    /**
     * Holds a raw Resource.
     */
    public final MutableLiveData<Resource> result = new MutableLiveData<>();
    /**
     * A plain field, not LiveData, so observers are not told when it changes.
     */
    public Service service;
}
