package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import okhttp3.Request;

/**
 * How a JSON or upload request names the signed-in account: the service name, the user name and
 * the activation number, in the X-Service-Name, X-User-Name and X-Activation-Number headers.
 * Nothing is added for a service without an activation.
 */
public final class ServiceAuth {
    public static final String SERVICE_NAME = "X-Service-Name";
    public static final String USER_NAME = "X-User-Name";
    public static final String ACTIVATION_NUMBER = "X-Activation-Number";

    private ServiceAuth() {
    }

    public static void addHeaders(Request.Builder builder, Service service) {
        // The activation number decides everything: without it, no header is added at all, even
        // when the name and user are known.
        if (service == null || TextUtils.isEmpty(service.activationNumber)) {
            return;
        }
        if (!TextUtils.isEmpty(service.name)) {
            builder.header(SERVICE_NAME, service.name);
        }
        if (!TextUtils.isEmpty(service.userName)) {
            builder.header(USER_NAME, service.userName);
        }
        // header() replaces earlier values, so repeated calls leave one value per header.
        builder.header(ACTIVATION_NUMBER, service.activationNumber);
    }
}
