package app.payment2;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;

/**
 * Base of the app's Conductor screens.
 */
public abstract class BaseFragment2 extends Controller {
    public BaseFragment2() {
        super();
    }

    public BaseFragment2(Bundle args) {
        super(args);
    }
}
