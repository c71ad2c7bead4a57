/*
 * Subscribes a DetailsStateObserver, built from the details controller and kind, to the given
 * LiveData for as long as the supplied lifecycle owner allows.
 */
package app.publications;

import androidx.lifecycle.MutableLiveData;

import app.payment2.ControllerLifecycleOwner;

public final class ObservationUtils {
    public static void observeState(PublicationDetailsController publicationDetailsController, int kind,
            MutableLiveData liveData, ControllerLifecycleOwner owner) {
        liveData.observe(owner, new DetailsStateObserver(publicationDetailsController, kind));
    }
}
