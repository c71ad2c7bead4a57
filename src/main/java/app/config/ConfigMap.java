package app.config;

import java.util.HashMap;
import java.util.Objects;

import app.configs.ConfigLoader;
import app.consumers.ConfigMapUpdater;
import app.consumers.Consumers;
import app.defaults.Actions;
import app.observables.MappedObservable;
import app.schedulers.UiSchedulers;
import app.subjects.ValueSubject;

public final class ConfigMap {
    public HashMap<String, ServiceConfiguration> configurations = new HashMap<>();

    /**
     * Each new loader result replaces the configurations on the main thread; errors are only
     * logged.
     */
    public ConfigMap(ConfigLoader configLoader) {
        ValueSubject resultSubject = configLoader.resultSubject;
        ResponseMapper mapper = ResponseMapper.PARSE_ANALYTICS_EVENTS;
        Objects.requireNonNull(resultSubject);
        new MappedObservable<>(resultSubject, mapper).observeOn(UiSchedulers.main())
                .subscribe(new ConfigMapUpdater(this), Consumers.errorLogger, Actions.emptyAction, Actions.emptyConsumer);
    }
}
