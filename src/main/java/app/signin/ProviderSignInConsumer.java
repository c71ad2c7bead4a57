package app.signin;

import com.evsanor.pressreader.android.core.Service;

import app.consent.AuthorizationController;
import app.social.SocialAuthProvider;
import io.reactivex.functions.Consumer;

/**
 * The service for a provider sign-in has been found: the provider's sign-in starts again, now that
 * there is a service to sign in to.
 */
public final class ProviderSignInConsumer implements Consumer<Service> {
    public final AuthorizationController controller;
    public final SocialAuthProvider provider;

    public ProviderSignInConsumer(AuthorizationController controller, SocialAuthProvider provider) {
        this.controller = controller;
        this.provider = provider;
    }

    @Override
    public void accept(Service service) {
        // A null service or a finishing controller ends here, so the provider is not started for a
        // screen that is closing.
        if (service != null && !controller.isFinishing()) {
            controller.onProviderSelected(provider);
        }
    }
}
