/*
 * Classifies a fling by its larger axis and runs one of four callbacks. A fling shorter than 100
 * px or slower than 100 px/s is not taken.
 */
package app.radio;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.jvm.functions.Function0;

/**
 * Swipes on the Listen screen's preview: a horizontal swipe goes to the next or previous article;
 * a vertical one, when pages can be turned (an issue), goes to the previous or next page.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Distances are in pixels of the touch coordinates, and velocities in pixels per second as the
     * gesture detector reports them.
     */
    private static final int MIN_DISTANCE = 100;
    private static final int MIN_VELOCITY = 100;

    public final boolean supportViewPaging;
    public final Function0<?> onNext;
    public final Function0<?> onPrevious;
    public final Function0<?> onPreviousPage;
    public final Function0<?> onNextPage;

    public SwipeGestureListener(boolean supportViewPaging, Function0<?> onNext, Function0<?> onPrevious,
                                Function0<?> onPreviousPage, Function0<?> onNextPage) {
        this.supportViewPaging = supportViewPaging;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onPreviousPage = onPreviousPage;
        this.onNextPage = onNextPage;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        if (start == null || end == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // A fling with equal horizontal and vertical distance counts as vertical.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
                return false;
            }
            (dx < 0 ? onNext : onPrevious).invoke();
            return true;
        }
        if (!supportViewPaging || Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) {
            return false;
        }
        (dy < 0 ? onNextPage : onPreviousPage).invoke();
        return true;
    }
}
