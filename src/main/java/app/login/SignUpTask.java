package app.login;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.util.concurrent.Callable;

/**
 * Creates an account on a service and signs it in, blocking: the XML request "sign-up" with the
 * e-mail address (the account's user name) and the password, then the sign-in of the new account
 * (SignInTask). A refused sign-up (an address that has an account already) throws the service's
 * ResponseException, whose message is the one to show.
 */
public final class SignUpTask implements Callable<Service> {
    public final Service service;
    public final String email;
    public final String password;
    public final String clientName;

    public SignUpTask(Service service, String email, String password, String clientName) {
        this.service = service;
        this.email = email;
        this.password = password;
        this.clientName = clientName;
    }

    @Override
    public Service call() throws Exception {
        ServiceRequest request = new ServiceRequest("sign-up", true, true);
        request.content = "<user-name>" + TextUtils.htmlEncode(email) + "</user-name>"
                + "<password>" + TextUtils.htmlEncode(password) + "</password>";
        // A refused sign-up throws here, so no sign-in is tried. The sign-up answer's body is not
        // read.
        request.execute(service, null, SignInTask.TIMEOUT, SignInTask.TIMEOUT);
        // The e-mail becomes the sign-in user name. The client name is sent only with this
        // sign-in.
        return new SignInTask(service, email, password, clientName).call();
    }
}
