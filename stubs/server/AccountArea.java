package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's part for the account requests of the app (see ServiceStandIn): the profile of the
 * signed-in account (GET, PUT and DELETE v1/accounts/current), its e-mail consents (PUT
 * v1/accounts/current/consent), its password (POST v1/accounts/current/password, which checks the
 * current one), its products (GET v1/accounts/current/products), its linked social accounts (GET
 * profile/ExternalSystems, DELETE profile/ExternalSystems/{network}), the social networks (GET
 * v1/social/networks[?legacy=1]), password recovery (POST auth/RecoverPassword), sign-out (POST
 * auth/SignOut), the access token of the account's web pages (GET auth/AccessToken), and the
 * sign-in through a provider (the XML sign-in with provider and auth-key), and the sign-up of a new
 * account (the XML sign-up with user-name and password). The profiles are in
 * data-account.json, keyed by the user names of data.json's accounts. Profile edits, password
 * changes, unlinked social accounts and deleted accounts are kept in memory until the next start;
 * a deleted account or an old password no longer signs in (ServiceStandIn's sign-in asks
 * password(account)).
 */
final class AccountArea implements ServiceStandIn.Area {
    private static JsonObject data;
    /** The profiles as edited, by account key (service/user name). */
    private static final Map<String, JsonObject> profiles = new HashMap<>();
    /** Changed passwords, by account key. */
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Set<String> deleted = new HashSet<>();
    /** The user names that asked for a new password, in order. */
    static final List<String> recoveries = new ArrayList<>();

    @Override
    public void reset() throws java.io.IOException {
        synchronized (AccountArea.class) {
            data = ServiceStandIn.loadJson("data-account.json");
            profiles.clear();
            passwords.clear();
            deleted.clear();
            recoveries.clear();
        }
    }

    private static String key(JsonObject account) {
        return ServiceStandIn.str(account, "service") + "/" + ServiceStandIn.str(account, "userName").toLowerCase();
    }

    /**
     * The password that signs the account in now: the changed one, else data.json's; null once
     * the account is deleted.
     */
    static synchronized String password(JsonObject account) {
        String key = key(account);
        if (deleted.contains(key)) {
            return null;
        }
        return passwords.containsKey(key) ? passwords.get(key) : ServiceStandIn.str(account, "password");
    }

    /** The profile of the account as it stands now (a copy of data-account.json's, then edited). */
    private static synchronized JsonObject profile(JsonObject account) {
        String key = key(account);
        JsonObject profile = profiles.get(key);
        if (profile == null) {
            JsonObject given = data.getAsJsonObject("profiles").getAsJsonObject(ServiceStandIn.str(account, "userName"));
            profile = given != null ? given.deepCopy() : new JsonObject();
            if (!profile.has("email")) {
                profile.addProperty("email", ServiceStandIn.str(account, "userName"));
            }
            profiles.put(key, profile);
        }
        return profile;
    }

