package com.evsanor.pressreader.android.core.net;

import android.net.Uri;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParserFactory;

import app.config2.GeneralInfo;
import de.ServiceInfo;
import de.XmlUtils;
import http.HttpClientFactory;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFromCallable;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to the web service, in either of its two forms.
 * <p>
 * An XML request (made with a request type) is POSTed to the service's url as the envelope
 * {@code <nd version='1.0'>[<client-info>…</client-info>]<request id='0' type='TYPE'>…</request></nd>},
 * with service-name and authentication (user-name, activation-number, client-number) in front of
 * the content when the service is signed in. The answer {@code <nd><response>…</response></nd>}
 * is read with SAX: callers register listeners on {@link #root} (the response element) before
 * execute(). An {@code <error code='N'>text</error>} in the response throws a ResponseException,
 * and {@code <messages><message group='Alert'>text</message></messages>} go to the shared
 * {@link #messages} queue.
 * <p>
 * A JSON request (made with a service and a path) goes to the path under the service's url, with
 * the query parameters added to {@link #uriBuilder} and an optional JSON body; the answer is
 * parsed into a JsonElement. An HTTP error status becomes a ResponseException carrying the
 * service's message.
 */
public class ServiceRequest {
    public static final MediaType XML = MediaType.get("text/xml; charset=utf-8");
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Messages the service sent along with its answers, waiting to be shown. Callers lock the
     * list while they read it.
     */
    public static final List<Message> messages = new ArrayList<>();

    /**
     * The installation facts sent in the client-info block; requests that ask for client-info
     * send none while this is unset.
     */
    public static GeneralInfo generalInfo;

    public static final HttpClientFactory clientFactory = new HttpClientFactory();

    // XML form

    /**
     * The request type, e.g. "get-issues".
     */
    public String type;
    /**
     * The request content (XML elements inside <request>); postData is the same, set by callers
     * that build the body before execute().
     */
    public String content;
    public String postData;
    public boolean anonymous;
    public boolean authenticated;
    public boolean withClientInfo;
    public ServiceInfo serviceInfo;
    /**
     * Parsing goes through this element's content handler, so every listener must be in place
     * before execute().
     */
    public final RootElement rootElement = new RootElement("nd");
    /**
     * The <response> element of the answer; register listeners on its children before execute().
     */
    public final Element root = rootElement.getChild("response");

    /**
     * The error listeners fill these while parsing, and execute() clears them before each parse.
     */
    private String errorText;
    private String errorCode;

    // JSON form

    public Service service;
    /**
     * An explicit base url; empty means the service's own url.
     */
    public String baseUrl;
    public String path;
    public final Uri.Builder uriBuilder = new Uri.Builder();
    public String method;
    public JsonElement body;
    /**
     * The request needs a signed-in (activated) service; without one it fails before sending.
     */
    public boolean requiresAuth;

    /**
     * An XML request of the given type, signed in as the service given to execute() unless
     * anonymous.
     */
    public ServiceRequest(String type, boolean anonymous, boolean withClientInfo) {
        this.type = type;
        this.anonymous = anonymous;
        this.withClientInfo = withClientInfo;
        // The error and message listeners are set before callers add their own.
        listenForErrorsAndMessages();
    }

    /**
     * An XML request for the given service settings, with its content ready.
     */
    public ServiceRequest(ServiceInfo serviceInfo, String type, String content, boolean authenticated, boolean withClientInfo) {
        this.serviceInfo = serviceInfo;
        this.type = type;
        this.content = content;
        this.authenticated = authenticated;
        this.withClientInfo = withClientInfo;
        listenForErrorsAndMessages();
    }

    /**
     * The same with defaults: bit 8 of mask leaves authenticated true, bit 16 withClientInfo true.
     */
    public ServiceRequest(ServiceInfo serviceInfo, String type, String content, boolean authenticated, boolean withClientInfo, int mask) {
        // The mask bits can only force a flag on, never off: mask 24 makes both flags true
        // whatever was passed.
        this(serviceInfo, type, content, (mask & 8) != 0 || authenticated, (mask & 16) != 0 || withClientInfo);
    }

    /**
     * The same for the service that auth signs in with.
     */
    public ServiceRequest(request.AuthData auth, String type, String content, boolean authenticated, boolean withClientInfo, int mask) {
        this(auth.serviceInfo, type, content, authenticated, withClientInfo, mask);
    }

    /**
     * A JSON request for the path under the service's url.
     */
    public ServiceRequest(Service service, String path) {
        this(null, service, path);
    }

    /**
     * A JSON request for the path under the given base url (the service's url when empty).
     */
    public ServiceRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
    }

    public static void addMessage(Message message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    public static void removeMessage(Message message) {
        synchronized (messages) {
            messages.remove(message);
        }
    }

    private void listenForErrorsAndMessages() {
        Element error = root.getChild("error");
        error.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // The code is kept as text; execute() parses it as a number afterwards.
                errorCode = attributes.getValue("code");
            }
        });
        error.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // An empty error element still counts as an error, because errorText becomes ""
                // rather than null.
                errorText = body == null ? "" : body.trim();
            }
        });
        // A one-element array lets both anonymous listeners share the message being read: start
        // creates it and end finishes it.
        final Message[] current = new Message[1];
        Element message = root.getChild("messages").getChild("message");
        message.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // A missing or unknown group becomes Info.
                current[0] = new Message(Message.Group.from(attributes.getValue("group")), attributes.getValue("id"), null);
            }
        });
        message.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                if (current[0] != null) {
                    current[0].text = body == null ? "" : body.trim();
                    // Each message is queued as soon as its element closes, even when the same
                    // answer later carries an error.
                    addMessage(current[0]);
                    // Clearing it means an end without a fresh start queues nothing twice.
                    current[0] = null;
                }
            }
        });
    }

    // ---- XML form ----

    /**
     * The content inside <request>: content, or postData when no content was set.
     */
    public String getContent() {
        // Only null falls back, so an empty content still wins over postData.
        return content != null ? content : (postData != null ? postData : "");
    }

    /**
     * The whole envelope that is POSTed.
     */
    public String buildEnvelope() {
        StringBuilder builder = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'>");
        // Reading the field once means the client-info block and the client-number use the same
        // GeneralInfo.
        GeneralInfo info = generalInfo;
        if (withClientInfo && info != null) {
            builder.append("<client-info><software>PRAndroid</software><version>");
            XmlUtils.appendEncoded(info.version, builder, "</version><app-version>");
            XmlUtils.appendEncoded(info.appVersion, builder, "</app-version><client-type>PC</client-type><system-manufacturer>");
            XmlUtils.appendEncoded(info.manufacturer, builder, "</system-manufacturer><system-model>");
            XmlUtils.appendEncoded(info.model, builder, "</system-model><installkey1>");
            XmlUtils.appendEncoded(info.installKey, builder, "</installkey1><default-service-name>");
            XmlUtils.appendEncoded(info.defaultServiceName, builder, "</default-service-name></client-info>");
        }
        builder.append("<request id='0' type='");
        XmlUtils.appendEncoded(type, builder, "'>");
        // The authentication block goes in only when both hold; otherwise the request goes out
        // unsigned.
        if (authenticated && serviceInfo != null) {
            builder.append("<service-name>");
            XmlUtils.appendEncoded(serviceInfo.name, builder, "</service-name><authentication><user-name>");
            XmlUtils.appendEncoded(serviceInfo.userName, builder, "</user-name><activation-number>");
            XmlUtils.appendEncoded(serviceInfo.activationNumber, builder, "</activation-number><client-number>");
            // The client-number is empty while generalInfo is unset.
            XmlUtils.appendEncoded(info == null ? "" : info.clientNumber, builder, "</client-number></authentication>");
        }
        return builder.append(getContent()).append("</request></nd>").toString();
    }

    /**
     * Sends the request to the service and reads the answer through the listeners on root; blocks.
     * The url is the given one, else the service's own url, else the base url of the selected
     * server mode. The request is signed in when it is not anonymous and the service has an
     * activation. Throws ResponseException for an HTTP error status or an error in the response.
     */
    public void execute(Service service, String url, int connectTimeout, int readTimeout) throws IOException, ResponseException {
        if (service != null) {
            // A given service overrides serviceInfo and the authenticated flag from the
            // constructor. With a null service, both stay as constructed.
            serviceInfo = ServiceInfo.from(service);
            // anonymous wins even for a signed-in service.
            authenticated = !anonymous && (service.isSignedIn() || !TextUtils.isEmpty(service.activationNumber));
        }
        if (TextUtils.isEmpty(url)) {
            url = serviceInfo != null && !TextUtils.isEmpty(serviceInfo.url) ? serviceInfo.url : ServiceEndpoints.getBaseUrl();
        }
        // HttpUrl.parse accepts only http and https, so ws urls are mapped first.
        HttpUrl httpUrl = HttpUrl.parse(httpScheme(url));
        if (httpUrl == null) {
            throw new IOException("Bad server url: " + url);
        }
        // newBuilder shares the factory client's pool and dispatcher, and sets this call's
        // timeouts (in milliseconds) without touching the shared client.
        OkHttpClient client = clientFactory.get().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        Request request = new Request.Builder().url(httpUrl).post(RequestBody.create(buildEnvelope(), XML)).build();
        String answer;
        // try-with-resources closes the response on success, on an error status and on a read
        // failure.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            answer = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                throw new ResponseException(response.code(), TextUtils.isEmpty(response.message()) ? "HTTP " + response.code() : response.message());
            }
        }
        // Clearing these stops an error from an earlier execute() of the same request from
        // counting again.
        errorText = null;
        errorCode = null;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // android.sax matches elements by local name, which SAX reports only when namespace
            // aware.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(rootElement.getContentHandler());
            reader.parse(new InputSource(new StringReader(answer)));
        } catch (IOException e) {
            // I/O failures pass through unchanged; parser and configuration errors become
            // IOException.
            throw e;
        } catch (Exception e) {
            throw new IOException("Malformed response: " + e.getMessage(), e);
        }
        if (errorText != null || errorCode != null) {
            int code = 0;
            try {
                // A code that is not a number becomes 0, and the error is still thrown.
                code = errorCode == null ? 0 : Integer.parseInt(errorCode.trim());
            } catch (NumberFormatException ignored) {
            }
            throw new ResponseException(code, TextUtils.isEmpty(errorText) ? "Error " + errorCode : errorText);
        }
    }

    /**
     * Web socket urls are sent over plain http(s).
     */
    public static String httpScheme(String url) {
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            return "http:" + url.substring(3);
        }
        if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            return "https:" + url.substring(4);
        }
        return url;
    }

    // ---- JSON form ----

    public ServiceRequest setBody(JsonElement body) {
        this.body = body;
        return this;
    }

    public Single<JsonElement> get() {
        method = "GET";
        return execute();
    }

    public Single<JsonElement> post() {
        method = "POST";
        return execute();
    }

    public Single<JsonElement> put() {
        method = "PUT";
        return execute();
    }

    public Single<JsonElement> delete() {
        method = "DELETE";
        return execute();
    }

    /**
     * This keeps whatever method was set before, else the default from executeJson.
     */
    public Single<JsonElement> send() {
        return execute();
    }

    /**
     * The request as a Single that runs it when subscribed (on the subscriber's scheduler). The
     * method is the one chosen, else POST with a body and GET without.
     */
    public Single<JsonElement> execute() {
        // Nothing is sent until subscription, and each subscription sends again. Exceptions from
        // executeJson reach the subscriber as onError.
        return new SingleFromCallable<>(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                return executeJson();
            }
        });
    }

    /**
     * The full url: the path under the base url, with the query of uriBuilder.
     */
    public HttpUrl buildUrl() {
        String base = baseUrl;
        if (TextUtils.isEmpty(base) && service != null) {
            base = TextUtils.isEmpty(service.preferredUrl) ? service.url : service.preferredUrl;
        }
        if (TextUtils.isEmpty(base)) {
            base = ServiceEndpoints.getBaseUrl();
        }
        base = httpScheme(base);
        // With the slash, the base path ends in an empty segment that the first added segment
        // takes over: ".../services/" plus "v1/pagesets" gives ".../services/v1/pagesets".
        HttpUrl baseHttpUrl = HttpUrl.parse(base.endsWith("/") ? base : base + "/");
        if (baseHttpUrl == null) {
            return null;
        }
        HttpUrl.Builder builder = baseHttpUrl.newBuilder();
        // A leading slash is dropped so the path stays under the base path: "/v1/x" is treated as
        // "v1/x".
        String relative = path == null ? "" : (path.startsWith("/") ? path.substring(1) : path);
        if (!relative.isEmpty()) {
            // addPathSegments splits on "/" and encodes each segment, so a query must go into
            // uriBuilder, not into path.
            builder.addPathSegments(relative);
        }
        // Only the query of uriBuilder is used. It replaces any query on the base url.
        String query = uriBuilder.build().getEncodedQuery();
        if (!TextUtils.isEmpty(query)) {
            builder.encodedQuery(query);
        }
        return builder.build();
    }

    /**
     * Sends the JSON request and parses the answer; blocks. An empty answer is JsonNull.
     */
    public JsonElement executeJson() throws IOException, ResponseException {
        // This check runs before any network access.
        if (requiresAuth && (service == null || TextUtils.isEmpty(service.activationNumber))) {
            throw new ResponseException(401, "Not signed in");
        }
        HttpUrl url = buildUrl();
        if (url == null) {
            throw new IOException("No server url");
        }
        // An explicit method wins. Otherwise a body means POST and no body means GET.
        String verb = method != null ? method : (body != null ? "POST" : "GET");
        RequestBody requestBody = null;
        // OkHttp rejects a body on GET and HEAD and requires one on POST and PUT, so other verbs
        // without a body send an empty JSON body.
        if (!"GET".equals(verb) && !"HEAD".equals(verb)) {
            requestBody = RequestBody.create(body == null ? "" : body.toString(), JSON);
        }
        Request.Builder builder = new Request.Builder().url(url).header("Accept", "application/json").method(verb, requestBody);
        // Auth headers go on every JSON request whose service has an activation, whether or not
        // requiresAuth is set.
        ServiceAuth.addHeaders(builder, service);
        try (Response response = clientFactory.get().newCall(builder.build()).execute()) {
            ResponseBody responseBody = response.body();
            String text = responseBody == null ? "" : responseBody.string();
            if (!response.isSuccessful()) {
                // The body is read first so errorMessage can use the service's own text.
                throw new ResponseException(response.code(), errorMessage(text, response));
            }
            if (text.trim().isEmpty()) {
                // Whitespace-only answers are also JsonNull.
                return JsonNull.INSTANCE;
            }
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new IOException("Malformed response: " + e.getMessage(), e);
            }
        }
    }

    private static String errorMessage(String text, Response response) {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // Keys are tried in this order and non-primitive values are skipped:
                // {"message":"x","error":"y"} gives "x".
                for (String key : new String[]{"Message", "message", "error"}) {
                    if (object.has(key) && object.get(key).isJsonPrimitive()) {
                        return object.get(key).getAsString();
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        // Text that is not a JSON object with one of those keys falls back to the HTTP status
        // line.
        return TextUtils.isEmpty(response.message()) ? "HTTP " + response.code() : response.message();
    }

    /**
     * A message the service sent for the user, in one of its groups.
     */
    public static final class Message {
        public enum Group {
            Alert,
            Info;

            /**
             * The group of the given name, ignoring case; Info for an unknown or missing name.
             */
            public static Group from(String name) {
                for (Group group : values()) {
                    if (group.name().equalsIgnoreCase(name)) {
                        return group;
                    }
                }
                // A null name also ends here, since equalsIgnoreCase(null) is false.
                return Info;
            }
        }

        public final Group group;
        public final String id;
        /**
         * Not final because the end listener fills it in after the message is created.
         */
        public String text;

        public Message(Group group, String id, String text) {
            this.group = group;
            this.id = id;
            this.text = text;
        }
    }
}
