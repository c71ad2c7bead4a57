/*
 * RxJava mapping step for the order flow, with its behaviour chosen by kind; it reads and writes
 * an OrderHelper's shared state. Kind 0 stores the loaded user state and, for an authorized,
 * unexpired service, fetches the library profile, whose account link kind 1 stores before yielding
 * the state; otherwise the state is yielded at once. Kind 2 handles a sign-in result, and kind 3,
 * also used for any other value, turns the first subscription event into a Boolean.
 */
package app.core;

import android.os.Bundle;

import app.account.UserStateLoader;
import app.events.AuthResult;
import bus.EventBus;
import app.config.ResponseMapper;
import app.core.OrderHelper.OrderState;
import app.di.AppServices;
import app.events.SubscriptionEvent;
import navigation.PageController;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

public final class LibraryFunction implements Function {

    public final int kind;
    public final OrderHelper parent;

    public LibraryFunction(final OrderHelper parent, final int kind) {
        this.kind = kind;
        this.parent = parent;
    }

    @Override
    public final Object apply(final Object o) {

        switch (kind) {

            // INDEX 0
            case 0: {
                final OrderHelper parent =
                        this.parent;
                final UserState issueInfo = (UserState) o;

                final OrderState state = parent.state;
                state.issueInfo = issueInfo;
                if (state.service != null && state.service.authorized && !state.service.expired) {
                    final ServiceRequest request
                            = new ServiceRequest(state.service,
                            "user/library/profile");
                    request.requiresAuth = true;
                    // A failed profile request yields a new default AccountLink instead of an
                    // error, so the chain still reaches kind 1 and yields the state.
                    return
                            request
                                    .execute()
                                    .map(ResponseMapper.PARSE_RATING)
                                    .onErrorReturnItem(new UserStateLoader.AccountLink())
                                    .map(new LibraryFunction(parent, 1));
                }
                else {
                    return new SingleJust<>(state);
                }

            }

            // INDEX 1
            case 1: {
                final OrderHelper parent =
                        this.parent;
                final UserStateLoader.AccountLink accountLink = (UserStateLoader.AccountLink) o;

                final OrderState state = parent.state;
                state.accountLink = accountLink;
                return state;
            }

            // INDEX 2
            case 2: {
                final OrderHelper parent =
                        this.parent;
                final AuthResult response = (AuthResult) o;
                // On failure the result's value is returned as the Boolean; it must hold a
                // Boolean, or the cast throws.
                if (response.success) {
                    final Bundle bundle = response.getBundle();
                    AppServices.getInstance().getAccount().handleResult(PageController.from(parent.activity), bundle);
                    // After the account takes the result, the flow waits for the first
                    // SubscriptionEvent on the bus; if that stream ends first, firstOrError
                    // signals an error.
                    return
                            EventBus.instance.listen(SubscriptionEvent.class).firstOrError()
                                    .map(new LibraryFunction(parent, 3))
                                    .subscribeOn(Schedulers.io());
                }
                else {
                    return Single.just((Boolean) response.value);
                }

            }

            // INDEX 3
            default:  case 3: {
                final OrderHelper parent =
                        this.parent;
                final SubscriptionEvent event = (SubscriptionEvent) o;

                final boolean subscribed = event.subscribed;
                // A positive subscription clears the pending order before the flag is returned.
                if (subscribed) parent.clearPendingOrder();
                return subscribed;
            }

        }

    }

}
