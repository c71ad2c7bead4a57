/*
 * Adapts a ServiceStrategy to the ServiceHandler interface. prepare reads two cached statuses, one
 * looked up by the given string and one by the service. It combines them with CallbackDispatcher
 * once both arrive, then runs ServiceTasks for the service on the combined result as a
 * Completable.
 */
package onboarding2;

import io.reactivex.Single;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.operators.single.SingleFlatMapCompletable;

import kotlin.jvm.internal.Intrinsics;

import strategy.ServiceHandler;
import strategy.ServiceStrategy;

import sync.ServiceTasks;

import app.util.Cache;

import app.library.view.CallbackDispatcher;

public final class ServiceStrategyAdapter implements ServiceHandler {
    public final ServiceStrategy strategy;

    public ServiceStrategyAdapter(ServiceStrategy strategy) {
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public io.reactivex.Completable prepare(String str, Service service) {
        Single statuses = Single.zip(Cache.getStatus(new Cache(27), (Service) null, str, 1), Cache.getStatus(new Cache(27), service, null, 2), new CallbackDispatcher(this));
        return new SingleFlatMapCompletable<>(statuses, new ServiceTasks(service, 10));
    }
}
