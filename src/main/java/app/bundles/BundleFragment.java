/*
 * Builds the bundle picker in code and ties it to two view models: BundleIssuesViewModel supplies
 * the list rows and PaymentViewModel runs the purchase. onCreateView gets both models from the
 * fragment's view model store and initializes the payment model once. It then hands that model to
 * the bundle model, together with the issue response and the two flags from the arguments. For the
 * view's lifetime it observes the list, payment events, actions and progress. Navigation events
 * open the payment or sign-in page. A completed purchase, or an accepted confirmation result,
 * closes this screen with a result.
 */
package app.bundles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.List;

import app.bundlelist.BundleListItem;
import app.bundles2.BundleIssuesViewModel;
import app.core.Resource;
import app.di.AppServices;
import app.payment2.BaseFragment2;
import app.premium.PaymentEvent;
import app.premium.PaymentViewModel;
import bundlelist.BundlesAdapter;
import di.ControllerComponentImpl;
import di.PaymentComponent;
import di.PaymentComponentImpl;
import payment.PaymentAction;

/**
 * The bundles that the service sells for an issue (argument get_issues_result) or for the
 * catalog, with the store's products: a bundle is bought by card through the payment
 * confirmation, a store product through the store (where the store cannot sell, it is refused).
 */
public class BundleFragment extends BaseFragment2 {
    public BundleIssuesViewModel viewModel;
    public PaymentViewModel paymentViewModel;
    public BundlesAdapter adapter;

    public BundleFragment(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        viewModel = new ViewModelProvider(getViewModelStore(), new ControllerComponentImpl().viewModelFactoryProvider.get())
                .get(BundleIssuesViewModel.class);
        paymentViewModel = new ViewModelProvider(getViewModelStore(),
                ((PaymentComponentImpl) PaymentComponent.component).viewModelFactoryProvider.get()).get(PaymentViewModel.class);
        // The model kept in the store can outlive this view, so a recreated view must not
        // initialize it again.
        if (!paymentViewModel.isInitialized) {
            paymentViewModel.initialize(getArgs(), false, true, false, false);
        }
        // This is null when the argument is missing. The two boolean arguments read as false when
        // absent.
        GetIssuesResponse response = getArgs().getParcelable("get_issues_result");
        viewModel.paymentViewModel = paymentViewModel;
        viewModel.setPaymentOptions(new BundleIssuesViewModel.BundlePaymentOptions(response, null,
                getArgs().getBoolean("not_allow_buying_single_issue"), getArgs().getBoolean("show_single_issue_as_latest")));

        LinearLayout root = new LinearLayout(container.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(container.getContext().getResources().getColor(R.color.settings_block_bg));
        TextView title = new TextView(container.getContext());
        title.setText(R.string.product_compare);
        title.setTextSize(18);
        root.addView(title);
        RecyclerView list = new RecyclerView(container.getContext());
        list.setLayoutManager(new LinearLayoutManager(container.getContext()));
        adapter = new BundlesAdapter(new BundleFlowListener(this));
        list.setAdapter(adapter);
        // In the vertical layout, the list takes the space left under the title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Observers are bound to the view's lifecycle, so they stop when the view is destroyed and
        // are not stacked when a new view is built.
        viewModel.getBundleList().observe(getViewLifecycleOwner(), new Observer<Resource<List<BundleListItem>>>() {
            @Override
            public void onChanged(Resource<List<BundleListItem>> resource) {
                // A null resource hands null to the adapter.
                adapter.setItems(resource == null ? null : resource.getData());
            }
        });
        paymentViewModel.events.observe(getViewLifecycleOwner(), new Observer<PaymentEvent>() {
            @Override
            public void onChanged(PaymentEvent event) {
                onPaymentEvent(event);
            }
        });
        paymentViewModel.actions.observe(getViewLifecycleOwner(), new Observer<PaymentAction>() {
            @Override
            public void onChanged(PaymentAction action) {
                // Action types other than Finish and Complete are ignored.
                if (action instanceof PaymentAction.Finish) {
                    new FinishAction(BundleFragment.this).invoke();
                } else if (action instanceof PaymentAction.Complete) {
                    new ViewModelCallback(BundleFragment.this, (PaymentAction.Complete) action).invoke();
                }
            }
        });
        paymentViewModel.progress.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // A null value counts as hide.
                if (Boolean.TRUE.equals(show)) {
                    showProgressDialog(null, true);
                } else {
                    hideProgressDialog();
                }
            }
        });
        // Loading starts only once every observer is attached.
        viewModel.refresh();
        AppServices services = AppServices.getInstance();
        // Bundles are loaded only when the app has a bundle repository.
        if (services.bundleRepository != null) {
            services.bundleRepository.load(app.util.ServiceAccess.getService());
        }
        return root;
    }

    void onPaymentEvent(PaymentEvent event) {
        if (event instanceof PaymentEvent.Error) {
            showErrorAlertDialog(((PaymentEvent.Error) event).message);
        } else if (event instanceof PaymentEvent.Navigate) {
            PaymentEvent.Navigate navigate = (PaymentEvent.Navigate) event;
            // Both payment destinations open the payment page. Any other destination opens sign-in
            // with the same extras and request code.
            if (navigate.destination == PaymentEvent.Destination.PaymentConfirmation
                    || navigate.destination == PaymentEvent.Destination.Payment) {
                getPageController().openPayment(getDialogRouter(), navigate.extras, navigate.requestCode);
            } else {
                getPageController().openSignIn(getDialogRouter(), navigate.extras, navigate.requestCode);
            }
        } else if (event instanceof PaymentEvent.Completed) {
            // -1 is Activity.RESULT_OK.
            finish(-1, null);
        }
    }

    /**
     * A purchase of the confirmation (2003) went through: the picker that opened this screen hears
     * it with its request code, and its order goes on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // Other request codes, and results that are not OK, leave this screen open.
        if (requestCode == 2003 && resultCode == android.app.Activity.RESULT_OK) {
            finish(resultCode, data);
        }
    }
}
