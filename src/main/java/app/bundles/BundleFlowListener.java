/*
 * Routes clicks and image loads from the bundle list to the host fragment and its view models.
 * Bundle clicks and bundle-info clicks both open a bundle through the fragment's view model.
 * Product clicks start a purchase. Image loads build a request and send its bitmap to the
 * callback. Restore clicks run a billing call on an IO thread and handle the mapped result on the
 * main thread. Every handler reads the activity from the host fragment when the event arrives, not
 * when the listener is built.
 */
package app.bundles;

import android.app.Activity;
import android.graphics.Bitmap;

import app.analytics.TrackerDispatcher;
import billing.BillingService;
import billing.BillingServiceCall;
import billingsteps.BillingServiceMapper;
import bundlelist.BundlesAdapter;
import bundlemodel.BitmapCallbackTarget;
import app.core.EmptyState;
import images.CoverImageRequest;
import app.premium.PaymentViewModel;
import premium.PaymentViewModelConsumer;
import premium.PaymentViewModelFunction;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BundleFlowListener implements BundlesAdapter.Listener {
    public final BundleFragment host;


    public BundleFlowListener(BundleFragment bundleFragment) {

        host = bundleFragment;
    }

    @Override
    public void onBundleClick(Bundle bundle) {

        // requireNonNull makes the click throw if the fragment is no longer attached to an
        // activity. Passing null as the bundle info opens the bundle with no newspaper selected,
        // unlike onBundleInfoClick.
        host.viewModel.openBundle(Objects.requireNonNull(host.getActivity()), bundle, null);
    }

    @Override
    public void onProductClick(IapProduct iapProduct) {

        Activity activity = Objects.requireNonNull(host.getActivity());
        PaymentViewModel paymentViewModel = host.viewModel.paymentViewModel;
        // While the payment view model is unset, the purchase is skipped with no feedback.
        if (paymentViewModel != null) {
            paymentViewModel.purchase(activity, iapProduct, false);
        }
    }

    @Override
    public void onBundleInfoClick(NewspaperBundleInfo newspaperBundleInfo, Bundle bundle) {


        host.viewModel.openBundle(Objects.requireNonNull(host.getActivity()), bundle, newspaperBundleInfo);
    }

    @Override
    public void loadImage(CoverImageRequest imageRequest, Function1<? super Bitmap, Unit> callback) {

        final Activity activity = host.getActivity();

        // Unlike the click handlers, a load for a detached fragment is dropped quietly, and the
        // callback is never invoked.
        if (activity == null) return;

        com.bumptech.glide.RequestBuilder<Bitmap> request = imageRequest.createRequest(activity);
        final int width = imageRequest.getWidth();

        // Integer.MIN_VALUE keeps the original height
        request.into(new BitmapCallbackTarget(callback, width, Integer.MIN_VALUE));
    }

    @Override
    public void onRestoreClick() {

        // This reads the fragment's own paymentViewModel, not the one held by the fragment's
        // viewModel that onProductClick uses.
        PaymentViewModel paymentViewModel = host.paymentViewModel;
        CatalogItem item = paymentViewModel.getCatalogItem();
        // With no catalog item the restore still runs; only the tracking call is skipped.
        if (item != null) {
            TrackerDispatcher tracker = paymentViewModel.tracker;
            tracker.trackRestore(item.cid, item.getSlug());
        }
        // The state is set to empty before the billing call is built, so observers see it cleared
        // before any result arrives.
        paymentViewModel.state.setValue(EmptyState.INSTANCE);
        BillingService billingService = paymentViewModel.billingService;
        Objects.requireNonNull(billingService);
        BillingServiceCall call = new BillingServiceCall(billingService, 3);
        // The call's result goes through the billing mapper and then the payment view model
        // function, with the work subscribed on the IO scheduler. The outcome reaches the payment
        // consumer on the main thread, and errors go to RxJava's default error consumer.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Single.create(call).map(new BillingServiceMapper(billingService))
                .map(new PaymentViewModelFunction(paymentViewModel, 1)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PaymentViewModelConsumer(paymentViewModel, 7), io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
        // Adding the subscription to the view model's composite ties it to that composite, so
        // clearing the composite disposes a restore that is still running.
        paymentViewModel.disposables.add(disposable);
    }
}
