package account;

import android.view.View;

import manager.AccountManager;

/**
 * Taps on the account screen, by kind: 0 the toolbar's back, 1 delete account, 2 the avatar and
 * 3 the change-photo button, 4 sign out, 5 auto-delivery, 6 the devices, 7 the payment details,
 * 8 the subscription, 9 resetting a broken activation, 10 the account name. The account's web pages
 * open signed in through an access token.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final AccountDetailsController controller;
    public final int kind;

    public ActionClickListener(AccountDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        AccountDetailsController c = controller;
        switch (kind) {
            case 0:
                // Back pops this screen; if the router did not pop it, the screen finishes
                // instead.
                if (c.getRouter() != null && !c.getRouter().popController(c)) {
                    c.finish();
                }
                return;
            case 1:
                AccountConfirmations.deleteAccount(c);
                return;
            case 2:
            // The avatar and the change-photo button do the same; without a service linker nothing
            // happens.
            case 3:
                if (c.serviceLinker != null) {
                    c.serviceLinker.selectAvatar();
                }
                return;
            case 4:
            // Resetting a broken activation goes through the sign-out confirmation, which uses its
            // own title for an unregistered service.
            case 9:
                AccountConfirmations.signOut(c);
                return;
            case 5:
                c.loadAccountInfo(AccountManager.webUrl(c.service, "account/autodelivery"));
                return;
            case 6:
                c.loadAccountInfo(AccountManager.webUrl(c.service, "account/devices"));
                return;
            case 7:
                c.loadAccountInfo(AccountManager.webUrl(c.service, "account/billing"));
                return;
            case 8:
                c.loadAccountInfo(AccountManager.webUrl(c.service, "account/subscription"));
                return;
            // Kind 10 and any unknown kind open the account's main page.
            default:
                c.loadAccountInfo(AccountManager.webUrl(c.service, "account"));
        }
    }
}
