package com.evsanor.pressreader.android.opinion;

import app.reading.ReadingEventData;
import opinions.OpinionWidget;

/**
 * Joins an opinion widget to its listener: a tap picks the opinion.
 */
public final class OpinionBinder {
    private OpinionBinder() {
    }

    public interface OpinionListener {
        void onOpinionSelected(ReadingEventData data);

        void onOpinionCleared();
    }

    public static void bind(final OpinionWidget widget, final OpinionListener listener) {
        widget.label.setOnClickListener(v -> {
            if (widget.opinion != null) {
                listener.onOpinionSelected(new ReadingEventData(widget.opinion));
            } else {
                listener.onOpinionCleared();
            }
        });
    }
}
