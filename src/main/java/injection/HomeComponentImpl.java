package injection;

import app.galvibex.BaseController;

/**
 * The home screens' component: the screens build their view model and read the app's services
 * themselves, so injecting a screen leaves it as it is.
 */
public final class HomeComponentImpl implements HomeComponent {
    /**
     * Has no effect on controller, so it may be called any number of times.
     */
    public void inject(BaseController controller) {
    }
}
