/*
 * Runs one reachability pass for a ServiceReachabilityChecker. It groups repository services by
 * host, probes one service per group and replaces the checker's reachableServices when the result
 * differs. Services are sorted into disabled (not active), featured and enabled tiers, keyed by
 * ServiceHosts.getHost. Enabled groups are probed first, disabled groups only if none of those
 * answered, and featured groups only if there is still nothing. A change is detected by comparing
 * sums of service ids, not the sets themselves.
 */
package app.core;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.OnlineViewUrlResolver;
import com.evsanor.pressreader.android.core.net.ServiceHosts;

import app.handlers.Logger;
import services.ServiceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReachabilityTask extends SerialTaskQueue.Task {
    public final ServiceReachabilityChecker checker;
    public final boolean forced;

    public ReachabilityTask(ServiceReachabilityChecker checker, String tag, boolean forced) {
        super(tag);
        this.checker = checker;
        this.forced = forced;
    }

    /**
     * Updates the checker's overall reachable flag at most once per five minutes (300000 ms)
     * unless force is set; Math.abs means a clock moved back by more than that also counts as
     * stale. lastRunTime is stamped before the probe, so a slow or failing probe still delays the
     * next one. Offline, the flag is set to false without any probe.
     */
    public final void refresh(boolean force) {
        if (force || Math.abs(System.currentTimeMillis() - checker.lastRunTime) > 300000L) {
            checker.lastRunTime = System.currentTimeMillis();

            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            if (isNetworkConnected) {
                checker.reachable = checker.reachabilityApi.isReachable(null, 10000);
            } else {
                checker.reachable = false;
            }
        }
    }

    @Override
    public void run() {
        // lastCheckTime is zero only before the first pass, so that pass seeds the list with every
        // repository service, and sumOld then covers that full list.
        if (checker.lastCheckTime == 0) {
            synchronized (checker.reachableServices) {
                checker.reachableServices.addAll(checker.repository.getAll());
            }
        }

        checker.lastCheckTime = System.currentTimeMillis();
        long sumOld;
        synchronized (checker.reachableServices) {
            sumOld = ServiceRepository.sumIds(checker.reachableServices);
        }

        // Clearing lastRunTime makes both refresh calls below probe again, whatever the
        // five-minute window says.
        if (forced) {
            checker.lastRunTime = 0;
        }

        List<Service> services = checker.repository.getAll();
        List<Service> reachable = new ArrayList<>();

        HashMap<String, List<Service>> enabledGroups = new HashMap<>();
        HashMap<String, List<Service>> featuredGroups = new HashMap<>();
        HashMap<String, List<Service>> disabledGroups = new HashMap<>();

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        // Offline, reachable stays empty, so the list is cleared whenever the old id sum was
        // nonzero.
        if (isNetworkConnected) {
            for (Service service : services) {
                String key = ServiceHosts.getHost(service);
                if (!service.isActive) {
                    checker.addToGroup(disabledGroups, key, service);
                } else if (service.isFeatured) {
                    checker.addToGroup(featuredGroups, key, service);
                } else {
                    checker.addToGroup(enabledGroups, key, service);
                }
            }

            // Each probe gets 3000 ms. Example: if every enabled group fails, the disabled groups
            // are tried next.
            checker.collectReachable(3000, reachable, enabledGroups, forced);
            if (reachable.isEmpty())
                checker.collectReachable(3000, reachable, disabledGroups, forced);
            if (reachable.isEmpty())
                checker.collectReachable(3000, reachable, featuredGroups, forced);
        }

        long sumNew = ServiceRepository.sumIds(reachable);

        Logger.debug("ServiceReachability", "reachable: " + reachable);

        // Example: an old list with ids 1 and 2 (sum 3) and a new list with id 3 (sum 3) leaves
        // the stored list untouched.
        if (sumOld != sumNew) {
            synchronized (checker.reachableServices) {
                checker.reachableServices.clear();
                checker.reachableServices.addAll(reachable);
            }
            checker.notifyChanged();
            Logger.debug("ServiceReachability", "reachable notifyChanged");

            // A changed set also re-probes overall reachability at once, ignoring the five-minute
            // window.
            refresh(true);
        }

        // Fills a missing online view URL for active reachable services and stores it. Any failure
        // is swallowed so the loop moves on to the next service.
        for (Service service : reachable) {
            if (service.isActive && TextUtils.isEmpty(service.onlineViewUrl)) {
                try {
                    service.onlineViewUrl = OnlineViewUrlResolver.resolve(service);
                    ServiceStore.update(service);
                } catch (Throwable ignored) {
                }
            }
        }

        // The routine refresh does nothing if a probe ran within five minutes, including the
        // forced one just above.
        refresh(false);
    }
}
