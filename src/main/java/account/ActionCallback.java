/*
 * One Consumer class serves several of the screen's subscriptions, and kind decides how the result
 * is cast and which controller fields it fills. Success kinds store data on the controller first
 * and redraw afterwards. Failure kinds fall back to empty collections or a toast.
 */
package account;

import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.core.UserState;
import io.reactivex.functions.Consumer;
import kotlin.Pair;
import products.ProductEntry;
import social.SocialAccount;
import social.SocialNetwork;

/**
 * Results of the account screen's requests; kind 0 the owned products with the subscription
 * (a pair), 1 the profile, 2 the social networks with the linked accounts (a pair), 3 a failed
 * social request, 6 a failed access-token request for the account's web page.
 */
public final class ActionCallback implements Consumer<Object> {
    public final AccountDetailsController controller;
    /**
     * Kind must match what the subscription emits, because kinds 0 and 2 cast the result without
     * checking it.
     */
    public final int kind;

    public ActionCallback(AccountDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        AccountDetailsController c = controller;
        switch (kind) {
            case 0: {
                Pair<Object, Object> pair = (Pair<Object, Object>) result;
                Object products = pair.getFirst();
                Object subscription = pair.getSecond();
                // If either half of the pair is of another type, for example null, the products
                // become an empty list and the subscription null before the views are redrawn.
                c.products = products instanceof List ? (List<ProductEntry>) products : Collections.<ProductEntry>emptyList();
                c.subscription = subscription instanceof UserState ? (UserState) subscription : null;
                c.refreshAccountViews();
                return;
            }
            case 1: {
                if (result instanceof UserInfo) {
                    // The profile is kept on the service for later reads. It is bound to the views
                    // even when the service is null.
                    if (c.service != null) {
                        c.service.userInfo = (UserInfo) result;
                    }
                    c.bindUserInfo((UserInfo) result);
                }
                return;
            }
            case 2: {
                Pair<Collection<SocialNetwork>, Map<String, SocialAccount>> pair =
                        (Pair<Collection<SocialNetwork>, Map<String, SocialAccount>>) result;
                c.socialAccounts = pair.getFirst();
                c.socialAccountMap = pair.getSecond();
                // The data is kept even when the view is gone or the screen is finishing; only the
                // drawing is skipped.
                if (c.rootView != null && !c.isFinishing()) {
                    c.setSocialAccountsVisible(true);
                    c.populateSocialAccounts(c.rootView);
                }
                return;
            }
            case 3: {
                // Empty collections rather than null, so later code can iterate without checks.
                c.socialAccounts = Collections.emptyList();
                c.socialAccountMap = Collections.emptyMap();
                if (c.rootView != null && !c.isFinishing()) {
                    c.setSocialAccountsVisible(false);
                }
                return;
            }
            default: {
                // Every kind other than 0 to 3, kind 6 included, only shows this toast, and only
                // while the screen is attached.
                if (c.getActivity() != null) {
                    Toast.makeText(c.getActivity(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
