/*
 * Turns a compound button's checked change into a subscription update, in one of two modes chosen
 * by the constructor. Mode 1 holds a shared boolean flag and a publication details view model;
 * mode 0 holds an order controller and an order view model. When a change is acted on, the view
 * model's order state gets its pending flag set to the new checked value first.
 * SubscriptionUpdater.update is then called with that state and a callback built from the view
 * model and the checked value.
 */
package app.home;

import android.widget.CompoundButton;

import java.util.Collection;

import app.core.OrderHelper;
import kotlin.jvm.internal.Ref;
import app.search.PublicationDetailsViewModel;
import search.SubscriptionChangeCallback;
import subscription.SubscriptionUpdater;
import viewmodel.OrderChangeCallback;
import viewmodel.OrderViewModel;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the flag reference in mode 1 or the controller in mode 0; its runtime type must match
     * kind, because onCheckedChanged casts it without checking.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any kind other than 1 takes the order path, so the second constructor's kind 0 lands in
        // default.
        switch(kind) {
            case 1 :
                Ref.BooleanRef isProgrammaticChange = (Ref.BooleanRef) this.first;
                PublicationDetailsViewModel viewModel = (PublicationDetailsViewModel) this.second;

                // While the flag is set the change is ignored, so code can set the button's state
                // without starting a subscription update.
                if (!isProgrammaticChange.element) {
                    Collection supplements = viewModel.supplements.getValue();
                    // A null supplement list counts the same as an empty one: no supplements.
                    boolean hasSupplements = !(supplements == null || supplements.isEmpty());
                    viewModel.isSubscribed.setValue(Boolean.valueOf(isChecked));

                    OrderHelper.OrderState loadState = viewModel.loadState;
                    // Without a load state only isSubscribed changes and no update request is
                    // sent.
                    if (loadState != null) {
                        loadState.isPending = isChecked;

                        viewModel.updateSubscribeAvailability();
                        // The second argument is true only when unchecking with supplements
                        // present; e.g. isChecked false with two supplements passes true, while
                        // isChecked true passes false.
                        SubscriptionUpdater.update(loadState.newspaperId, ((!isChecked) && hasSupplements), loadState.isPending, false, loadState.service, new SubscriptionChangeCallback(viewModel, isChecked, hasSupplements, loadState));
                    }
                }
                break;
            default:
                onOrderOptionChanged(buttonView, isChecked);
                break;
        }
    }

    public CheckedChangeListener(Ref.BooleanRef isProgrammaticChange, PublicationDetailsViewModel vm) {
        super();
        kind = 1;
        this.first = isProgrammaticChange;
        this.second = vm;
    }

    public CheckedChangeListener(OemOrderController owner, OrderViewModel viewModel) {
        super();
        kind = 0;
        this.first = owner;
        this.second = viewModel;
    }

    private void onOrderOptionChanged(CompoundButton cb, boolean isChecked) {
        OemOrderController owner = (OemOrderController) this.first;
        OrderViewModel viewModel = (OrderViewModel) this.second;

        // While the owner is active the change is dropped: no progress indicator, no state change,
        // no request.
        if (!owner.isActive) {
            viewModel.setProgressVisible(true);
            viewModel.getOrderState().isPending = isChecked;
            viewModel.refreshState();

            // The pending flag passed here is the one just set from isChecked, and
            // includeSupplements fills two argument positions.
            SubscriptionUpdater.update(viewModel.getOrderState().newspaperId, viewModel.getOrderState().includeSupplements, viewModel.getOrderState().isPending, viewModel.getOrderState().includeSupplements, viewModel.getOrderState().service, new OrderChangeCallback(viewModel, isChecked));
        }
    }
}
