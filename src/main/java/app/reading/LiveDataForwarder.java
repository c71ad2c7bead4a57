package app.reading;

import androidx.lifecycle.q_2;

import core.Resource;

import el.e_2;

import events.CommentsUpdatedEvent;
import events.LoginEvent;

import readingevents.ReadingEvents;

/**
 * Pushes stream values into LiveData; kind only sets the cast, so wrong payloads throw
 * ClassCastException.
 */
public final class LiveDataForwarder implements e_2 {
    public final int kind;
    public final q_2 liveData;

    public LiveDataForwarder(q_2 liveData, int kind) {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                liveData.l((CommentsUpdatedEvent) obj);
                return;
            case 1:
                liveData.l((LoginEvent) obj);
                return;
            case 2:
                liveData.l((ReadingEvents.FontScaleChangedEvent) obj);
                return;
            default:
                // Any kind above 2 expects a Resource.
                liveData.l((Resource) obj);
        }
    }
}
