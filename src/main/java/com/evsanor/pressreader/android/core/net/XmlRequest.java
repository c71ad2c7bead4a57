package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.IOException;

/**
 * An XML service request whose content is set as body; send() is execute() with that body.
 */
public class XmlRequest extends ServiceRequest {
    public String body;

    public XmlRequest(String type, boolean anonymous, boolean withClientInfo) {
        super(type, anonymous, withClientInfo);
    }

    /**
     * Sends body as the request content and reads the answer through the listeners on root.
     */
    public void send(Service service, String url, int connectTimeout, int readTimeout) throws IOException, ResponseException {
        // Copies body into content just before sending, so any content set directly is replaced
        // and a body changed after construction is what goes out.
        content = body;
        execute(service, url, connectTimeout, readTimeout);
    }
}
