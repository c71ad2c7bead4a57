/*
 * A change listener whose two callbacks only check that the container and handler arguments are
 * non-null. Registering it adds no behaviour beyond those checks, which throw when either argument
 * is null.
 */
package app.publications;

import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

import kotlin.jvm.internal.Intrinsics;

public final class NoOpChangeListener implements ControllerChangeHandler.ControllerChangeListener {
    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup viewGroup, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
