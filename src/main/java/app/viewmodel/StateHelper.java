package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.core.Resource;

public final class StateHelper {

    /**
     * Wraps the value in a Loading resource so observers see a load in progress that still carries
     * the cached value and status.
     */
    public static void postResult(Object value, boolean cached, int errorStatus, MutableLiveData liveData) {
        liveData.postValue(new Resource.Loading<>(value, cached, errorStatus));
    }

    /** The same as postResult, under the name the search screen calls. */
    public static void postResult$default(Object value, boolean cached, int errorStatus, MutableLiveData liveData) {
        postResult(value, cached, errorStatus, liveData);
    }
}
