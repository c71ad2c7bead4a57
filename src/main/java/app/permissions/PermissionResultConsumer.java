package app.permissions;

import app.social.SocialAuthProvider;
import io.reactivex.functions.Consumer;

/**
 * Hands the answer of a permission request to the sign-in provider that asked for it.
 */
public final class PermissionResultConsumer implements Consumer<SocialAuthProvider> {
    /**
     * The arrays are parallel: grantResults[i] answers permissions[i].
     */
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionResultConsumer(String[] permissions, int[] grantResults) {
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void accept(SocialAuthProvider provider) {
        provider.onRequestPermissionsResult(permissions, grantResults);
    }
}
