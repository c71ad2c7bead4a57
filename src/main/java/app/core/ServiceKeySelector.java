/*
 * A Kotlin one-argument function that maps a Service to its getName(); refreshNames passes the
 * shared INSTANCE to joinToString. A null argument fails the not-null check.
 */
package app.core;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceKeySelector extends Lambda implements Function1 {

    public static final ServiceKeySelector INSTANCE = new ServiceKeySelector();

    public ServiceKeySelector() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Service it = (Service) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getName();
    }
}
