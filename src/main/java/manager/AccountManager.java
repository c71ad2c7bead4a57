package manager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import account.AccountDetailsController;

/**
 * The "account" row of the account screen for services whose profile cannot be edited in the app:
 * it opens the service's own account web page, signed in with an access token. Shown and hidden by
 * the screen; onPause forgets the row when the view goes.
 */
public class AccountManager {
    public final Service service;
    public final AccountDetailsController controller;
    public View row;

    public AccountManager(Service service, AccountDetailsController controller) {
        this.service = service;
        this.controller = controller;
    }

    /**
     * The url of a page of the service's account web site: the page path under the service's
     * application url, or under the web service's host when the service has none.
     */
    public static String webUrl(Service service, String page) {
        // Uses the service's application url when it is set; otherwise the shared web host. A null
        // service also falls back.
        String base = service != null && !TextUtils.isEmpty(service.applicationUrl)
                ? service.applicationUrl : ServiceEndpoints.host;
        // Example: a base ending "/app" becomes "/app/", so the page "account" lands at
        // "/app/account" rather than "/appaccount".
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + page;
    }

    public void setVisible(boolean visible) {
        View root = controller.rootView;
        // With no root view yet, or no info container in it, the call does nothing.
        ViewGroup container = root == null ? null : (ViewGroup) root.findViewById(R.id.info_container);
        if (container == null) {
            return;
        }
        if (visible) {
            // A new row is built only when there is none or it was added to another container, so
            // repeated calls never add duplicates.
            if (row == null || row.getParent() != container) {
                SettingsActionView action = new SettingsActionView(container.getContext());
                action.getName().setText(controller.getString(R.string.settings_my_account));
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The url is built at tap time from the service held by this object.
                        controller.loadAccountInfo(webUrl(service, "account"));
                    }
                });
                container.addView(action);
                row = action;
            }
            row.setVisibility(View.VISIBLE);
        } else if (row != null) {
            row.setVisibility(View.GONE);
        }
    }

    public void onPause() {
        // The row is detached and forgotten, so the next setVisible(true) builds a new one in the
        // current container.
        if (row != null && row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        row = null;
    }
}
