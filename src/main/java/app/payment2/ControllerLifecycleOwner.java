package app.payment2;

import androidx.lifecycle.LifecycleOwner;

/** The lifecycle of a screen's view: its observers get values while the view is shown. */
public interface ControllerLifecycleOwner extends LifecycleOwner {
}
