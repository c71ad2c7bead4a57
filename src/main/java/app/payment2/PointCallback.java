/*
 * Callback interface taking an int index and a Point.
 */
package app.payment2;

import android.graphics.Point;

public interface PointCallback {
    void onPointSelected(int index, Point point);
}
