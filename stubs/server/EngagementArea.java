package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's part for the engagement requests of the app (see ServiceStandIn), from its data
 * (data-engage.json: the titles' kinds and ratings, more titles of the services, the accounts'
 * followed titles). It knows, under the service's path:
 *  - GET catalog/v1/publications?onboarding=1[&type=newspaper|magazine][&mode=...]: the onboarding
 *    picker's sections (the service's titles of that kind, best rated first), with isFavorite for
 *    the account;
 *  - GET catalog/v1/publications?mode=favorites: the account's followed titles;
 *  - POST catalog/v1/favorites {"cid"} and DELETE catalog/v1/favorites/{cid}: follow and unfollow
 *    (401 without an account, 404 for a title the service does not have, 403 for a title that
 *    cannot be followed);
 *  - GET v1/onboarding/subscriptions: the titles the account subscribes to;
 *  - GET and POST v1/onboarding {"status": code}: the account's onboarding status.
 * Follows and statuses are kept in memory until the next start.
 */
final class EngagementArea implements ServiceStandIn.Area {
    private JsonObject data;
    /** Followed cids by account ("service/userName"). */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Onboarding status codes by account. */
    private final Map<String, Integer> onboardingStatus = new LinkedHashMap<>();

    @Override
    public void reset() throws java.io.IOException {
        data = ServiceStandIn.loadJson("data-engage.json");
        follows.clear();
        onboardingStatus.clear();
        for (JsonElement element : data.getAsJsonArray("follows")) {
            JsonObject follow = element.getAsJsonObject();
            follows.put(ServiceStandIn.str(follow, "service") + "/" + ServiceStandIn.str(follow, "userName").toLowerCase(),
                    new LinkedHashSet<>(ServiceStandIn.strings(follow, "cids")));
        }
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        String at;
        if ((at = prefix(path, "/catalog/v1/publications")) != null && "GET".equals(method)
                && ("1".equals(query.get("onboarding")) || "favorites".equals(query.get("mode")))) {
            JsonObject service = ServiceStandIn.serviceForPath(at);
            JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
            if ("favorites".equals(query.get("mode"))) {
                if (account == null) {
                    return error(exchange, 401, "Sign in to see the titles you follow");
                }
                List<JsonObject> followed = new ArrayList<>();
                for (String cid : followed(account)) {
                    JsonObject title = title(service, cid);
                    if (title != null) {
                        followed.add(title);
                    }
                }
                return items(exchange, followed, account);
            }
            List<JsonObject> section = new ArrayList<>();
            for (JsonObject title : titles(service)) {
                String type = query.get("type");
                if (type == null || type.equalsIgnoreCase(ServiceStandIn.str(title, "type"))) {
                    section.add(title);
                }
            }
            section.sort(Comparator.comparingInt((JsonObject title) -> -title.get("rate").getAsInt()));
            return items(exchange, section, account);
        }
        if ((at = prefix(path, "/catalog/v1/favorites")) != null && "POST".equals(method)) {
            String cid = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().get("cid").getAsString();
            return follow(exchange, ServiceStandIn.serviceForPath(at), query, cid, true);
        }
        int slash = path.lastIndexOf('/');
        if (slash > 0 && (at = prefix(path.substring(0, slash), "/catalog/v1/favorites")) != null && "DELETE".equals(method)) {
            return follow(exchange, ServiceStandIn.serviceForPath(at), query, path.substring(slash + 1), false);
        }
        if ((at = prefix(path, "/v1/onboarding/subscriptions")) != null && "GET".equals(method)) {
            JsonObject service = ServiceStandIn.serviceForPath(at);
            JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
            if (account == null) {
                return error(exchange, 401, "Sign in to see your subscriptions");
            }
            List<JsonObject> subscribed = new ArrayList<>();
            for (String cid : ServiceStandIn.strings(account, "subscriptions")) {
                JsonObject title = title(service, cid);
                if (title != null) {
                    subscribed.add(title);
                }
            }
            return items(exchange, subscribed, account);
        }
        if ((at = prefix(path, "/v1/onboarding")) != null) {
            JsonObject account = ServiceStandIn.jsonAccount(exchange, query, ServiceStandIn.serviceForPath(at));
            if (account == null) {
                return error(exchange, 401, "Sign in to keep your onboarding");
            }
            if ("POST".equals(method)) {
                JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                onboardingStatus.put(key(account), sent.get("status").getAsInt());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", onboardingStatus.getOrDefault(key(account), 0));
            ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            return true;
        }
        return false;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }

    // ---- follows ----

    private boolean follow(HttpExchange exchange, JsonObject service, Map<String, String> query, String cid, boolean follow) throws java.io.IOException {
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        if (account == null) {
            return error(exchange, 401, "Sign in to follow titles");
        }
        JsonObject title = title(service, cid);
        if (title == null) {
            return error(exchange, 404, "No title " + cid);
        }
        if (follow && title.has("followable") && !title.get("followable").getAsBoolean()) {
            return error(exchange, 403, ServiceStandIn.str(title, "title") + " cannot be followed");
        }
        if (follow) {
            followed(account).add(cid);
        } else {
            followed(account).remove(cid);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("cid", cid);
        answer.addProperty("isFavorite", follow);
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    private Set<String> followed(JsonObject account) {
        return follows.computeIfAbsent(key(account), k -> new LinkedHashSet<>());
    }

    private static String key(JsonObject account) {
        return ServiceStandIn.str(account, "service") + "/" + ServiceStandIn.str(account, "userName").toLowerCase();
    }

    // ---- titles ----

    /** The titles of the service: those of data.json with their kind and rating, then the area's own. */
    private List<JsonObject> titles(JsonObject service) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject kinds = data.getAsJsonObject("titles");
        for (String cid : ServiceStandIn.strings(service, "publications")) {
            JsonObject publication = ServiceStandIn.publication(service, cid);
            if (publication == null) {
                continue;
            }
            JsonObject title = new JsonObject();
            title.addProperty("cid", cid);
            title.addProperty("title", ServiceStandIn.str(publication, "title"));
            JsonObject kind = kinds.has(cid) ? kinds.getAsJsonObject(cid) : new JsonObject();
            title.addProperty("type", kind.has("type") ? kind.get("type").getAsString() : "newspaper");
            title.addProperty("rate", kind.has("rate") ? kind.get("rate").getAsInt() : 0);
            title.addProperty("free", publication.has("free") && publication.get("free").getAsBoolean());
            String latest = null;
            for (JsonElement issue : publication.getAsJsonArray("issues")) {
                String date = ServiceStandIn.str(issue.getAsJsonObject(), "date");
                latest = latest == null || date.compareTo(latest) > 0 ? date : latest;
            }
            title.addProperty("latestIssueDate", latest);
            result.add(title);
        }
        for (JsonElement element : data.getAsJsonArray("publications")) {
            JsonObject own = element.getAsJsonObject();
            if (ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(own, "service"))) {
                result.add(own.deepCopy());
            }
        }
        return result;
    }

    private JsonObject title(JsonObject service, String cid) {
        for (JsonObject title : titles(service)) {
            if (cid.equals(ServiceStandIn.str(title, "cid"))) {
                return title;
            }
        }
        return null;
    }

    private boolean items(HttpExchange exchange, List<JsonObject> titles, JsonObject account) throws java.io.IOException {
        JsonArray items = new JsonArray();
        Set<String> followed = account == null ? new LinkedHashSet<>() : followed(account);
        for (JsonObject title : titles) {
            JsonObject item = title.deepCopy();
            item.remove("service");
            item.addProperty("isFavorite", followed.contains(ServiceStandIn.str(title, "cid")));
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", items.size());
        answer.add("items", items);
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    // ---- helpers ----

    /** The part of the path before the suffix (the service's path), or null when it does not end so. */
    private static String prefix(String path, String suffix) {
        return path.endsWith(suffix) ? path.substring(0, path.length() - suffix.length()) : null;
    }

    private static boolean error(HttpExchange exchange, int status, String message) throws java.io.IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", message);
        ServiceStandIn.send(exchange, status, "application/json; charset=utf-8", error.toString());
        return true;
    }
}
