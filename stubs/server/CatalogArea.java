package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's part for the catalog and search requests of the app (see ServiceStandIn), all
 * JSON under a service's path:
 *  - GET catalog/v1/publications: the service's titles filtered by the query parameters mode
 *    (all, favorites, featured, recently, downloaded, latestissuedates, featuredbyhotspot), type,
 *    category, country, language, q (words of the title), cid (comma list; exact=1 keeps only
 *    those), supplementsOf, editionsOf, sort (title, date, rate, else catalog order), issues=all
 *    (one item per issue), latest=1, offset and limit;
 *  - GET catalog/v1/publications/{cid}: one title, with isFavorite for the signed-in reader;
 *  - GET catalog/v1/categories and catalog/v1/countries;
 *  - GET, POST {"cid"} and DELETE {cid} of catalog/v1/favorites: the followed titles of the
 *    signed-in reader (kept in memory), 401 without one;
 *  - GET search/v1/articles?q=&offset=&limit=&sort=: the articles whose title, summary or tags
 *    hold every word of q; GET search/v1/tags?q=&limit=: the tags of the articles, most used first.
 * Titles come from data.json (the service's publications, their type and categories from
 * data-catalog.json) and from the titles of data-catalog.json; articles from data-catalog.json.
 */
final class CatalogArea implements ServiceStandIn.Area {
    private static final String PUBLICATIONS = "/catalog/v1/publications";
    private static final String FAVORITES = "/catalog/v1/favorites";

    private JsonObject data;
    /** The followed cids by account (service name + user name). */
    private final Map<String, Set<String>> favorites = new HashMap<>();

