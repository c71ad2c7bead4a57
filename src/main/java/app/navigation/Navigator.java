package app.navigation;

import android.app.Activity;
import android.content.Intent;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.di.AppServices;
import app.util.ServiceAccess;
import io.reactivex.Single;
import navigation.PageController;

/**
 * The app's navigation as its callbacks reach it: the router of an activity, the reader of a book,
 * and the actions that run for an activity, such as redeeming a code.
 */
public class Navigator {
    public static Router getRouter(Activity activity) {
        // A null activity gives a null router without asking PageController.
        return activity == null ? null : PageController.getRouter(activity);
    }

    public ActivityActions with(Activity activity) {
        return new ActivityActions(activity);
    }

    /** The intent that opens the reader on a downloaded book; toc opens it at its contents. */
    public Intent getReaderIntent(String bookId, boolean toc) {
        Intent intent = new Intent(AppServices.getInstance().getContext(), DocumentReaderActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("open_toc", toc);
        return intent;
    }

    /** Actions that run for one activity. */
    public static final class ActivityActions {
        public final Activity activity;

        public ActivityActions(Activity activity) {
            this.activity = activity;
        }

        /**
         * Redeems a gift or voucher code for the named service (the current one when the name is
         * empty); the service answers with what the code granted, or an error.
         */
        public Single<JsonElement> redeemCode(String code, String serviceName) {
            // A name that matches no service falls back to the current service, the same as an
            // empty name.
            Service service = findService(serviceName);
            if (service == null) {
                // With no service to send to, the answer is an error and no request is made.
                return Single.error(new IllegalStateException("No service to redeem the code with"));
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            ApiRequest request = new ApiRequest(service, "v1/vouchers/redeem");
            // The request must carry the account's authorization, so this flag is set before
            // post().
            request.requiresAuth = true;
            request.setBody(body);
            return request.post();
        }

        private static Service findService(String serviceName) {
            // A null or empty name skips the lookup and goes straight to the current service.
            if (serviceName != null && !serviceName.isEmpty()) {
                for (Service service : AppServices.getInstance().getServiceRepository().getAll()) {
                    if (serviceName.equals(service.getName())) {
                        return service;
                    }
                }
            }
            return ServiceAccess.getService();
        }
    }
}
