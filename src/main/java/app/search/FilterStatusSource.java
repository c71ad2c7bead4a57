/*
 * Exposes a status as MutableLiveData, typed with a wildcard so that implementers can narrow the
 * StatusInfo type.
 */
package app.search;

import app.status.StatusInfo;

public interface FilterStatusSource {
    androidx.lifecycle.MutableLiveData<? extends StatusInfo> getStatus();
}
