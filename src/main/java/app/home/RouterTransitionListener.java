/*
 * Keeps MoreController's button highlighting in step with its router. When a controller change
 * starts, it asks the controller to highlight the button for the held view, so the highlight moves
 * before the transition finishes. Completion does nothing beyond its parameter checks, and a null
 * container or handler throws in either callback.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

public final class RouterTransitionListener implements ControllerChangeHandler.ControllerChangeListener {
    public final MoreController controller;
    public final View view;

    public RouterTransitionListener(MoreController moreController, View view) {
        this.controller = moreController;
        this.view = view;
    }

    @Override
    public void onChangeStarted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.controller.highlightSelectedButton(this.view);
    }

    @Override
    public void onChangeCompleted(Controller to, Controller from, boolean isPush, ViewGroup container, ControllerChangeHandler handler) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(handler, "handler");
    }
}
