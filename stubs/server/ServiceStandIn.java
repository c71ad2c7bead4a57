/*
 * A stand-in for the app's own web service, for tests on this machine: the real service cannot be
 * reached here. It listens on 127.0.0.1 only and answers from its data file (data.json beside this
 * file: services, publications with their issues and pages, and accounts with passwords),
 * computing every answer from that data and the request. It knows:
 *  - XML POSTs of the envelope <nd version='1.0'>[<client-info/>]<request type='...'>...</request></nd>
 *    to any path, with the request types get-issues and sign-in;
 *  - GET .../catalog/v1/featured[?limit=N] (JSON);
 *  - what its area parts (the *Area classes beside it) know.
 * A JSON request names its account by the X-User-Name and X-Activation-Number headers (or the
 * user-name and activation-number query parameters). It is not part of the app.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public final class ServiceStandIn {
    private static HttpServer server;
    static JsonObject data;

    /** The stand-in's parts for the areas of the app; each answers the requests that are its own. */
    // onboarding's lists and follows (EngagementArea) come before the catalog's publications and favorites
    private static final Area[] AREAS = {new FeedArea(), new OrderArea(), new LibraryArea(), new EngagementArea(),
            new CatalogArea(), new ReadingArea(), new AccountArea(), new BooksArea(), new WebReaderArea()};

    /** One area's requests and the state it keeps; reset at every start. */
    interface Area {
        /** Forgets what earlier requests changed and loads the area's own data. */
        void reset() throws IOException;

        /** Answers a request of this area (JSON or other HTTP) and returns true, else returns false. */
        boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception;

        /** The answer (the content of the response element) to an XML request type of this area, else null. */
        String answerXml(String type, JsonObject service, Element request) throws Exception;
    }

    private ServiceStandIn() {
    }

    /**
     * Starts the stand-in on 127.0.0.1 at the port (0 = any free port) with the data.json that
     * lies beside this class (on the class path, else in stubs/server/), and returns its base url,
     * e.g. "http://127.0.0.1:41234/". A running stand-in is stopped first.
     */
    public static synchronized String start(int port) throws IOException {
        return start(port, null);
    }

    /**
     * The same with another data file.
     */
    public static synchronized String start(int port, Path dataFile) throws IOException {
        stop();
        data = loadData(dataFile);
        for (Area area : AREAS) {
            area.reset();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ServiceStandIn::handle);
        server.start();
        return baseUrl();
    }

    public static void stop() {
        HttpServer running;
        // the lock is not held while the server stops: a request in progress may still ask for baseUrl()
        synchronized (ServiceStandIn.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /**
     * "http://127.0.0.1:PORT/" of the running stand-in.
     */
    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized int port() {
        return server.getAddress().getPort();
    }

    private static JsonObject loadData(Path dataFile) throws IOException {
        if (dataFile != null) {
            try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        }
        return loadJson("data.json");
    }

    /**
     * A JSON data file that lies beside this class (on the class path, else in stubs/server/).
     */
    static JsonObject loadJson(String name) throws IOException {
        InputStream stream = ServiceStandIn.class.getResourceAsStream(name);
        if (stream == null) {
            Path path = Paths.get("stubs", "server", name);
            if (!Files.exists(path)) {
                throw new IOException(name + " of the service stand-in not found");
            }
            stream = Files.newInputStream(path);
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- dispatch ----

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if ("POST".equals(method) && new String(body, StandardCharsets.UTF_8).trim().startsWith("<")) {
                send(exchange, 200, "text/xml; charset=utf-8", answerXml(path, body));
                return;
            }
            for (Area area : AREAS) {
                if (area.answer(exchange, method, path, query, body)) {
                    return;
                }
            }
            if ("GET".equals(method) && path.endsWith("/catalog/v1/featured")) {
                JsonObject service = serviceForPath(path.substring(0, path.length() - "/catalog/v1/featured".length()));
                send(exchange, 200, "application/json; charset=utf-8", featured(service, query).toString());
                return;
            }
            JsonObject error = new JsonObject();
            error.addProperty("Message", "Not found: " + method + " " + path);
            send(exchange, 404, "application/json; charset=utf-8", error.toString());
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", String.valueOf(e.getMessage()));
            send(exchange, 500, "application/json; charset=utf-8", error.toString());
        } finally {
            exchange.close();
        }
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** An answer of bytes of that type (an image, a recording). */
    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The picture as a PNG. */
    static byte[] png(java.awt.image.BufferedImage picture) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    // ---- data ----

    static List<JsonObject> list(String name) {
        List<JsonObject> result = new ArrayList<>();
        JsonArray array = data.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement element : array) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static List<String> strings(JsonObject object, String name) {
        List<String> result = new ArrayList<>();
        JsonArray array = object.getAsJsonArray(name);
        if (array != null) {
            for (JsonElement element : array) {
                result.add(element.getAsString());
            }
        }
        return result;
    }

    static JsonObject serviceByName(String name) {
        for (JsonObject service : list("services")) {
            if (str(service, "name").equalsIgnoreCase(name)) {
                return service;
            }
        }
        return null;
    }

    /**
     * The service whose "path" is the last segment of the url path (e.g. "/services"), else the
     * first service.
     */
    static JsonObject serviceForPath(String path) {
        String trimmed = path.replaceAll("/+$", "");
        String last = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        for (JsonObject service : list("services")) {
            if (last.equals(str(service, "path"))) {
                return service;
            }
        }
        return list("services").get(0);
    }

    static JsonObject publication(JsonObject service, String cid) {
        if (cid == null || !strings(service, "publications").contains(cid)) {
            return null;
        }
        for (JsonObject publication : list("publications")) {
            if (cid.equals(str(publication, "cid"))) {
                return publication;
            }
        }
        return null;
    }

    // ---- JSON: catalog/v1/featured ----

    private static JsonObject featured(JsonObject service, Map<String, String> query) {
        List<String> cids = strings(service, "featured");
        int limit = cids.size();
        if (query.containsKey("limit")) {
            limit = Math.max(0, Math.min(limit, Integer.parseInt(query.get("limit"))));
        }
        JsonArray items = new JsonArray();
        for (String cid : cids.subList(0, limit)) {
            JsonObject publication = publication(service, cid);
            if (publication == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("cid", cid);
            item.addProperty("title", str(publication, "title"));
            item.addProperty("country", str(publication, "country"));
            item.addProperty("language", str(publication, "language"));
            JsonArray issues = publication.getAsJsonArray("issues");
            String latest = null;
            for (JsonElement issue : issues) {
                String date = str(issue.getAsJsonObject(), "date");
                if (latest == null || date.compareTo(latest) > 0) {
                    latest = date;
                }
            }
            item.addProperty("latestIssueDate", latest);
            item.addProperty("issueCount", issues.size());
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", cids.size());
        answer.add("items", items);
        return answer;
    }

    // ---- XML ----

    private static String answerXml(String path, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element request = firstChild(document.getDocumentElement(), "request");
        if (!"nd".equals(document.getDocumentElement().getTagName()) || request == null) {
            return envelope("", error(400, "Not a service request"));
        }
        String type = request.getAttribute("type");
        String id = request.getAttribute("id");
        String serviceName = text(request, "service-name");
        // a name the data does not know (the app names its default service after its edition) is the path's service
        JsonObject service = serviceName != null && serviceByName(serviceName) != null ? serviceByName(serviceName) : serviceForPath(path);
        String answer;
        if (service == null) {
            answer = error(404, "Unknown service " + serviceName);
        } else if ("get-issues".equals(type)) {
            answer = OrderArea.issues(service, request, getIssues(service, request));
        } else if ("sign-in".equals(type)) {
            answer = signIn(service, request);
        } else {
            answer = null;
            for (Area area : AREAS) {
                answer = answer != null ? answer : area.answerXml(type, service, request);
            }
            if (answer == null) {
                answer = error(400, "Unknown request type " + type);
            }
        }
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response id='" + escape(id) + "' type='"
                + escape(type) + "'>" + answer + "</response></nd>";
    }

    static String envelope(String type, String content) {
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response type='" + escape(type) + "'>" + content
                + "</response></nd>";
    }

    static String error(int code, String message) {
        return "<error code='" + code + "'>" + escape(message) + "</error>";
    }

    /**
     * The account signed in by the <authentication> block (user-name and activation-number of the
     * service), null when the request is anonymous. A block that matches no account throws.
     */
    static JsonObject account(JsonObject service, Element request) {
        Element authentication = firstChild(request, "authentication");
        if (authentication == null) {
            return null;
        }
        String userName = text(authentication, "user-name");
        String activation = text(authentication, "activation-number");
        for (JsonObject account : list("accounts")) {
            if (str(service, "name").equals(str(account, "service")) && activation != null
                    && activation.equals(str(account, "activationNumber"))
                    && (userName == null || userName.isEmpty() || userName.equalsIgnoreCase(str(account, "userName")))) {
                return account;
            }
        }
        throw new SecurityException("Unknown activation");
    }

    /**
     * The account that a JSON request names (headers X-User-Name and X-Activation-Number, else the
     * query parameters user-name and activation-number), null when it names none or a wrong one.
     */
    static JsonObject jsonAccount(HttpExchange exchange, Map<String, String> query, JsonObject service) {
        String userName = exchange.getRequestHeaders().getFirst("X-User-Name");
        String activation = exchange.getRequestHeaders().getFirst("X-Activation-Number");
        if (activation == null) {
            userName = query.get("user-name");
            activation = query.get("activation-number");
        }
        for (JsonObject account : list("accounts")) {
            if (str(service, "name").equals(str(account, "service")) && activation != null
                    && activation.equals(str(account, "activationNumber"))
                    && (userName == null || userName.isEmpty() || userName.equalsIgnoreCase(str(account, "userName")))) {
                return account;
            }
        }
        return null;
    }

    private static String signIn(JsonObject service, Element request) {
        if (firstChild(request, "provider") != null) {
            // through a provider: the account that its key names (AccountArea)
            JsonObject account = AccountArea.providerAccount(service, request);
            return account == null ? error(401, "The provider's account is not linked to an account")
                    : "<user-name>" + escape(str(account, "userName")) + "</user-name><activation-number>"
                    + escape(str(account, "activationNumber")) + "</activation-number>";
        }
        String userName = text(request, "user-name");
        String password = text(request, "password");
        for (JsonObject account : list("accounts")) {
            if (str(service, "name").equals(str(account, "service")) && userName != null
                    && userName.equalsIgnoreCase(str(account, "userName")) && password != null
                    && password.equals(AccountArea.password(account))) {
                return "<user-name>" + escape(str(account, "userName")) + "</user-name><activation-number>"
                        + escape(str(account, "activationNumber")) + "</activation-number>";
            }
        }
        return error(401, "Wrong user name or password");
    }

    /**
     * Answers with one <issue> element whose attributes are the CID, the issue date (yyyy-MM-dd),
     * the title and page count, the supplements when asked for, "result" (0 granted, 1 no such
     * issue, 3 to be bought, 10 sign-in needed), "request-access-result", the price of an issue to
     * buy, and "issues": the dates of the publication's issues that the account can open.
     */
    private static String getIssues(JsonObject service, Element request) {
        JsonObject account;
        try {
            account = account(service, request);
        } catch (SecurityException e) {
            return error(401, e.getMessage());
        }
        String cid = text(request, "CID");
        String date = normalizeDate(text(request, "issueDate"));
        boolean supplements = "1".equals(text(request, "include-supplements"));
        Map<String, String> attributes = new LinkedHashMap<>();
        attributes.put("CID", cid);
        attributes.put("issueDate", date);
        if (supplements) {
            attributes.put("include-supplements", "1");
        }
        JsonObject publication = publication(service, cid);
        JsonObject issue = null;
        if (publication != null) {
            attributes.put("title", str(publication, "title"));
            for (JsonElement element : publication.getAsJsonArray("issues")) {
                if (str(element.getAsJsonObject(), "date").equals(date)) {
                    issue = element.getAsJsonObject();
                }
            }
        }
        boolean subscribed = publication != null && (account != null && strings(account, "subscriptions").contains(cid)
                || publication.has("free") && publication.get("free").getAsBoolean());
        List<String> readable = new ArrayList<>();
        if (subscribed) {
            for (JsonElement element : publication.getAsJsonArray("issues")) {
                readable.add(str(element.getAsJsonObject(), "date"));
            }
        }
        attributes.put("issues", String.join(",", readable));
        if (issue == null) {
            attributes.put("result", "1");
            attributes.put("request-access-result", "1");
            attributes.put("result-description", "IssueNotFound");
        } else {
            attributes.put("pages", String.valueOf(issue.getAsJsonArray("pages").size()));
            if (supplements) {
                attributes.put("supplements", String.join(",", strings(issue, "supplements")));
            }
            if (subscribed) {
                attributes.put("result", "0");
                attributes.put("request-access-result", "0");
            } else if (account == null) {
                attributes.put("result", "10");
                attributes.put("request-access-result", "1");
                attributes.put("result-description", "SignInRequired");
            } else {
                attributes.put("result", "3");
                attributes.put("request-access-result", "2");
                attributes.put("result-description", "PurchaseRequired");
                String price = str(publication, "price");
                String currency = str(publication, "currency");
                attributes.put("price", price);
                attributes.put("price-currency", currency);
                attributes.put("price-formatted", price + " " + currency);
                attributes.put("product-id", cid + "-" + date.replace("-", ""));
            }
        }
        StringBuilder builder = new StringBuilder("<issue");
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (entry.getValue() != null) {
                builder.append(' ').append(entry.getKey()).append("='").append(escape(entry.getValue())).append('\'');
            }
        }
        return builder.append("/>").toString();
    }

    /**
     * yyyyMMdd or yyyy-MM-dd (with anything after it) as yyyy-MM-dd.
     */
    static String normalizeDate(String value) {
        if (value == null) {
            return "";
        }
        String digits = value.trim();
        if (digits.length() >= 8 && digits.substring(0, 8).chars().allMatch(Character::isDigit)) {
            return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
        }
        return digits.length() >= 10 ? digits.substring(0, 10) : digits;
    }

    static Element firstChild(Element parent, String name) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && name.equals(((Element) node).getTagName())) {
                return (Element) node;
            }
        }
        return null;
    }

    static String text(Element parent, String name) {
        Element child = firstChild(parent, name);
        return child == null ? null : child.getTextContent().trim();
    }

    static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }
}
