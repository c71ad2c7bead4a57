/*
 * A Conductor screen whose view is an empty frame, created in code each time the view is made; any
 * arguments go to the base controller.
 */
package calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Controller;

/**
 * A screen that hosts an issue calendar.
 */
public class CalendarController extends Controller {

    public CalendarController() {
        super();
    }

    /**
     * Conductor keeps these arguments for the controller to read later.
     */
    public CalendarController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        return new FrameLayout(container.getContext());
    }
}
