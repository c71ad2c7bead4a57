/*
 * RxJava consumer whose type decides how it handles one step of an order flow driven by
 * OrderHelper. Type 0 uses the helper's state to confirm the order, ask before spending a trial
 * credit, send the user to subscribe or offer a retry. Type 1 fixes the service for a pending
 * result and may post a selection event; 2 and 3 pass a response or an error to handleResponse; 4
 * handles a service message; any other value clears the account link and confirms anyway. The
 * dialogs it opens share one fresh guard per decision.
 */
package app.core;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.ArrayList;

import access.Entitlements;
import io.reactivex.functions.Consumer;
import app.di.AppServices;
import events.AppEvents;
import app.reading.ArticleDetailsCallbacks;
import messages.ServiceSelectedEvent;

public final class OrderHelperConsumer implements Consumer
{

    public final OrderHelper presenter;
    /**
     * Fixed per instance; accept's argument must have the type the chosen branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int type;

    public OrderHelperConsumer(OrderHelper orderHelper, int t)
    {
        type = t;
        this.presenter = orderHelper;
    }

    @Override
    public final void accept(final Object result)
    {

        switch (type){
            case 0: {
                final OrderHelper orderHelper = this.presenter;
                final UserState userStateOrc = orderHelper.state.issueInfo;
                final Entitlements entitlements = orderHelper.preferences.entitlements;
                final OrderHelper.OrderState state = orderHelper.state;

                boolean freeTrial;
                Service service;
                CatalogItem catalogItem;

                // Free catalog items are ordered without any account checks.
                if (state != null && (service = state.service) != null
                        && (catalogItem = orderHelper.catalog.getNewspaper(service, state.newspaperId)) != null
                        && catalogItem.freeAccess) {
                    freeTrial = true;
                } else {
                    freeTrial = false;
                }

                // One guard shared by the buttons of whichever dialog opens below, so only one of
                // them acts.
                MutableHolder action = new MutableHolder<>(Boolean.FALSE);

                // freeTrial counts only once user state and a service are present; without them
                // the error dialog still appears.
                if (userStateOrc != null && orderHelper.state.service != null) {
                    if (freeTrial) {
                        orderHelper.confirmOrder();
                    } else if (userStateOrc.trialCount > 0 && userStateOrc.isPaid && !userStateOrc.isSubscriptionRequired() && !entitlements.isBlocked() && orderHelper.appConfig.features.trialEnabled) {
                        // Reached for a user with trial credits left when isPaid is true, no
                        // subscription is required, entitlements are not blocked and trials are
                        // enabled; with trialCount 3 the dialog shows 3 remaining credits, and
                        // confirm runs OkClickListener.
                        String message = orderHelper.activity.getString(R.string.subscription_plan) + "\t\t" + orderHelper.activity.getString(R.string.trial_subscription) + "\n\n" + orderHelper.activity.getString(R.string.remaining_credits) + "\t\t" + orderHelper.activity.getString(R.string.remaining_credits_format, new Object[]{userStateOrc.trialCount});

                        // Over a finishing activity no dialog is shown and the order is left
                        // unconfirmed.
                        if (!orderHelper.activity.isFinishing()) {
                            AlertDialog.Builder alertBuilderDef = new AlertDialog.Builder(orderHelper.activity);
                            String title = orderHelper.activity.getString(R.string.account_status);
                            alertBuilderDef.setTitle(title);
                            alertBuilderDef.setMessage(message);
                            alertBuilderDef.setCancelable(true);
                            alertBuilderDef.setPositiveButton(orderHelper.activity.getString(R.string.btn_confirm), new OkClickListener(orderHelper, action));
                            alertBuilderDef.setNegativeButton(orderHelper.activity.getString(R.string.btn_cancel), new DismissClickListener(orderHelper, action));
                            alertBuilderDef.show();
                        }
                    } else if (!userStateOrc.isRegistered() && !userStateOrc.isPaid && !orderHelper.state.service.isFree()) {
                        if (!orderHelper.activity.isFinishing()) {
                            if (!TextUtils.isEmpty(userStateOrc.firstName)) {
                                orderHelper.openPelriDor(userStateOrc.firstName);
                            } else {
                                String url = orderHelper.appConfig.accountInfo.subscriptionUrl;
                                // The URL must not be null, since isEmpty is called on it
                                // directly.
                                if (!url.isEmpty()) {
                                    AppServices.getInstance().getAccount().openUrl(orderHelper.activity, url);
                                } else {
                                    AlertDialog.Builder alertBuilderDef = new AlertDialog.Builder(orderHelper.activity);
                                    String title = orderHelper.activity.getString(R.string.account_status);
                                    alertBuilderDef.setTitle(title);
                                    String message = orderHelper.activity.getString(R.string.dlg_inactive_subscription);
                                    alertBuilderDef.setMessage(message);
                                    alertBuilderDef.setPositiveButton(orderHelper.activity.getString(R.string.btn_ok), new ActionDialogListener(orderHelper, action, 2));
                                    alertBuilderDef.show();
                                }
                            }
                        }
                    } else {
                        // Every other case, such as a registered user with no trial credits,
                        // confirms the order directly.
                        orderHelper.confirmOrder();
                    }
                } else if (!orderHelper.activity.isFinishing()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(orderHelper.activity);
                    alertBuilder.setTitle(R.string.error_dialog_title);
                    alertBuilder.setMessage(R.string.error_contacting_server);
                    alertBuilder.setPositiveButton(R.string.btn_retry, new ActionDialogListener(orderHelper, action, 0));
                    alertBuilder.setNegativeButton(R.string.btn_cancel, new ActionDialogListener(orderHelper, action, 1));
                    alertBuilder.show();
                }
                break;
            }
            case 1: {
                final OrderHelper orderHelper1 = this.presenter;
                final GetIssuesResponse response1 = (GetIssuesResponse) result;

                // Without a pending result this step does nothing.
                if (orderHelper1.pendingResult != null) {
                    OrderHelper.OrderState state = orderHelper1.state;
                    if (state.service == null) {
                        final CatalogItem catalogItem = orderHelper1.catalog.getNewspaperById(state.newspaperId);
                        // A catalog item with exactly one service has that service chosen; with
                        // any other count, null is passed along with an empty list.
                        OrderHelper.selectServiceForIssue(catalogItem,
                                ((ArrayList) catalogItem.getServices()).size() == 1 ? (Service) ((ArrayList) catalogItem.getServices()).get(0) : null,
                                new ArrayList<>(), orderHelper1.state);
                    }

                    Service activeService = AppServices.getInstance().getSubscriptionStore().getActiveService();
                    Resource<UserState> userStateResource = AppServices.getInstance().pageSettings.getUserState(activeService);
                    // The event is posted only when the current user's token equals the pending
                    // result's token, so a result from another session selects no service.
                    if (userStateResource != null && userStateResource.data() != null && userStateResource.data().token != null
                            && userStateResource.data().token.equals(orderHelper1.pendingResult.token)) {
                        AppEvents events = AppEvents.INSTANCE;
                        ServiceSelectedEvent event = new ServiceSelectedEvent(orderHelper1.state.service);
                        events.bus.post(event);
                    }
                }
                break;
            }
            case 2: {
                final OrderHelper orderHelper2 = this.presenter;
                final GetIssuesResponse response2 = (GetIssuesResponse) result;


                // A response that arrives after the activity began finishing is dropped.
                if (!orderHelper2.activity.isFinishing()) {
                    orderHelper2.handleResponse(response2, null);
                }
                break;
            }

            case 3: {
                final OrderHelper orderHelper3 = this.presenter;
                final Throwable throwableObj = (Throwable) result;

                // A ResponseException is passed on so handleResponse can read it; any other error
                // arrives as null, null, the same as a missing response.
                if (throwableObj instanceof ResponseException) {
                    orderHelper3.handleResponse(null, (ResponseException) throwableObj);
                    return;
                }

                orderHelper3.handleResponse(null, null);
                break;
            }

            case 4: {
                final OrderHelper orderHelper4 = this.presenter;
                final OrderHelper.ServiceMessage serviceMessage = (OrderHelper.ServiceMessage) result;

                // Holding the helper's lock makes these reads and writes atomic against any other
                // block that locks the same helper.
                synchronized (orderHelper4) {
                    // The purchase listener is cast to ArticleDetailsCallbacks, so any other
                    // listener type throws here; its view is updated only when the message names a
                    // different service.
                    if (orderHelper4.purchaseListener != null && !serviceMessage.service.equals(orderHelper4.state.service)) {
                        ArticleDetailsCallbacks issueScreen = (ArticleDetailsCallbacks) orderHelper4.purchaseListener;
                        issueScreen.view.selectedService = serviceMessage.service;
                    }

                    if (orderHelper4.state.newspaperId.equals(serviceMessage.newspaperId)) {
                        // Only a message for the newspaper being ordered closes the dialog, and it
                        // passes true where the click listeners pass false.
                        orderHelper4.dismissDialog(true);
                    }
                }

                break;
            }

            default: {
                final OrderHelper orderHelper5 = this.presenter;
                final Throwable error = (Throwable) result;


                // The error is not inspected; the account link is cleared and the order is
                // confirmed without it.
                orderHelper5.state.accountLink = null;
                orderHelper5.confirmOrder();
                break;
            }
        }


    }
}
