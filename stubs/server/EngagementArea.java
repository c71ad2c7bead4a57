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
 *  - GET catalog/v1/publications?onboarding=1[&type=newspaper|magazine][&q=text]: the onboarding
 *    picker's sections and search (the service's titles of that kind, or whose title holds the
 *    text, best rated first), with isFavorite for the account;
 *  - GET catalog/v1/publications?mode=favorites: the account's followed titles;
 *  - POST catalog/v1/favorites {"cid"} and DELETE catalog/v1/favorites/{cid}: follow and unfollow
 *    (401 without an account, 404 for a title the service does not have, 403 for a title that
 *    cannot be followed);
 *  - GET v1/onboarding/subscriptions: the titles the account subscribes to;
 *  - GET and POST v1/onboarding {"status": code}: the account's onboarding status;
 *  - GET v1/gifts/campaigns/{id}/promoblock: a gifted-issue campaign's page (branding, promo,
 *    status, gifts left, where to claim and the claim's hmac, an HMAC-SHA256 of the campaign's id
 *    and key under its secret);
 *  - POST v1/gifts/campaigns/{id}/claim {"hmac"}: claims one gift for the account (401 without an
 *    account, 403 for a wrong hmac, 409 when none is left or the account claimed one already),
 *    answering the gifted issue and the gifts left;
 *  - POST posts (a new post of the account), GET, PUT and DELETE posts/{id} (the post,
 *    {"id", "published", "content": {"title": {...}, "items": [...]}}; 404 for a post of
 *    another account or none), GET posts (the account's published posts, newest first);
 *  - GET v1/articles/{id} of a published post: the post as an article (its title, the words of
 *    its text items, its images, and its postId), for anyone to read;
 *  - POST ReadArticles/Add?accessToken= (a JSON array of {"articleId", ...}): keeps the read
 *    statistics of the account whose access token it is (auth/AccessToken), answers 204 (401 for
 *    a token of no account, 400 for a body that is not such an array); GET ReadArticles: the
 *    account's kept statistics, in the order they came;
 *  - POST v1/uploads/{folder} (multipart, one "file" part): stores the image, answers its
 *    {"name", "url"}; GET v1/images/{name}: the stored image.
 * Follows, statuses, claims, posts and images are kept in memory until the next start.
 */
final class EngagementArea implements ServiceStandIn.Area {
    private JsonObject data;
    /** Followed cids by account ("service/userName"). */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Onboarding status codes by account. */
    private final Map<String, Integer> onboardingStatus = new LinkedHashMap<>();
    /** Gifts left by campaign id, and the accounts that claimed one. */
    private final Map<String, Integer> giftsLeft = new LinkedHashMap<>();
    private final Map<String, Set<String>> claims = new LinkedHashMap<>();
    /** Posts by id (each with its "owner" account), and uploaded images by name. */
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private final Map<String, String> imageTypes = new LinkedHashMap<>();
    /** Read statistics by account, as they came. */
    private final Map<String, JsonArray> readArticles = new LinkedHashMap<>();

    @Override
    public void reset() throws java.io.IOException {
        data = ServiceStandIn.loadJson("data-engage.json");
        follows.clear();
        onboardingStatus.clear();
        giftsLeft.clear();
        claims.clear();
        posts.clear();
        images.clear();
        imageTypes.clear();
        readArticles.clear();
        for (JsonElement element : data.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject();
            giftsLeft.put(ServiceStandIn.str(campaign, "id"), campaign.get("remainingIssues").getAsInt());
        }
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
                String text = query.get("q");
                if ((type == null || type.equalsIgnoreCase(ServiceStandIn.str(title, "type")))
                        && (text == null || ServiceStandIn.str(title, "title").toLowerCase().contains(text.toLowerCase()))) {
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
        if ((at = prefix(path, "/ReadArticles/Add")) != null && "POST".equals(method)) {
            return addReadArticles(exchange, at, query, body);
        }
        if ((at = prefix(path, "/ReadArticles")) != null && "GET".equals(method)) {
            JsonObject account = ServiceStandIn.jsonAccount(exchange, query, ServiceStandIn.serviceForPath(at));
            if (account == null) {
                return error(exchange, 401, "Sign in to see what you read");
            }
            ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8",
                    readArticles.getOrDefault(key(account), new JsonArray()).toString());
            return true;
        }
        int articleAt = path.indexOf("/v1/articles/");
        if (articleAt >= 0 && "GET".equals(method)) {
            JsonObject post = posts.get(path.substring(articleAt + "/v1/articles/".length()));
            if (post != null && post.get("published").getAsBoolean()) {
                return postArticle(exchange, path.substring(0, articleAt), post);
            }
        }
        if (path.matches(".*/posts(/[^/]+)?")) {
            return post(exchange, method, path, query, body);
        }
        int uploadAt = path.indexOf("/v1/uploads/");
        if (uploadAt >= 0 && "POST".equals(method)) {
            return upload(exchange, path.substring(0, uploadAt), query, body);
        }
        int imageAt = path.indexOf("/v1/images/");
        if (imageAt >= 0 && "GET".equals(method)) {
            byte[] image = images.get(path.substring(imageAt + "/v1/images/".length()));
            if (image == null) {
                // not an upload: the image is another part's (an article's, ReadingArea)
                return false;
            }
            ServiceStandIn.send(exchange, 200, imageTypes.get(path.substring(imageAt + "/v1/images/".length())), image);
            return true;
        }
        int campaignAt = path.indexOf("/v1/gifts/campaigns/");
        if (campaignAt >= 0) {
            String[] rest = path.substring(campaignAt + "/v1/gifts/campaigns/".length()).split("/");
            JsonObject service = ServiceStandIn.serviceForPath(path.substring(0, campaignAt));
            JsonObject campaign = rest.length == 2 ? campaign(service, rest[0]) : null;
            if (campaign == null) {
                return error(exchange, 404, "No campaign " + (rest.length > 0 ? rest[0] : ""));
            }
            if ("GET".equals(method) && "promoblock".equals(rest[1])) {
                return promoBlock(exchange, campaign);
            }
            if ("POST".equals(method) && "claim".equals(rest[1])) {
                return claim(exchange, service, campaign, query, body);
            }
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

    // ---- posts ----

    private boolean post(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws java.io.IOException {
        boolean list = path.endsWith("/posts");
        String at = list ? path.substring(0, path.length() - "/posts".length()) : path.substring(0, path.lastIndexOf("/posts/"));
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, ServiceStandIn.serviceForPath(at));
        if (account == null) {
            return error(exchange, 401, "Sign in to write posts");
        }
        if (list && "POST".equals(method)) {
            JsonObject post = body.length == 0 ? new JsonObject()
                    : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String id = "post-" + (posts.size() + 1);
            post.addProperty("id", id);
            if (!post.has("published")) {
                post.addProperty("published", false);
            }
            if (!post.has("content")) {
                post.add("content", JsonParser.parseString("{\"title\":{\"text\":null},\"items\":[]}"));
            }
            post.addProperty("owner", key(account));
            posts.put(id, post);
            return postAnswer(exchange, post);
        }
        if (list && "GET".equals(method)) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject post : posts.values()) {
                if (key(account).equals(ServiceStandIn.str(post, "owner")) && post.get("published").getAsBoolean()) {
                    mine.add(0, post);
                }
            }
            JsonArray items = new JsonArray();
            for (JsonObject post : mine) {
                JsonObject copy = post.deepCopy();
                copy.remove("owner");
                items.add(copy);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            return true;
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        JsonObject post = posts.get(id);
        if (list || post == null || !key(account).equals(ServiceStandIn.str(post, "owner"))) {
            return error(exchange, 404, "No post " + id);
        }
        if ("PUT".equals(method)) {
            JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (sent.has("content")) {
                post.add("content", sent.get("content"));
            }
            if (sent.has("published")) {
                post.addProperty("published", sent.get("published").getAsBoolean());
            }
        } else if ("DELETE".equals(method)) {
            posts.remove(id);
        }
        return postAnswer(exchange, post);
    }

    /** Keeps the read statistics of the account whose access token (auth/AccessToken) the url carries. */
    private boolean addReadArticles(HttpExchange exchange, String at, Map<String, String> query, byte[] body) throws java.io.IOException {
        JsonObject service = ServiceStandIn.serviceForPath(at);
        JsonObject account = null;
        String token = query.get("accessToken");
        try {
            // the token is the account's key and activation number (AccountArea's auth/AccessToken)
            String decoded = token == null ? "" : new String(java.util.Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            for (JsonObject candidate : ServiceStandIn.list("accounts")) {
                if (decoded.equals(key(candidate) + ":" + ServiceStandIn.str(candidate, "activationNumber"))
                        && ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(candidate, "service"))) {
                    account = candidate;
                }
            }
        } catch (IllegalArgumentException notBase64) {
            account = null;
        }
        if (account == null) {
            return error(exchange, 401, "No account has this access token");
        }
        JsonArray sent;
        try {
            sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray();
            for (JsonElement read : sent) {
                if (!read.isJsonObject() || !read.getAsJsonObject().has("articleId")) {
                    return error(exchange, 400, "Each statistic names its article");
                }
            }
        } catch (RuntimeException notAnArray) {
            return error(exchange, 400, "The statistics are a JSON array");
        }
        readArticles.computeIfAbsent(key(account), k -> new JsonArray()).addAll(sent);
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
        return true;
    }

    /** A published post as the reader reads an article: title, text items' words, images, postId. */
    private static boolean postArticle(HttpExchange exchange, String at, JsonObject post) throws java.io.IOException {
        String base = ServiceStandIn.baseUrl() + at.replaceAll("^/+", "") + "/";
        JsonObject content = post.getAsJsonObject("content");
        JsonObject answer = new JsonObject();
        String id = ServiceStandIn.str(post, "id");
        answer.addProperty("id", id);
        answer.addProperty("articleId", id);
        answer.addProperty("postId", id);
        JsonElement title = content.getAsJsonObject("title").get("text");
        answer.addProperty("title", title == null || title.isJsonNull() ? "" : title.getAsString());
        answer.addProperty("language", "en");
        answer.addProperty("canComment", false);
        StringBuilder text = new StringBuilder();
        JsonArray images = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            if ("image".equals(ServiceStandIn.str(item, "kind"))) {
                JsonObject image = new JsonObject();
                image.addProperty("id", ServiceStandIn.str(item, "text"));
                image.addProperty("url", base + "v1/images/" + ServiceStandIn.str(item, "text"));
                images.add(image);
            } else if ("text".equals(ServiceStandIn.str(item, "kind")) && item.has("body") && !item.get("body").isJsonNull()) {
                text.append(text.length() > 0 ? "\n\n" : "").append(item.get("body").getAsString());
            }
        }
        answer.addProperty("text", text.toString());
        answer.add("images", images);
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    private static boolean postAnswer(HttpExchange exchange, JsonObject post) throws java.io.IOException {
        JsonObject answer = post.deepCopy();
        answer.remove("owner");
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    /** Keeps the "file" part of a multipart upload; answers its name and address. */
    private boolean upload(HttpExchange exchange, String at, Map<String, String> query, byte[] body) throws java.io.IOException {
        if (ServiceStandIn.jsonAccount(exchange, query, ServiceStandIn.serviceForPath(at)) == null) {
            return error(exchange, 401, "Sign in to upload");
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (boundaryAt < 0) {
            return error(exchange, 400, "Not a multipart upload");
        }
        byte[] boundary = ("--" + contentType.substring(boundaryAt + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (start < 0 || end < 0) {
            return error(exchange, 400, "No file in the upload");
        }
        String headers = text.substring(part, start);
        String type = headers.contains("image/png") ? "image/png" : "image/jpeg";
        byte[] file = java.util.Arrays.copyOfRange(body, start + 4, end - 2);
        String name = "img-" + (images.size() + 1) + (type.equals("image/png") ? ".png" : ".jpg");
        images.put(name, file);
        imageTypes.put(name, type);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", name);
        answer.addProperty("url", "v1/images/" + name);
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    // ---- campaigns ----

    private JsonObject campaign(JsonObject service, String id) {
        for (JsonElement element : data.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject();
            if (id.equals(ServiceStandIn.str(campaign, "id"))
                    && ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(campaign, "service"))) {
                return campaign;
            }
        }
        return null;
    }

    private static String hmac(JsonObject campaign) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
        mac.init(new javax.crypto.spec.SecretKeySpec(ServiceStandIn.str(campaign, "secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal((ServiceStandIn.str(campaign, "id") + ":" + ServiceStandIn.str(campaign, "key")).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private boolean promoBlock(HttpExchange exchange, JsonObject campaign) throws Exception {
        String id = ServiceStandIn.str(campaign, "id");
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("key", ServiceStandIn.str(campaign, "key"));
        answer.addProperty("accountUrl", "v1/gifts/campaigns/" + id + "/claim");
        answer.addProperty("status", campaign.get("status").getAsInt());
        answer.addProperty("remainingIssues", giftsLeft.get(id));
        for (String key : new String[]{"customText1", "customText2", "backgroundColor", "buttonColor", "textColor"}) {
            answer.addProperty(key, ServiceStandIn.str(campaign, key));
        }
        answer.addProperty("logoUrl", "");
        JsonObject auth = new JsonObject();
        auth.addProperty("hmac", hmac(campaign));
        answer.add("auth", auth);
        JsonObject promo = new JsonObject();
        promo.addProperty("type", "banner");
        promo.addProperty("title", ServiceStandIn.str(campaign, "title"));
        promo.addProperty("text", ServiceStandIn.str(campaign, "text"));
        answer.add("promo", promo);
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    private boolean claim(HttpExchange exchange, JsonObject service, JsonObject campaign, Map<String, String> query, byte[] body) throws Exception {
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        if (account == null) {
            return error(exchange, 401, "Sign in to claim the gift");
        }
        JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (!sent.has("hmac") || !hmac(campaign).equals(sent.get("hmac").getAsString())) {
            return error(exchange, 403, "The claim is not signed for this campaign");
        }
        String id = ServiceStandIn.str(campaign, "id");
        Set<String> claimed = claims.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (campaign.get("status").getAsInt() != 40 || giftsLeft.get(id) <= 0) {
            return error(exchange, 409, "All issues of the campaign were claimed");
        }
        if (!claimed.add(key(account))) {
            return error(exchange, 409, "The gift of the campaign was claimed already");
        }
        giftsLeft.put(id, giftsLeft.get(id) - 1);
        JsonObject gift = campaign.getAsJsonObject("gift");
        JsonObject answer = new JsonObject();
        answer.addProperty("cid", ServiceStandIn.str(gift, "cid"));
        JsonObject title = title(service, ServiceStandIn.str(gift, "cid"));
        answer.addProperty("title", title == null ? null : ServiceStandIn.str(title, "title"));
        answer.addProperty("issueDate", ServiceStandIn.str(gift, "issueDate"));
        answer.addProperty("remainingIssues", giftsLeft.get(id));
        ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        return true;
    }

    // ---- follows ----

    private boolean follow(HttpExchange exchange, JsonObject service, Map<String, String> query, String cid, boolean follow) throws java.io.IOException {
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        if (account == null) {
            return error(exchange, 401, "Sign in to follow titles");
        }
        JsonObject title = title(service, cid);
        if (title == null) {
            // not one of onboarding's titles: the catalog's follows (CatalogArea) take it
            return false;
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
