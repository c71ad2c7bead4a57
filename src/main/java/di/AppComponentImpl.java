package di;

import app.di.AppModule;
import app.galvibex.MultipleGalviBexController;

/**
 * The app's component as the screens cast it: the graph of the app with the screens' view model
 * factory.
 */
public class AppComponentImpl extends ControllerComponentImpl {
    public AppComponentImpl() {
        super();
    }

    /** The app's module, under the name the library screens read it by. */
    public AppModule getCoreModule() {
        // Returns the inherited appModule field itself under a second name; no copy is made.
        return appModule;
    }

    /** The tabbed home takes its view model and services itself; nothing is put into it. */
    public void inject(MultipleGalviBexController controller) {
    }
}
