package app.account;

import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.util.Date;

import accounts.ServiceStates;
import app.core.MutableHolder;
import app.core.UserState;
import app.handlers.Logger;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import dates.DateFormats;

/**
 * Loads the user state of a service's account (get-user-state): account type, name and email,
 * trial, payment and expiry, from the attributes of its {@code <user-state>} element
 * (account-type, verified, first-name, last-name, email, country, default-country, region,
 * trial-count, has-trial, is-paid, is-free, auto-renew, expiry-date (yyyy-MM-dd), subscribed,
 * token-enabled, token-count, billed), with its products as {@code <product id active expires/>}
 * children. Blocks, so it runs off the main thread. When the service cannot say, load gives no
 * state and records none (an order then offers Retry); loadOrEmpty gives the state of an
 * unregistered, unpaid user without trial, so nothing is granted on its strength.
 */
public final class UserStateLoader {
    private UserStateLoader() {
    }

    /**
     * The account's link to an external system, under the name the order's profile step uses: the
     * same as ServiceStates.AccountLink.
     */
    public static class AccountLink extends ServiceStates.AccountLink {
    }

    public static UserState load(Service service) {
        final MutableHolder<UserState> holder = new MutableHolder<>();
        // A null service skips the request, so null is returned and nothing is recorded.
        if (service != null) {
            ServiceRequest request = new ServiceRequest("get-user-state", false, false);
            android.sax.Element userState = request.root.getChild("user-state");
            userState.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // Each <user-state> start replaces the holder with a fresh state. Products
                    // read after that attach to this new state.
                    holder.value = read(attributes);
                }
            });
            // <product id='..' active='1' expires='yyyy-MM-dd'/> children: the subscription's products
            userState.getChild("product").setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // A product that comes before its <user-state>, or one without an id, is
                    // skipped.
                    if (holder.value == null || attributes.getValue("id") == null) {
                        return;
                    }
                    // A missing or unreadable expires date is stored as 0.
                    Date expires = toDate(attributes.getValue("expires"));
                    ((java.util.List) holder.value.products).add(new app.bundles3.Product(attributes.getValue("id"),
                            "1".equals(attributes.getValue("active")), expires == null ? 0L : expires.getTime()));
                }
            });
            try {
                // Both timeouts are 30000. Any failure is only logged, and whatever was parsed
                // before it stays in the holder, so a partly read state can still be recorded and
                // returned.
                request.execute(service, null, 30000, 30000);
            } catch (Exception e) {
                Logger.log("UserStateLoader", "No user state for " + service.name + ": " + e.getMessage());
            }
        }
        // put is called only when a state was parsed; a load that gave none records nothing.
        if (holder.value != null) {
            ServiceStates.put(service, holder.value);
        }
        return holder.value;
    }

    public static UserState loadOrEmpty(Service service) {
        UserState state = load(service);
        return state != null ? state : new UserState();
    }

    /**
     * A flag is true only for exactly "1"; "true", "yes" or a missing attribute read as false.
     * Numbers fall back to 0 and dates to null.
     */
    static UserState read(Attributes attributes) {
        UserState state = new UserState();
        state.accountType = toInt(attributes.getValue("account-type"));
        state.isVerified = "1".equals(attributes.getValue("verified"));
        state.firstName = attributes.getValue("first-name");
        state.lastName = attributes.getValue("last-name");
        state.email = attributes.getValue("email");
        state.countryCode = attributes.getValue("country");
        state.defaultCountry = attributes.getValue("default-country");
        state.region = attributes.getValue("region");
        state.trialCount = toInt(attributes.getValue("trial-count"));
        state.hasTrial = "1".equals(attributes.getValue("has-trial"));
        state.isPaid = "1".equals(attributes.getValue("is-paid"));
        state.isFree = "1".equals(attributes.getValue("is-free"));
        state.isAutoRenew = "1".equals(attributes.getValue("auto-renew"));
        state.expiryDate = toDate(attributes.getValue("expiry-date"));
        state.isSubscribed = "1".equals(attributes.getValue("subscribed"));
        // free always equals isFree after this read.
        state.free = state.isFree;
        state.tokenEnabled = "1".equals(attributes.getValue("token-enabled"));
        state.tokenCount = toInt(attributes.getValue("token-count"));
        state.billed = "1".equals(attributes.getValue("billed"));
        return state;
    }

    /**
     * Missing, empty or non-numeric text gives 0, so "abc" cannot be told apart from a real 0. "
     * 12 " trims to 12.
     */
    private static int toInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The text is trimmed and then parsed with the issue date format. Empty or unparseable text
     * gives null rather than an error.
     */
    private static Date toDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return DateFormats.getIssueDateFormat().parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
