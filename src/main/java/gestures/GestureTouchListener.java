/*
 * Feeds every touch of the view to a GestureDetector and returns its answer; subclasses decide in
 * onGestureClick what a single tap does and whether it counts as handled.
 */
package gestures;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches of a view into gestures; a tap is handed to onGestureClick.
 */
public abstract class GestureTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public GestureTouchListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is needed, since otherwise the view gets no further
                // events of the gesture and no tap is detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onGestureClick(e);
            }
        });
    }

    public abstract boolean onGestureClick(MotionEvent e);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