    /**
     * The answer to the XML sign-in through a provider (a provider and its auth-key in place of the
     * user name and password): the account that the key names, else null (the key is unknown).
     */
    static synchronized JsonObject providerAccount(JsonObject service, Element request) {
        String provider = ServiceStandIn.text(request, "provider");
        String authKey = ServiceStandIn.text(request, "auth-key");
        JsonObject keys = data.getAsJsonObject("providerKeys");
        if (provider == null || authKey == null || keys == null || !keys.has(provider + ":" + authKey)) {
            return null;
        }
        String userName = keys.get(provider + ":" + authKey).getAsString();
        for (JsonObject account : ServiceStandIn.list("accounts")) {
            if (ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(account, "service"))
                    && userName.equalsIgnoreCase(ServiceStandIn.str(account, "userName")) && password(account) != null) {
                return account;
            }
        }
        return null;
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        String[] endings = {"/v1/accounts/current/consent", "/v1/accounts/current/password", "/v1/accounts/current/products",
                "/v1/accounts/current", "/profile/ExternalSystems", "/v1/social/networks", "/auth/RecoverPassword",
                "/auth/SignOut", "/auth/AccessToken"};
        String ending = null;
        String extra = null;
        for (String candidate : endings) {
            if (path.endsWith(candidate)) {
                ending = candidate;
                break;
            }
        }
        if (ending == null && path.contains("/profile/ExternalSystems/")) {
            ending = "/profile/ExternalSystems";
            extra = path.substring(path.indexOf("/profile/ExternalSystems/") + "/profile/ExternalSystems/".length());
        }
        if (ending == null) {
            return false;
        }
        String prefix = extra != null ? path.substring(0, path.indexOf(ending)) : path.substring(0, path.length() - ending.length());
        JsonObject service = ServiceStandIn.serviceForPath(prefix.isEmpty() ? "/" : prefix);
        JsonObject request = parse(body);
        if (ending.equals("/v1/social/networks") && "GET".equals(method)) {
            boolean legacy = "1".equals(query.get("legacy"));
            JsonArray networks = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("socialNetworks")) {
                JsonObject network = element.getAsJsonObject();
                if (!legacy || network.get("legacy").getAsBoolean()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", ServiceStandIn.str(network, "id"));
                    item.addProperty("title", ServiceStandIn.str(network, "title"));
                    networks.add(item);
                }
            }
            return json(exchange, 200, networks);
        }
        if (ending.equals("/auth/RecoverPassword") && "POST".equals(method)) {
            String logonName = request != null ? ServiceStandIn.str(request, "logonName") : null;
            if (logonName == null || logonName.trim().isEmpty()) {
                return error(exchange, 400, "Enter your e-mail or user name");
            }
            JsonObject account = accountNamed(service, logonName.trim());
            if (account == null) {
                return error(exchange, 404, "No account is known as " + logonName.trim());
            }
            JsonObject answer = new JsonObject();
            synchronized (AccountArea.class) {
                recoveries.add(ServiceStandIn.str(account, "userName"));
                answer.addProperty("email", ServiceStandIn.str(profile(account), "email"));
            }
            return json(exchange, 200, answer);
        }
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        if (account == null || password(account) == null) {
            return error(exchange, 401, "Not signed in");
        }
        switch (ending) {
            case "/auth/SignOut":
                if (!"POST".equals(method)) {
                    return false;
                }
                return json(exchange, 200, new JsonObject());
            case "/auth/AccessToken": {
                if (!"GET".equals(method)) {
                    return false;
                }
                JsonObject answer = new JsonObject();
                String token = key(account) + ":" + ServiceStandIn.str(account, "activationNumber");
                answer.addProperty("accessToken", Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(token.getBytes(StandardCharsets.UTF_8)));
                return json(exchange, 200, answer);
            }
            case "/v1/accounts/current":
                return current(exchange, method, account, request);
            case "/v1/accounts/current/consent": {
                if (!"PUT".equals(method)) {
                    return false;
                }
                if (request == null || !request.has("newsDigestEnabled") || !request.has("offersEnabled")) {
                    return error(exchange, 400, "Both consents are needed");
                }
                synchronized (AccountArea.class) {
                    JsonObject profile = profile(account);
                    profile.addProperty("newsDigestEnabled", request.get("newsDigestEnabled").getAsBoolean());
                    profile.addProperty("offersEnabled", request.get("offersEnabled").getAsBoolean());
                    return json(exchange, 200, answer(account));
                }
            }
            case "/v1/accounts/current/password": {
                if (!"POST".equals(method)) {
                    return false;
                }
                String current = request != null ? ServiceStandIn.str(request, "currentPassword") : null;
                String changed = request != null ? ServiceStandIn.str(request, "newPassword") : null;
                synchronized (AccountArea.class) {
                    if (current == null || !current.equals(password(account))) {
                        return error(exchange, 403, "The current password is wrong");
                    }
                    if (changed == null || changed.length() < 6) {
                        return error(exchange, 400, "The new password needs at least 6 characters");
                    }
                    passwords.put(key(account), changed);
                }
                return json(exchange, 200, new JsonObject());
            }
            case "/v1/accounts/current/products":
                return "GET".equals(method) && json(exchange, 200, products(account));
            default:
                return externalSystems(exchange, method, account, extra);
        }
    }

    private boolean current(HttpExchange exchange, String method, JsonObject account, JsonObject request) throws java.io.IOException {
        synchronized (AccountArea.class) {
            if ("GET".equals(method)) {
                return json(exchange, 200, answer(account));
            }
            if ("DELETE".equals(method)) {
                deleted.add(key(account));
                JsonObject answer = new JsonObject();
                answer.addProperty("deleted", ServiceStandIn.str(account, "userName"));
                return json(exchange, 200, answer);
            }
            if (!"PUT".equals(method)) {
                return false;
            }
            if (request == null) {
                return error(exchange, 400, "No profile given");
            }
            String email = ServiceStandIn.str(request, "email");
            if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return error(exchange, 400, "Not an e-mail address: " + email);
            }
            JsonObject profile = profile(account);
            for (String field : new String[]{"firstName", "lastName", "nickname", "email"}) {
                String value = ServiceStandIn.str(request, field);
                // an empty e-mail keeps the one on file: the account must keep one
                if (value != null && !(field.equals("email") && value.isEmpty())) {
                    profile.addProperty(field, value);
                }
            }
            return json(exchange, 200, answer(account));
        }
    }

    /** The profile as the app reads it. */
    private static JsonObject answer(JsonObject account) {
        JsonObject profile = profile(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("userName", ServiceStandIn.str(account, "userName"));
        for (String field : new String[]{"firstName", "lastName", "nickname", "email"}) {
            answer.addProperty(field, ServiceStandIn.str(profile, field));
        }
        // an account that signs in with a password has one to confirm when changing it (shown masked)
        answer.addProperty("password", password(account) != null ? "********" : null);
        answer.addProperty("newsDigestEnabled", profile.has("newsDigestEnabled") && profile.get("newsDigestEnabled").getAsBoolean());
        answer.addProperty("offersEnabled", profile.has("offersEnabled") && profile.get("offersEnabled").getAsBoolean());
        return answer;
    }

    /** One product per subscribed publication of the account, with its renewal date when it renews. */
    private static JsonArray products(JsonObject account) {
        JsonArray products = new JsonArray();
        JsonObject renewals = data.getAsJsonObject("renewals").getAsJsonObject(ServiceStandIn.str(account, "userName"));
        JsonObject service = ServiceStandIn.serviceByName(ServiceStandIn.str(account, "service"));
        for (String cid : ServiceStandIn.strings(account, "subscriptions")) {
            JsonObject publication = service != null ? ServiceStandIn.publication(service, cid) : null;
            if (publication == null) {
                continue;
            }
            JsonObject product = new JsonObject();
            product.addProperty("productId", cid);
            product.addProperty("name", ServiceStandIn.str(publication, "title"));
            product.addProperty("description", "Subscription, " + ServiceStandIn.str(publication, "price") + " "
                    + ServiceStandIn.str(publication, "currency") + " an issue");
            product.addProperty("renewalDate", renewals != null ? ServiceStandIn.str(renewals, cid) : null);
            products.add(product);
        }
        return products;
    }

    private boolean externalSystems(HttpExchange exchange, String method, JsonObject account, String network) throws java.io.IOException {
        synchronized (AccountArea.class) {
            JsonObject profile = profile(account);
            JsonArray linked = profile.has("externalSystems") ? profile.getAsJsonArray("externalSystems") : new JsonArray();
            if (network == null && "GET".equals(method)) {
                return json(exchange, 200, linked);
            }
            if (network != null && "DELETE".equals(method)) {
                JsonArray kept = new JsonArray();
                for (JsonElement element : linked) {
                    if (!network.equals(ServiceStandIn.str(element.getAsJsonObject(), "type"))) {
                        kept.add(element);
                    }
                }
                if (kept.size() == linked.size()) {
                    return error(exchange, 404, "No " + network + " account is linked");
                }
                profile.add("externalSystems", kept);
                return json(exchange, 200, kept);
            }
            return false;
        }
    }

    private static JsonObject accountNamed(JsonObject service, String userName) {
        for (JsonObject account : ServiceStandIn.list("accounts")) {
            if (ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(account, "service"))
                    && userName.equalsIgnoreCase(ServiceStandIn.str(account, "userName")) && password(account) != null) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static boolean json(HttpExchange exchange, int status, JsonElement answer) throws java.io.IOException {
        ServiceStandIn.send(exchange, status, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    private static boolean error(HttpExchange exchange, int status, String message) throws java.io.IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        return json(exchange, status, error);
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return "sign-up".equals(type) ? signUp(service, request) : null;
    }

    /**
     * The XML sign-up: a new account of the service under the e-mail address (its user name) and
     * password, kept among data.json's accounts until the next start, so that it signs in like any
     * other; an address that has an account already, or an empty field, is refused.
     */
    private static synchronized String signUp(JsonObject service, Element request) {
        String userName = ServiceStandIn.text(request, "user-name");
        String password = ServiceStandIn.text(request, "password");
        if (userName == null || userName.trim().isEmpty() || password == null || password.isEmpty()) {
            return ServiceStandIn.error(400, "An e-mail address and a password are needed");
        }
        JsonArray accounts = ServiceStandIn.data.getAsJsonArray("accounts");
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(account, "service"))
                    && userName.trim().equalsIgnoreCase(ServiceStandIn.str(account, "userName"))) {
                return ServiceStandIn.error(409, "An account with this e-mail address exists already");
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("service", ServiceStandIn.str(service, "name"));
        account.addProperty("userName", userName.trim());
        account.addProperty("password", password);
        account.addProperty("activationNumber", "N-" + (accounts.size() + 1));
        account.add("subscriptions", new JsonArray());
        accounts.add(account);
        return "<user-name>" + ServiceStandIn.escape(userName.trim()) + "</user-name>";
    }
}
