package app.payment2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.observers.ObserverDispatcher
import app.premium.PaymentViewModel
import di.PaymentComponent
import di.PaymentComponentImpl

/**
 * Watches the payment model for a service whose subscription payment failed and asks the reader
 * to update the payment details (see ObserverDispatcher).
 */
class UpdatePaymentFragment(args: Bundle) : BaseFragment2(args) {
    /**
     * The view model is built on first use. PaymentComponent.component must be a
     * PaymentComponentImpl, or the cast throws.
     */
    val viewModel: PaymentViewModel by lazy {
        ViewModelProvider(viewModelStore, (PaymentComponent.component as PaymentComponentImpl).viewModelFactoryProvider.get())
            .get(PaymentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // The observer is tied to the view's lifecycle, so each new view adds a fresh observer and
        // the old one stops with its view.
        viewModel.pendingService.observe(viewLifecycleOwner, ObserverDispatcher(this))
        return FrameLayout(container.context)
    }
}
