package listener;

import android.view.View;

import account.AccountDetailsController;
import manager.AccountManager;
import social.SocialAccount;
import social.SocialNetwork;

/**
 * A tap on a social network row of the account screen: a linked account opens its menu (its name
 * and unlink); a network not linked yet opens the service's page for linking it.
 */
public final class SocialAccountClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final SocialAccount account;
    public final SocialNetwork network;

    public SocialAccountClickListener(AccountDetailsController controller, SocialAccount account, SocialNetwork network) {
        this.controller = controller;
        this.account = account;
        this.network = network;
    }

    @Override
    public void onClick(View view) {
        // The account is what decides the branch. network must be set in both, for the title and
        // for the id.
        if (account != null) {
            // An account without a display name is shown under the network's title.
            String name = account.displayName != null ? account.displayName : network.getTitle();
            controller.showSocialAccountMenu(view, network, name, account.id);
        } else {
            // The network id is appended to the account path of the service's web address.
            controller.loadAccountInfo(AccountManager.webUrl(controller.service, "account/social/" + network.getId()));
        }
    }
}
