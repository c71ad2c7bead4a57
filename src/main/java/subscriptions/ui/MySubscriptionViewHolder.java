package subscriptions.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.ServiceViewModel;
import subscriptions.AutoDeliverySubscription;

/**
 * A row of the user's auto-delivery subscriptions; cancelling goes through the view model.
 */
public class MySubscriptionViewHolder extends RecyclerView.ViewHolder {
    public final ServiceViewModel viewModel;
    public AutoDeliverySubscription item;

    public MySubscriptionViewHolder(View itemView, ServiceViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
    }

    public void bind(AutoDeliverySubscription item) {
        // The item is kept for later actions on this row.
        this.item = item;
        // Only a TextView row shows the title; any other view is left as it was.
        if (itemView instanceof TextView) {
            ((TextView) itemView).setText(item.title);
        }
    }
}
