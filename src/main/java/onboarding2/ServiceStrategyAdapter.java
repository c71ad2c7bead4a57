package onboarding2;

import bl.v_2;

import com.evsanor.pressreader.android.core.Service;

import ol.m_2;

import om.h_2;

import strategy.ServiceHandler;
import strategy.ServiceStrategy;

import sync.ServiceTasks;

import app.util.Cache;

import app.library.view.CallbackDispatcher;

public final class ServiceStrategyAdapter implements ServiceHandler {
    public final ServiceStrategy strategy;

    public ServiceStrategyAdapter(ServiceStrategy strategy) {
        h_2.e(strategy, "strategy");
        this.strategy = strategy;
    }

    @Override
    public bl.b_2 prepare(String str, Service service) {
        // Two cached statuses are read (one without a service, one for the given service) and
        // combined into one result.
        v_2 statuses = v_2.F(Cache.getStatus(new Cache(27), (Service) null, str, 1), Cache.getStatus(new Cache(27), service, null, 2), new CallbackDispatcher(this));
        // The combined status result is chained with the service task, built with the code 10.
        return new m_2<>(statuses, new ServiceTasks(service, 10));
    }
}
