package app.subscription.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of a subscription order screen: whether the order is running, and the error to show when
 * it failed.
 */
public class SubscriptionOrderViewModel extends ViewModel {
    /**
     * Both hold no value until first set, so observers get nothing before then.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
}
