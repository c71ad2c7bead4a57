package tasks;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import app.login.ServiceRows;

/**
 * A blocking account request for a service, run off the main thread; kind 1 asks for a short-lived
 * access token (GET auth/AccessToken, {"accessToken": "..."}) for the account's web pages; kind 2
 * reads the profile (GET v1/accounts/current) into the service's user info and stores it.
 */
public final class ServiceTask implements Callable<Object> {
    public final Service service;
    public final int kind;

    public ServiceTask(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        if (kind == 1) {
            ApiRequest request = new ApiRequest(service, "auth/AccessToken");
            request.requiresAuth = true;
            JsonElement answer = request.get().blockingGet();
            JsonObject object = answer.getAsJsonObject();
            return object.get("accessToken").getAsString();
        }
        ApiRequest request = new ApiRequest(service, "v1/accounts/current");
        request.requiresAuth = true;
        JsonElement answer = request.get().blockingGet();
        UserInfo userInfo = parseUserInfo(answer);
        service.userInfo = userInfo;
        service.accountName = accountName(service);
        ServiceRows.save(service);
        return userInfo;
    }

    /** The profile fields of an account answer, with the consent flags and the masked password. */
    public static UserInfo parseUserInfo(JsonElement answer) {
        UserInfo userInfo = new UserInfo();
        if (answer == null || !answer.isJsonObject()) {
            return userInfo;
        }
        JsonObject object = answer.getAsJsonObject();
        userInfo.firstName = string(object, "firstName");
        userInfo.lastName = string(object, "lastName");
        userInfo.nickname = string(object, "nickname");
        userInfo.email = string(object, "email");
        // masked: present when the account has a password (to confirm before changing it)
        userInfo.password = string(object, "password");
        userInfo.newsDigestEnabled = object.has("newsDigestEnabled") && object.get("newsDigestEnabled").getAsBoolean();
        userInfo.offersEnabled = object.has("offersEnabled") && object.get("offersEnabled").getAsBoolean();
        return userInfo;
    }

    /** What the service says of the account: its name, else its id. */
    public static String accountName(Service service) {
        String name = service.userInfo == null ? null : service.userInfo.getName();
        return name != null ? name : service.getAccountId();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
