package app.login;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.concurrent.Callable;

import app.di.AppServices;
import bus.EventBus;
import events.LoginEvent;
import tasks.ServiceTask;

/**
 * Signs a user in to a service, blocking: the XML request "sign-in" with the user name, the password
 * (or, for a provider, its key) and the device's client name. The service answers the account's
 * user name and activation number, which make the service signed in; its row is stored, it
 * becomes the session's service, and its profile is read. A refused sign-in throws the service's
 * ResponseException (its message is the one to show).
 */
public final class SignInTask implements Callable<Service> {
    /**
     * Used for both timeouts of the sign-in and sign-up requests.
     */
    public static final int TIMEOUT = 30000;

    public final Service service;
    public final String userName;
    public final String password;
    public final String clientName;
    public final String providerId;

    public SignInTask(Service service, String userName, String password, String clientName) {
        this(service, userName, password, clientName, null);
    }

    public SignInTask(Service service, String userName, String password, String clientName, String providerId) {
        this.service = service;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
        this.providerId = providerId;
    }

    @Override
    public Service call() throws Exception {
        // Filled in by the parse listeners: [0] holds the user name and [1] the activation number.
        // It is an array because the anonymous listeners need a final holder.
        final String[] answer = new String[2];
        ServiceRequest request = new ServiceRequest("sign-in", true, true);
        StringBuilder content = new StringBuilder();
        if (providerId != null) {
            // Every value is HTML-encoded so that characters such as < or & in a password do not
            // break the XML body.
            content.append("<provider>").append(TextUtils.htmlEncode(providerId)).append("</provider>")
                    .append("<auth-key>").append(TextUtils.htmlEncode(password)).append("</auth-key>");
        } else {
            content.append("<user-name>").append(TextUtils.htmlEncode(userName)).append("</user-name>")
                    .append("<password>").append(TextUtils.htmlEncode(password)).append("</password>");
        }
        // An empty client name is left out of the request altogether.
        if (!TextUtils.isEmpty(clientName)) {
            content.append("<client-name>").append(TextUtils.htmlEncode(clientName)).append("</client-name>");
        }
        request.content = content.toString();
        request.root.getChild("user-name").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                answer[0] = body == null ? null : body.trim();
            }
        });
        request.root.getChild("activation-number").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                answer[1] = body == null ? null : body.trim();
            }
        });
        request.execute(service, null, TIMEOUT, TIMEOUT);
        // Without an activation number the account is not signed in, even when the request itself
        // succeeded. Status 401 marks this as a refusal.
        if (TextUtils.isEmpty(answer[1])) {
            throw new ResponseException(401, "The service did not sign the account in");
        }

        // The user name spelled by the service wins. The typed one is kept only when the answer
        // has none.
        service.userName = TextUtils.isEmpty(answer[0]) ? userName : answer[0];
        service.logonName = service.userName;
        service.activationNumber = answer[1];
        service.activationType = Service.ActivationType.RegisteredUser;
        service.clientName = clientName;
        service.isActive = true;
        // The flags are set before saving, so the repository and the change listeners get the
        // service with them already set.
        ServiceRows.applyAccountFlags(service);
        ServiceRows.save(service);
        AppServices services = AppServices.getInstance();
        if (services.sessionHolder != null) {
            services.sessionHolder.activeService = service;
        }
        // Only a non-empty client name replaces the remembered one.
        if (!TextUtils.isEmpty(clientName)) {
            new AccountSettings(services.getContext()).setClientName(clientName);
        }
        SignedInServices.setCreated(service);
        // The profile is read after the row is stored, so a failure here leaves a signed-in
        // account behind.
        try {
            new ServiceTask(service, 2).call();
        } catch (Exception profileError) {
            // The account is signed in; its profile is read again when a screen needs it.
        }
        // The login event goes out last, once the row, the session and the created service are all
        // set.
        EventBus.INSTANCE.post(new LoginEvent(service));
        return service;
    }
}
