/*
 * Adapts a one-argument Kotlin callback to a select-service action: when invoked, it casts the
 * argument to a Service and passes it to the action's onServiceSelected function.
 */
package app.bundles;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import payment.PaymentAction;

public final class ServiceCallback extends Lambda implements Function1 {

    public final PaymentAction.SelectService serviceCallback;

    public ServiceCallback(PaymentAction.SelectService serviceCallback) {

        super(1);

        this.serviceCallback = serviceCallback;
    }

    @Override
    public Object invoke(Object o) {

        // Any argument that is not a Service makes this cast throw ClassCastException.
        Service service = (Service) o;

        serviceCallback.onServiceSelected.invoke(service);

        return Unit.INSTANCE;
    }
}
