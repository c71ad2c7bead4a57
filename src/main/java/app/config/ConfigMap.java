/*
 * Keeps the analytics-events settings that a config loader produces, as a map from string key to
 * ServiceConfiguration. The constructor subscribes to the loader's BehaviorSubject, so it also
 * receives the latest result already emitted. Each parsed map is delivered on the Android main
 * thread to a ConfigMapUpdater built with this instance.
 */
package app.config;

import java.util.HashMap;
import java.util.Objects;

import app.configs.ConfigLoader;
import app.consumers.ConfigMapUpdater;
import functions.Consumers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.subjects.BehaviorSubject;

public final class ConfigMap {
    /**
     * Starts empty and stays empty until the first parsed result reaches the updater.
     */
    public HashMap<String, ServiceConfiguration> configurations = new HashMap<>();

    public ConfigMap(ConfigLoader configLoader) {
        BehaviorSubject resultSubject = configLoader.resultSubject;
        ResponseMapper mapper = ResponseMapper.PARSE_ANALYTICS_EVENTS;
        Objects.requireNonNull(resultSubject);
        // Errors from parsing or from the subject go to Consumers.errorLogger instead of ending in
        // an unhandled error.
        new ObservableMap<>(resultSubject, mapper).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigMapUpdater(this), Consumers.errorLogger, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
