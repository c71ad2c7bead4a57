/*
 * Each listener handles exactly one kind of row: the product constructor leaves the switch null
 * and the switch constructor leaves the product null, so onClick picks its branch by which field
 * is set. A product tap builds a dialog message from the product's description and renewal date.
 * An offline tap flips the switch, updates the controller's service and saves the choice.
 */
package click;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Locale;

import account.AccountDetailsController;
import app.di.AppServices;
import products.ProductEntry;

/**
 * Taps on rows of the account screen: a product row shows the product's details; the offline row
 * flips its switch and with it whether the service's content is kept for offline reading (stored
 * in the "services" preferences under name + "_offline").
 */
public final class ItemClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final ProductEntry product;
    public final SwitchCompat offlineSwitch;

    public ItemClickListener(AccountDetailsController controller, ProductEntry product) {
        this.controller = controller;
        this.product = product;
        this.offlineSwitch = null;
    }

    public ItemClickListener(AccountDetailsController controller, SwitchCompat offlineSwitch) {
        this.controller = controller;
        this.product = null;
        this.offlineSwitch = offlineSwitch;
    }

    @Override
    public void onClick(View view) {
        if (product != null) {
            showProduct(view.getContext());
        } else if (offlineSwitch != null) {
            toggleOffline();
        }
    }

    private void showProduct(Context context) {
        StringBuilder message = new StringBuilder();
        if (product.product.description != null) {
            message.append(product.product.description);
        }
        if (product.renewalDate != null) {
            // The blank line goes in only when a description comes before the renewal line; a
            // product with neither shows an empty message.
            if (message.length() > 0) {
                message.append("\n\n");
            }
            // The date is formatted with the device locale as day, full month name and four-digit
            // year.
            message.append(context.getString(R.string.auto_renewed)).append(' ')
                    .append(new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault()).format(product.renewalDate));
        }
        new AlertDialog.Builder(context)
                .setTitle(product.product.name)
                .setMessage(message.toString())
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    private void toggleOffline() {
        // The new state is the opposite of the current one, and the switch is set before the
        // service check, so the switch still changes when the controller has no service and the
        // rest is skipped.
        boolean available = !offlineSwitch.isChecked();
        offlineSwitch.setChecked(available);
        Service service = controller.service;
        if (service == null) {
            return;
        }
        // The restricted flag is always the inverse of the saved value: available true stores true
        // and sets isOfflineRestricted to false.
        service.isOfflineRestricted = !available;
        service.setOffline(available);
        AppServices.getInstance().getContext().getSharedPreferences("services", Context.MODE_PRIVATE).edit()
                .putBoolean(service.getName() + "_offline", available)
                .apply();
    }
}
