/*
 * Sets a new Resource.Empty through setValue, which LiveData allows only on the main thread.
 */
package subscription.ui;

import androidx.lifecycle.MutableLiveData;

import app.core.Resource;

public final class LiveDataUtil {
    public static void reset(MutableLiveData data) {
        data.setValue(new Resource.Empty<>());
    }
}