    @Override
    public void reset() throws java.io.IOException {
        data = ServiceStandIn.loadJson("data-catalog.json");
        favorites.clear();
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        int at = path.indexOf("/catalog/v1/");
        if (at < 0) {
            at = path.indexOf("/search/v1/");
        }
        if (at < 0) {
            return false;
        }
        JsonObject service = ServiceStandIn.serviceForPath(path.substring(0, at));
        String rest = path.substring(at);
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        Object answer = null;
        if ("GET".equals(method) && rest.equals(PUBLICATIONS)) {
            answer = items(publications(service, account, query));
        } else if ("GET".equals(method) && rest.startsWith(PUBLICATIONS + "/") && rest.indexOf('/', PUBLICATIONS.length() + 1) < 0) {
            JsonObject title = title(service, rest.substring(PUBLICATIONS.length() + 1));
            if (title == null) {
                return notFound(exchange, rest);
            }
            answer = item(title, account, null);
        } else if ("GET".equals(method) && rest.equals("/catalog/v1/categories")) {
            answer = data.getAsJsonArray("categories");
        } else if ("GET".equals(method) && rest.equals("/catalog/v1/countries")) {
            answer = data.getAsJsonArray("countries");
        } else if (rest.equals(FAVORITES) || rest.startsWith(FAVORITES + "/")) {
            if (account == null) {
                JsonObject error = new JsonObject();
                error.addProperty("Message", "Sign-in required");
                ServiceStandIn.send(exchange, 401, "application/json; charset=utf-8", error.toString());
                return true;
            }
            Set<String> followed = followed(account);
            if ("GET".equals(method)) {
                List<JsonObject> titles = new ArrayList<>();
                for (String cid : followed) {
                    if (title(service, cid) != null) {
                        titles.add(title(service, cid));
                    }
                }
                answer = items(listOf(titles, account, null));
            } else {
                String cid = "DELETE".equals(method) && rest.startsWith(FAVORITES + "/")
                        ? rest.substring(FAVORITES.length() + 1)
                        : ServiceStandIn.str(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), "cid");
                if (title(service, cid) == null) {
                    return notFound(exchange, cid);
                }
                if ("DELETE".equals(method)) {
                    followed.remove(cid);
                } else {
                    followed.add(cid);
                }
                JsonObject state = new JsonObject();
                state.addProperty("cid", cid);
                state.addProperty("isFavorite", followed.contains(cid));
                answer = state;
            }
        } else if ("GET".equals(method) && rest.equals("/search/v1/articles")) {
            answer = articles(query);
        } else if ("GET".equals(method) && rest.equals("/search/v1/tags")) {
            answer = tags(query);
        } else {
            return false;
        }
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }

    private static boolean notFound(HttpExchange exchange, String what) throws java.io.IOException {
        JsonObject error = new JsonObject();
        error.addProperty("Message", "Not found: " + what);
        ServiceStandIn.send(exchange, 404, "application/json; charset=utf-8", error.toString());
        return true;
    }

    private Set<String> followed(JsonObject account) {
        String key = ServiceStandIn.str(account, "service") + "/" + ServiceStandIn.str(account, "userName");
        return favorites.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    // ---- titles ----

    /**
     * Every title of the service: its publications of data.json (with type, categories and rate
     * from titleInfo, issue dates from its issues) and the titles of data-catalog.json.
     */
    private List<JsonObject> titles(JsonObject service) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject info = data.getAsJsonObject("titleInfo");
        for (String cid : ServiceStandIn.strings(service, "publications")) {
            JsonObject publication = ServiceStandIn.publication(service, cid);
            if (publication == null) {
                continue;
            }
            JsonObject title = publication.deepCopy();
            title.remove("issues");
            JsonArray dates = new JsonArray();
            for (JsonElement issue : publication.getAsJsonArray("issues")) {
                dates.add(ServiceStandIn.str(issue.getAsJsonObject(), "date"));
            }
            title.add("issues", dates);
            if (info.has(cid)) {
                for (Map.Entry<String, JsonElement> entry : info.getAsJsonObject(cid).entrySet()) {
                    title.add(entry.getKey(), entry.getValue());
                }
            }
            result.add(title);
        }
        for (JsonElement element : data.getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject();
            if (ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(title, "service"))) {
                result.add(title);
            }
        }
        return result;
    }

    private JsonObject title(JsonObject service, String cid) {
        for (JsonObject title : titles(service)) {
            if (ServiceStandIn.str(title, "cid").equals(cid)) {
                return title;
            }
        }
        return null;
    }

    private static String latest(JsonObject title) {
        String latest = null;
        for (String date : ServiceStandIn.strings(title, "issues")) {
            if (latest == null || date.compareTo(latest) > 0) {
                latest = date;
            }
        }
        return latest;
    }

    private static int rate(JsonObject title) {
        return title.has("rate") ? title.get("rate").getAsInt() : 0;
    }

    private static boolean matchesWords(String text, String q) {
        String lower = text == null ? "" : text.toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The items that the query asks for, in its order and page. */
    private JsonArray publications(JsonObject service, JsonObject account, Map<String, String> query) {
        String mode = query.getOrDefault("mode", "all").toLowerCase(Locale.ROOT);
        List<JsonObject> candidates = new ArrayList<>();
        List<JsonObject> all = titles(service);
        switch (mode) {
            case "favorites":
                if (account != null) {
                    for (JsonObject title : all) {
                        if (followed(account).contains(ServiceStandIn.str(title, "cid"))) {
                            candidates.add(title);
                        }
                    }
                }
                break;
            case "featured":
                for (String cid : ServiceStandIn.strings(service, "featured")) {
                    JsonObject title = title(service, cid);
                    if (title != null) {
                        candidates.add(title);
                    }
                }
                break;
            case "recently":
            case "downloaded":
                // what a reader read or downloaded is known to the device only
                break;
            default:
                candidates.addAll(all);
        }
        List<String> cids = query.containsKey("cid") && !query.get("cid").isEmpty()
                ? Arrays.asList(query.get("cid").split(",")) : Collections.<String>emptyList();
        boolean exact = "1".equals(query.get("exact"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject title : candidates) {
            String cid = ServiceStandIn.str(title, "cid");
            if (!cids.isEmpty() && !cids.contains(cid) && (exact || !containsWordOf(title, cids))) {
                continue;
            }
            if (query.containsKey("type") && !query.get("type").equalsIgnoreCase(ServiceStandIn.str(title, "type"))) {
                continue;
            }
            if (query.containsKey("category") && !ServiceStandIn.strings(title, "categories").contains(query.get("category"))) {
                continue;
            }
            if (query.containsKey("country") && !query.get("country").equalsIgnoreCase(ServiceStandIn.str(title, "country"))) {
                continue;
            }
            if (query.containsKey("language") && !query.get("language").equalsIgnoreCase(ServiceStandIn.str(title, "language"))) {
                continue;
            }
            if (query.containsKey("q") && !matchesWords(ServiceStandIn.str(title, "title"), query.get("q"))) {
                continue;
            }
            if (query.containsKey("supplementsOf") && !(query.get("supplementsOf").equals(ServiceStandIn.str(title, "parentCid"))
                    && "supplement".equals(ServiceStandIn.str(title, "relation")))) {
                continue;
            }
            if (query.containsKey("editionsOf") && !(query.get("editionsOf").equals(ServiceStandIn.str(title, "parentCid"))
                    && "edition".equals(ServiceStandIn.str(title, "relation")))) {
                continue;
            }
            matching.add(title);
        }
        String sort = query.getOrDefault("sort", "").toLowerCase(Locale.ROOT);
        if (sort.equals("title")) {
            matching.sort(Comparator.comparing(t -> ServiceStandIn.str(t, "title").toLowerCase(Locale.ROOT)));
        } else if (sort.equals("date")) {
            matching.sort(Comparator.comparing((JsonObject t) -> String.valueOf(latest(t))).reversed());
        } else if (sort.equals("rate")) {
            matching.sort(Comparator.comparingInt((JsonObject t) -> rate(t)).reversed());
        }
        JsonArray items = listOf(matching, account, "all".equals(query.get("issues")) ? "all" : null);
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && page.size() < limit; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** True when a cid of the list names a word of the title (a search by name). */
    private static boolean containsWordOf(JsonObject title, List<String> words) {
        for (String word : words) {
            if (matchesWords(ServiceStandIn.str(title, "title"), word)) {
                return true;
            }
        }
        return false;
    }

    /** The items of the titles: one per title, or with issues "all" one per issue, newest first. */
    private JsonArray listOf(List<JsonObject> titles, JsonObject account, String issues) {
        JsonArray items = new JsonArray();
        for (JsonObject title : titles) {
            if ("all".equals(issues)) {
                List<String> dates = new ArrayList<>(ServiceStandIn.strings(title, "issues"));
                dates.sort(Comparator.reverseOrder());
                for (String date : dates) {
                    items.add(item(title, account, date));
                }
            } else {
                items.add(item(title, account, null));
            }
        }
        return items;
    }

    private JsonObject item(JsonObject title, JsonObject account, String issueDate) {
        JsonObject item = new JsonObject();
        String cid = ServiceStandIn.str(title, "cid");
        item.addProperty("cid", cid);
        item.addProperty("title", ServiceStandIn.str(title, "title"));
        item.addProperty("type", ServiceStandIn.str(title, "type"));
        item.addProperty("country", ServiceStandIn.str(title, "country"));
        item.addProperty("language", ServiceStandIn.str(title, "language"));
        if (issueDate != null) {
            item.addProperty("issueDate", issueDate);
        } else {
            item.addProperty("latestIssueDate", latest(title));
        }
        item.addProperty("parentCid", ServiceStandIn.str(title, "parentCid"));
        item.addProperty("isFavorite", account != null && followed(account).contains(cid));
        item.addProperty("free", title.has("free") && title.get("free").getAsBoolean());
        boolean supplements = false;
        for (JsonElement element : data.getAsJsonArray("titles")) {
            JsonObject other = element.getAsJsonObject();
            supplements |= cid.equals(ServiceStandIn.str(other, "parentCid")) && "supplement".equals(ServiceStandIn.str(other, "relation"));
        }
        item.addProperty("supplements", supplements);
        item.add("categories", title.has("categories") ? title.get("categories") : new JsonArray());
        return item;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", items.size());
        answer.add("items", items);
        return answer;
    }

    // ---- articles ----

    private List<JsonObject> articleList() {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("articles")) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    private static String articleText(JsonObject article) {
        return ServiceStandIn.str(article, "title") + " " + ServiceStandIn.str(article, "summary") + " "
                + String.join(" ", ServiceStandIn.strings(article, "tags"));
    }

    private JsonObject articles(Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim();
        List<JsonObject> matching = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonObject article : articleList()) {
                if (matchesWords(articleText(article), q)) {
                    matching.add(article);
                }
            }
        }
        if ("date".equalsIgnoreCase(query.get("sort"))) {
            matching.sort(Comparator.comparing((JsonObject a) -> ServiceStandIn.str(a, "date")).reversed());
        }
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, offset); i < matching.size() && items.size() < limit; i++) {
            items.add(matching.get(i));
        }
        JsonObject answer = items(items);
        answer.addProperty("total", matching.size());
        return answer;
    }

    /** The tags of the articles (of those that match q, when given), most used first. */
    private JsonArray tags(Map<String, String> query) {
        String q = query.getOrDefault("q", "").trim();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject article : articleList()) {
            if (q.isEmpty() || matchesWords(articleText(article), q)) {
                for (String tag : ServiceStandIn.strings(article, "tags")) {
                    counts.merge(tag, 1, Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, Integer> entry : entries) {
            if (tags.size() >= limit) {
                break;
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("value", entry.getKey());
            tag.addProperty("count", entry.getValue());
            tags.add(tag);
        }
        return tags;
    }
}
