/*
 * RxJava consumer that passes stream items into a MutableLiveData. The kind only chooses which
 * cast runs before posting: comment events, login events, font-scale events, or any other kind as
 * a resource.
 */
package app.reading;

import androidx.lifecycle.MutableLiveData;

import app.core.Resource;

import io.reactivex.functions.Consumer;

import events.CommentsUpdatedEvent;
import events.LoginEvent;

import events.ReadingEvents;

public final class LiveDataForwarder implements Consumer {
    public final int kind;
    public final MutableLiveData liveData;

    public LiveDataForwarder(MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                // postValue works from any thread, and LiveData delivers the value on the main
                // thread. If several values are posted before delivery, observers only receive the
                // last one.
                liveData.postValue((CommentsUpdatedEvent) obj);
                return;
            case 1:
                liveData.postValue((LoginEvent) obj);
                return;
            case 2:
                liveData.postValue((ReadingEvents.FontScaleChangedEvent) obj);
                return;
            default:
                liveData.postValue((Resource) obj);
        }
    }
}
