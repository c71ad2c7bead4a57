package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.OrderHelper;

/**
 * The state of an order of a title's issues: the order itself, the option picked (0 the single
 * issue, 2 the subscription) and whether a change is being saved.
 */
public class OrderViewModel extends ViewModel {
    public final OrderHelper.OrderState orderState = new OrderHelper.OrderState();
    public final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> selectedOption = new MutableLiveData<>(0);
    public final MutableLiveData<OrderHelper.OrderState> state = new MutableLiveData<>();

    public OrderHelper.OrderState getOrderState() {
        return orderState;
    }

    public void setProgressVisible(boolean visible) {
        progressVisible.setValue(visible);
    }

    /** Publishes the order as it is now. */
    public void refreshState() {
        // Publishes the same object every time. LiveData notifies observers even when the value is
        // the same instance, so in-place changes show only through this call.
        state.setValue(orderState);
    }

    /** Picks an option; withSupplements adds the title's supplements to it. */
    public void selectOption(int option, boolean withSupplements) {
        // The flag is set before the option is published, so selectedOption observers already see
        // it.
        orderState.includeSupplements = withSupplements;
        selectedOption.setValue(option);
        refreshState();
    }
}
