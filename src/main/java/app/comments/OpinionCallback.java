/*
 * Passes each opinion selected through OpinionBinder to a Handler as message 200007, with the
 * ReadingEventData as its object. A cleared opinion posts nothing, and the view holder is not
 * kept.
 */
package app.comments;

import android.os.Handler;

import com.evsanor.pressreader.android.opinion.OpinionBinder;
import app.reading.ReadingEventData;

public class OpinionCallback implements OpinionBinder.OpinionListener {
    public final Handler handler;

    public OpinionCallback(CommentThreadAdapter.CommentViewHolder holder, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onOpinionSelected(ReadingEventData data) {
        // sendMessage only queues the message, so the handler's looper thread processes it later
        // rather than during this call.
        handler.sendMessage(handler.obtainMessage(200007, data));
    }

    @Override
    public void onOpinionCleared() {
    }
}
