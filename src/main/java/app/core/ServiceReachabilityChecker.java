/*
 * Keeps the list of reachable services and republishes copies of it through a BehaviorSubject.
 * Checks run as ReachabilityTask on a serial queue. They are started at construction, by
 * connectivity, login and logout events through ReachabilityConsumer, and by stale reads. Tasks
 * and consumers write reachableServices and the timestamps directly. The list is guarded by its
 * own monitor, and observers receive snapshots taken by notifyChanged. The query methods combine
 * that list with the repository to pick a service, order services, or decide whether to fall back.
 */
package app.core;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppServices;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import bus.EventBus;
import vc.ReachabilityApi;
import events.LoginEvent;
import events.LogoutEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServiceReachabilityChecker {
    public final ReachabilityApi reachabilityApi;
    /**
     * Written under its own lock by tasks and consumers; getters copy it under that lock rather
     * than returning it.
     */
    public final List<Service> reachableServices = new ArrayList<>();

    public final ServiceRepository repository;

    /**
     * Replays the latest snapshot to each new subscriber; nothing is emitted until the first
     * notifyChanged.
     */
    public final BehaviorSubject<List<Service>> statusSubject;
    public final SerialTaskQueue serialQueue;

    public final Disposable connectivityDisposable;
    public final Disposable loginDisposable;
    public final Disposable logoutDisposable;

    /**
     * Overall network reachability set by ReachabilityTask.refresh; hasAvailableService falls back
     * to it when there are no services.
     */
    public boolean reachable;

    /**
     * Start time of the latest pass; 0 until the first pass, which seeds the list.
     */
    public long lastCheckTime;
    /**
     * Time of the last overall probe; 0 makes the next refresh probe.
     */
    public long lastRunTime;

    public ServiceReachabilityChecker(ReachabilityApi reachabilityApi, ServiceRepository serviceRepository) {
        this.reachabilityApi = reachabilityApi;
        this.repository = serviceRepository;
        this.statusSubject = BehaviorSubject.create();

        this.serialQueue = new SerialTaskQueue("ServiceReachability", 1, 1);

        // The login and logout consumers run on the computation scheduler, so they change the list
        // off the main thread and rely on its lock.
        this.connectivityDisposable = NetworkUtils.observeConnectivity(new ReachabilityConsumer(this, 0));
        this.loginDisposable = EventBus.INSTANCE.observe(LoginEvent.class)
                .observeOn(Schedulers.computation())
                .subscribe(new ReachabilityConsumer(this, 1));
        // Logout events are filtered by LogoutEventFilter before they arrive, and login events are not.
        this.logoutDisposable = EventBus.INSTANCE.observe(LogoutEvent.class)
                .filter(LogoutEventFilter.INSTANCE)
                .observeOn(Schedulers.computation())
                .subscribe(new ReachabilityConsumer(this, 2));

        // Schedules the first pass right away, but only once AppServices exists.
        scheduleCheck();
    }

    /**
     * Services with checkReachability false go into no group, so probing never adds them. Groups
     * are LinkedLists in insertion order, so the first service added for a host is the one probed
     * for that host.
     */
    public final void addToGroup(Map<String, List<Service>> groups, String key, Service service) {
        if (service.checkReachability) {
            if (!groups.containsKey(key)) {
                groups.put(key, new LinkedList<>());
            }

            List<Service> servers = groups.get(key);
            servers.add(service);
        }
    }

    /**
     * Schedules a pass only when the last one began more than 300000 ms ago, in either direction
     * of the clock.
     */
    public void refreshIfStale() {
        if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 300000L) {
            scheduleCheck();
        }
    }

    /**
     * Probes only the first service of each group and adds or skips the whole group on that
     * result. When not forced, a first service whose lastAccessTime is within five minutes skips
     * the probe. Example: an access one minute ago gives 60000 ms, under 300000, so the group is
     * added with no network call. When forced, every group is probed with the given timeout.
     */
    public final void collectReachable(int timeout, List<Service> reachable, Map<String, List<Service>> entries, boolean forced) {
        for (List<Service> group : entries.values()) {
            Service testService = group.get(0);
            if (!forced) {
                // a group seen recently counts as reachable without a new check
                if (Math.abs(testService.lastAccessTime - System.currentTimeMillis()) > 300000L) {
                    if (!reachabilityApi.isReachable(testService, timeout)) {
                        continue;
                    }
                }
                reachable.addAll(group);
            } else if (reachabilityApi.isReachable(testService, timeout)) {
                reachable.addAll(group);
            }
        }
    }

    /**
     * Zeroing lastRunTime also makes the overall probe run. The queued forced pass re-probes every
     * group whatever its access time.
     */
    public void forceCheck() {
        lastRunTime = 0;
        if (AppServices.getInstance() != null) {
            serialQueue.execute(new ReachabilityTask(this, "ServiceReachable", true));
        }
    }

    /**
     * Returns an unfiltered copy; like every read through getReachableFiltered, it may schedule a
     * stale refresh.
     */
    public List<Service> getReachable() {
        List<Service> reachable = getReachableFiltered(false, false);
        return reachable;
    }

    public List<Service> getReachableWithMode(boolean onlyEnabled) {
        List<Service> reachable = getReachableFiltered(onlyEnabled, false);
        return reachable;
    }

    /**
     * Copies the list under its lock and drops entries that are no longer in the repository (by
     * equals), then returns that copy. When forced and the live list is empty, it schedules a
     * pass; otherwise, if anything was dropped, it calls refreshIfStale. With onlyEnabled,
     * inactive entries are removed only if at least one active entry remains. Example: [A active,
     * B inactive] gives [A], while [B inactive] stays [B].
     */
    public List<Service> getReachableFiltered(boolean onlyEnabled, boolean forced) {
        List<Service> reachable;
        synchronized (reachableServices) {
            reachable = new ArrayList<>(reachableServices);
        }

        List<Service> repositoryServices = repository.getAll();

        boolean hasEnabled = false;
        boolean dehydrated = false;

        int i = 0;
        // i advances only when nothing is removed, because a removal shifts the next item into
        // slot i.
        while (i < reachable.size()) {
            Service reachableItem = reachable.get(i);
            if (!repositoryServices.contains(reachableItem)) {
                reachable.remove(i);
                dehydrated = true;
                continue;
            } else {
                hasEnabled = hasEnabled || reachableItem.isActive;
            }
            ++i;
        }

        if (forced && reachableServices.isEmpty()) {
            scheduleCheck();
        } else if (dehydrated) {
            refreshIfStale();
        }

        if (onlyEnabled && hasEnabled && !reachable.isEmpty()) {
            i = 0;
            while (i < reachable.size()) {
                if (!reachable.get(i).isActive) {
                    reachable.remove(i);
                    continue;
                }

                ++i;
            }
        }

        return reachable;
    }

    /**
     * Picks the first active reachable service if there is one. Otherwise it takes the default if
     * reachable, then the latest if reachable, then the first reachable service. With nothing
     * reachable, it returns the default or else the highest-id service, which is null when the
     * repository is empty.
     */
    public Service pickService(Service space) {
        List<Service> reachable = getReachableWithMode(true);
        if (hasEnabledReachable()) {
            for (Service service : reachable) {
                if (service.isActive) {
                    return service;
                }
            }
        }

        Service defaultService = repository.getDefault();
        Service latest = repository.findLatest();

        if (!reachable.isEmpty()) {
            if (reachable.contains(defaultService)) {
                return defaultService;
            } else if (reachable.contains(latest)) {
                return latest;
            } else {
                return reachable.get(0);
            }
        } else if (defaultService != null) {
            return defaultService;
        } else {
            return latest;
        }
    }

    /**
     * True if any repository service is both active and in the live reachable list.
     */
    public boolean hasEnabledReachable() {
        List<Service> services = repository.getAll();
        for (Service service : services) {
            if (service.isActive && isReachable(service)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the device is online, something is reachable, no active service is reachable,
     * and a default exists with checkReachability set.
     */
    public boolean shouldFallback() {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        if (isNetworkConnected) {
            if (getReachable().isEmpty() == false) {
                if (!hasEnabledReachable()) {
                    if (repository.getDefault() != null && repository.getDefault().checkReachability) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An empty list gives false for any argument, null included.
     */
    public boolean isReachable(Service service) {
        synchronized (reachableServices) {
            return !reachableServices.isEmpty() && reachableServices.contains(service);
        }
    }

    /**
     * Under the subject's lock, a call made while there are no observers triggers a stale refresh.
     * Subscribers receive values on the main thread, starting with the latest snapshot if one
     * exists.
     */
    public Disposable observe(ServiceListConsumer serviceListConsumer) {
        synchronized (statusSubject) {
            boolean hasObservers = statusSubject.hasObservers();
            if (!hasObservers) {
                refreshIfStale();
            }

            return statusSubject.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(serviceListConsumer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    /**
     * Emission errors are printed and swallowed, so the task or consumer that called this carries
     * on.
     */
    public final void notifyChanged() {
        try {
            // This emits a copy of the list, taken under its lock.
            List<Service> snapshot;
            synchronized (reachableServices) {
                snapshot = new ArrayList<>(reachableServices);
            }
            statusSubject.onNext(snapshot);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when offline. Failing an inactive reachable service, the answer is whether the
     * default is reachable if any services exist; this is false when there is no default. With no
     * services at all, it returns the overall reachable flag.
     */
    public boolean hasAvailableService() {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        if (!isNetworkConnected) {
            return false;
        }

        // any reachable service that is not active makes one available
        List<Service> reachable = getReachable();
        for (Service rService : reachable) {
            if (!rService.isActive) {
                return true;
            }
        }

        List<Service> repositoryServices = repository.getAll();
        if (!repositoryServices.isEmpty()) {
            return isReachable(repository.getDefault());
        }

        return this.reachable;
    }

    /**
     * Sorts and returns space itself, appending some first if it is missing. Collections.sort is
     * stable, so services within each group keep their order; a reachable some is then moved to
     * the front. Example: [A reachable, B, C reachable] with some = C sorts to [B, A, C], then
     * becomes [C, B, A].
     */
    public List<Service> sortByReachability(final List<Service> space, final Service some) {
        final List<Service> reachableNow = getReachable();

        if (some != null && !space.contains(some))
            space.add(some);

        // reachable services are ordered after unreachable ones
        Collections.sort(space, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Service service1 = (Service) o1;
                Service service2 = (Service) o2;

                boolean r1 = reachableNow.contains(service1);
                boolean r2 = reachableNow.contains(service2);
                return r1 == r2 ? 0 : r1 ? 1 : -1;
            }
        });

        if (some != null && reachableNow.contains(some)) {
            space.remove(some);
            space.add(0, some);
        }

        return space;
    }

    /**
     * Does nothing until AppServices exists; checks requested before then are not queued for
     * later.
     */
    public final void scheduleCheck() {
        if (AppServices.getInstance() != null) {
            serialQueue.execute(new ReachabilityTask(this, "ServiceReachable", false));
        }
    }

    public interface ServiceListConsumer extends Consumer<List<Service>> {
    }
}
