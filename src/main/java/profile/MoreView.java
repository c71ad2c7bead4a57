package profile;

import com.evsanor.pressreader.android.core.Service;

/**
 * The More screen as its listeners see it: the account's service, the sign-out and delete-account
 * confirmations, and the avatar.
 */
public interface MoreView extends AvatarHolder {
    /**
     * The service whose account the More screen shows and acts on.
     */
    Service getService();

    void showSignOutDialog();

    void showDeleteAccountDialog();
}
