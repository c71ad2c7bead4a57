/*
 * Shows one account's details as a page of its own. onCreateView inflates the accounts layout and
 * sets up the toolbar with a back arrow that finishes the page. It then looks the service up in
 * the subscription store by the service_id argument and puts an AccountDetailsController at the
 * root of a child router inside the fragment container. The child's own toolbar is hidden, and the
 * child's title, when it has one, replaces the default "my account" title.
 */
package modal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

import account.AccountDetailsController;
import app.di.AppServices;
import app.payment2.BaseFragment2;

/**
 * One account shown as a page of its own (argument service_id): a toolbar with the account's title
 * (hidden with the argument hideToolbar) over the account's details.
 */
public final class ServiceModalController extends BaseFragment2 {
    public static final String KEY_SERVICE_ID = "service_id";

    private Toolbar toolbar;

    public ServiceModalController(Bundle args) {
        super(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.accounts, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_account);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called only after the toolbar has been found, because applyToolbarVisibility does
        // nothing while toolbar is null.
        applyToolbarVisibility();
        Router details = getChildRouter(view.findViewById(R.id.fragment_container));
        // A missing service_id reads as -1. When findService gives null, the container stays empty
        // and the toolbar keeps the default title.
        Service service = AppServices.getInstance().getSubscriptionStore().findService(getArgs().getLong(KEY_SERVICE_ID, -1L));
        // If the child router already has a root, that root is kept rather than replaced. The
        // title is then not read again, so the toolbar shows the default title.
        if (!details.hasRootController() && service != null) {
            AccountDetailsController controller = AccountDetailsController.newInstance(service);
            // Hides the child's toolbar so that only this page's toolbar is shown.
            controller.setToolbarHidden(true);
            details.setRoot(RouterTransaction.with(controller));
            String title = controller.getTitle();
            if (title != null) {
                toolbar.setTitle(title);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView(View view) {
        // Dropping the toolbar with its view means applyToolbarVisibility does nothing until the
        // next view is created, and no destroyed view is held.
        toolbar = null;
        super.onDestroyView(view);
    }

    /** Shows or hides the toolbar as the argument hideToolbar says. */
    public void applyToolbarVisibility() {
        if (toolbar != null) {
            toolbar.setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        }
    }
}
