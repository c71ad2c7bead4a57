package subscription.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.core.SingleLiveEvent;
import io.reactivex.disposables.CompositeDisposable;
import payment.SubscriptionRepository;

/**
 * The billing screen's state: whether the card is being sent (progress), the service's refusal
 * (errorMessage) and the card now on file, which ends the screen (finishEvent).
 */
public class BillingViewModel extends ViewModel {
    public final SubscriptionRepository repository;
    /**
     * progress keeps its last value for any new observer.
     */
    public final MutableLiveData<Boolean> progress = new MutableLiveData<>();
    public final SingleLiveEvent<String> errorMessage = new SingleLiveEvent<>();
    public final SingleLiveEvent<BillingInfoUiData> finishEvent = new SingleLiveEvent<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public BillingViewModel(SubscriptionRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void onCleared() {
        // Disposes every request added, so none reports into this model after the screen is gone.
        disposables.clear();
    }
}
