package app.payment2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

/**
 * Lifecycle of a controller's view, for LiveData observers: CREATED when the view is made,
 * RESUMED while it is attached, and DESTROYED when the view goes. Each new view gets a new
 * lifecycle, so observers of an old view never come back to life.
 */
public class ViewLifecycleOwner<T extends Controller> implements LifecycleOwner, ControllerLifecycleOwner {
    public final T controller;
    /**
     * The registry is replaced after each DESTROYED. Callers should ask getLifecycle again rather
     * than keep the old registry.
     */
    private LifecycleRegistry registry = new LifecycleRegistry(this);

    public ViewLifecycleOwner(T controller) {
        this.controller = controller;
        controller.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void preCreateView(@NonNull Controller c) {
                // a new view's observers are added while it is made (onCreateView): give them the new lifecycle
                if (registry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    registry = new LifecycleRegistry(ViewLifecycleOwner.this);
                }
            }

            @Override
            public void postCreateView(@NonNull Controller c, @NonNull View view) {
                // This does nothing when preCreateView already replaced the registry. ON_CREATE
                // must not go to a DESTROYED registry, since that one never moves again.
                if (registry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    registry = new LifecycleRegistry(ViewLifecycleOwner.this);
                }
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void postAttach(@NonNull Controller c, @NonNull View view) {
                // STARTED comes before RESUMED, so observers become active before the view counts
                // as resumed.
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void preDetach(@NonNull Controller c, @NonNull View view) {
                // A view detached without having been started gets no pause or stop.
                if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void preDestroyView(@NonNull Controller c, @NonNull View view) {
                // A registry still INITIALIZED (the view went before postCreateView) is not moved.
                // Reaching DESTROYED removes the LiveData observers.
                if (registry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
