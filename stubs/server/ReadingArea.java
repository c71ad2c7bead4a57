package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * The stand-in's part for the reading requests of the app (see ServiceStandIn), from
 * data-reading.json: articles (text, images, topics, the publication whose subscribers may read
 * them), comments, the users' default collections, the publisher's collections and the word tables
 * of the translations; the home feed's articles (data-feed.json, with their text and images) are read
 * here too. Comments, votes, bookmarks and the users' collections change in memory.
 * JSON paths, under a service's path:
 * <ul>
 * <li>GET v1/articles/{id} (a locked article, of a publication the account may not read, brings
 * only its first paragraph), GET v1/articles/{id}/translation?language=, GET v1/translation/languages,
 * GET v1/images/{name}.png (an image drawn from the article's data);</li>
 * <li>GET/POST v1/articles/{id}/comments, PUT/DELETE v1/comments/{id}, POST v1/comments/{id}/vote,
 * POST v1/comments/{id}/report, POST v1/articles/{id}/vote, GET social/get?id=;</li>
 * <li>GET v1/profiles/current, GET/POST v1/profiles/{current|id}/collections, GET/PUT/DELETE
 * v1/articles/{id}/collections, GET v1/collections?q=, GET v1/channels/{channel}/collections,
 * GET v1/collections/{id}/articles ("latest-news", a topic, "bookmarks" or a user's collection);</li>
 * <li>POST feed/v1/bookmarks {articleId}, DELETE feed/v1/bookmarks/{id}.</li>
 * </ul>
 * Writing needs the account of the request (ServiceStandIn.jsonAccount); without one the answer is 401.
 */
final class ReadingArea implements ServiceStandIn.Area {
    private static final Pattern PATH = Pattern.compile("^(.*?)/(v1/.*|social/get|feed/v1/bookmarks(?:/[^/]+)?)$");

    private JsonObject data;
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    /** Votes per article or comment id: user name to +1/-1. */
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();
    /** Per user name: bookmark id to article id. */
    private final Map<String, Map<String, String>> bookmarks = new HashMap<>();
    /** Per user name: the user's collections ({id, name, sortOrder, isDefault, articles: [...]}). */
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Set<String> reported = new LinkedHashSet<>();
    private int sequence;

    @Override
    public void reset() throws java.io.IOException {
        data = ServiceStandIn.loadJson("data-reading.json");
        articles.clear();
        comments.clear();
        votes.clear();
        bookmarks.clear();
        collections.clear();
        reported.clear();
        sequence = 100;
        for (JsonElement item : data.getAsJsonArray("articles")) {
            JsonObject article = item.getAsJsonObject();
            articles.put(ServiceStandIn.str(article, "id"), article);
            votes.put(ServiceStandIn.str(article, "id"), new HashMap<>(seedVotes(article)));
        }
        // the home feed's articles (data-feed.json) open in the reader too: one set of articles
        for (JsonElement section : ServiceStandIn.loadJson("data-feed.json").getAsJsonArray("sections")) {
            for (JsonElement item : section.getAsJsonObject().getAsJsonArray("articles")) {
                JsonObject article = feedArticle(section.getAsJsonObject(), item.getAsJsonObject());
                articles.put(ServiceStandIn.str(article, "id"), article);
                votes.put(ServiceStandIn.str(article, "id"), new HashMap<>());
            }
        }
        for (JsonElement item : data.getAsJsonArray("comments")) {
            JsonObject comment = item.getAsJsonObject().deepCopy();
            comments.add(comment);
            votes.put(ServiceStandIn.str(comment, "id"), new HashMap<>(seedVotes(comment)));
        }
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("userCollections").entrySet()) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonElement item : entry.getValue().getAsJsonArray()) {
                own.add(item.getAsJsonObject().deepCopy());
            }
            collections.put(entry.getKey().toLowerCase(), own);
        }
    }

    /** A feed's article as the reader reads it: its channel's issue of its date, its section's title. */
    private static JsonObject feedArticle(JsonObject section, JsonObject item) {
        JsonObject article = item.deepCopy();
        String cid = ServiceStandIn.str(item, "channel");
        article.addProperty("cid", cid);
        article.addProperty("issueDate", ServiceStandIn.str(item, "date"));
        article.addProperty("section", ServiceStandIn.str(section, "title"));
        article.addProperty("language", "en");
        for (JsonObject publication : ServiceStandIn.list("publications")) {
            if (cid.equals(ServiceStandIn.str(publication, "cid"))) {
                article.addProperty("publication", ServiceStandIn.str(publication, "title"));
            }
        }
        if (!article.has("images")) {
            article.add("images", new JsonArray());
        }
        if (!article.has("tags")) {
            article.add("tags", new JsonArray());
        }
        return article;
    }

    /** Votes of made-up readers, so that counts start where the data says. */
    private static Map<String, Integer> seedVotes(JsonObject item) {
        Map<String, Integer> seeded = new HashMap<>();
        for (int i = 0; i < optInt(item, "upVotes"); i++) {
            seeded.put("reader-up-" + i, 1);
        }
        for (int i = 0; i < optInt(item, "downVotes"); i++) {
            seeded.put("reader-down-" + i, -1);
        }
        return seeded;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        Matcher matcher = PATH.matcher(path);
        if (!matcher.matches()) {
            return false;
        }
        JsonObject service = ServiceStandIn.serviceForPath(matcher.group(1));
        String rest = matcher.group(2);
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        String user = account != null ? ServiceStandIn.str(account, "userName").toLowerCase() : null;
        // a JSON body is read; another one (an upload's) is left to the area that takes it
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JsonObject json = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String[] parts = rest.split("/");
        Object answer = route(exchange, method, parts, query, json, account, user, matcher.group(1));
        if (answer == null) {
            return false;
        }
        if (answer instanceof Integer) {
            JsonObject error = new JsonObject();
            int status = (Integer) answer;
            error.addProperty("Message", status == 401 ? "Sign in first" : status == 403 ? "Not yours" : status == 400 ? "Bad request" : "Not found");
            ServiceStandIn.send(exchange, status, "application/json; charset=utf-8", error.toString());
        } else if (!(answer instanceof Boolean)) {
            ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        }
        return true;
    }

    /** The answer: a JsonElement, an HTTP error status, TRUE when sent already, or null when not ours. */
    private Object route(HttpExchange exchange, String method, String[] p, Map<String, String> query, JsonObject body,
                         JsonObject account, String user, String servicePath) throws Exception {
        String base = ServiceStandIn.baseUrl() + servicePath.replaceAll("^/+", "") + "/";
        if (p[0].equals("social")) {
            JsonObject article = articles.get(query.get("id"));
            return article == null ? (Object) 404 : socialVotes(ServiceStandIn.str(article, "id"), user);
        }
        if (p[0].equals("feed")) {
            return bookmark(method, p, body, user);
        }
        int n = p.length;
        if (n < 2) {
            return null;
        }
        if (n == 3 && p[1].equals("images") && method.equals("GET")) {
            return image(exchange, p[2]);
        }
        if (n == 3 && p[1].equals("translation") && p[2].equals("languages")) {
            return data.getAsJsonObject("translation").getAsJsonArray("languages");
        }
        if (p[1].equals("articles") && n >= 3) {
            JsonObject article = articles.get(p[2]);
            if (article == null) {
                return 404;
            }
            String id = p[2];
            if (n == 3) {
                return articleJson(article, account, base, null);
            }
            switch (p[3]) {
                case "translation":
                    String language = query.get("language");
                    return words(language) == null ? (Object) 404 : articleJson(article, account, base, language);
                case "comments":
                    if (method.equals("GET")) {
                        return thread(article, user, account);
                    }
                    return user == null ? (Object) 401 : addComment(id, body, account);
                case "vote":
                    return user == null ? (Object) 401 : vote(id, user, optInt(body, "vote"), socialVotes(id, user));
                case "collections":
                    return user == null ? (Object) 401 : articleCollections(method, id, body, user);
                default:
                    return 404;
            }
        }
        if (p[1].equals("comments") && n >= 3) {
            JsonObject comment = comment(p[2]);
            if (comment == null) {
                return 404;
            }
            if (user == null) {
                return 401;
            }
            if (n == 4 && p[3].equals("vote")) {
                return vote(p[2], user, optInt(body, "vote"), commentJson(comment, user));
            }
            if (n == 4 && p[3].equals("report")) {
                reported.add(p[2]);
                return new JsonObject();
            }
            if (optInt(comment, "userId") != userId(account)) {
                return 403;
            }
            if (method.equals("DELETE")) {
                comment.addProperty("deleted", true);
                return new JsonObject();
            }
            comment.addProperty("text", ServiceStandIn.str(body, "text"));
            return commentJson(comment, user);
        }
        if (p[1].equals("profiles") && n >= 3) {
            if (user == null) {
                return 401;
            }
            if (n == 3) {
                JsonObject profile = new JsonObject();
                profile.addProperty("profileId", "p-" + userId(account));
                return profile;
            }
            if (!p[2].equals("current") && !p[2].equals("p-" + userId(account))) {
                return 403;
            }
            List<JsonObject> own = collections.computeIfAbsent(user, k -> new ArrayList<>());
            if (method.equals("POST")) {
                JsonObject created = new JsonObject();
                created.addProperty("id", "u-" + (++sequence));
                created.addProperty("name", ServiceStandIn.str(body, "name"));
                created.addProperty("sortOrder", own.size());
                created.add("articles", new JsonArray());
                own.add(created);
                return summary(created);
            }
            JsonArray list = new JsonArray();
            for (JsonObject collection : own) {
                list.add(summary(collection));
            }
            return list;
        }
        if (p[1].equals("channels") && n == 4) {
            return data.getAsJsonArray("publisherCollections");
        }
        if (p[1].equals("collections") && n == 2) {
            String term = query.getOrDefault("q", "").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement item : data.getAsJsonArray("publisherCollections")) {
                if (ServiceStandIn.str(item.getAsJsonObject(), "name").toLowerCase().contains(term)) {
                    found.add(item);
                }
            }
            return found;
        }
        if (p[1].equals("collections") && n == 4 && p[3].equals("articles")) {
            return collectionArticles(p[2], user, account, base);
        }
        return null;
    }

    // ---- articles ----

    /** The article as the account may read it, translated into language when given. */
    private JsonObject articleJson(JsonObject article, JsonObject account, String base, String language) {
        String id = ServiceStandIn.str(article, "id");
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"id", "section", "date", "cid", "issueDate", "publication", "audioUrl"}) {
            if (article.has(key)) {
                answer.add(key, article.get(key));
            }
        }
        answer.addProperty("articleId", id);
        answer.addProperty("url", "https://news.example/articles/" + id);
        answer.addProperty("language", language != null ? language : ServiceStandIn.str(article, "language"));
        answer.addProperty("title", translate(ServiceStandIn.str(article, "title"), language));
        answer.addProperty("summary", translate(ServiceStandIn.str(article, "summary"), language));
        boolean locked = !mayRead(article, account);
        String text = ServiceStandIn.str(article, "text");
        if (locked) {
            text = text.split("\n\n")[0];
        }
        answer.addProperty("text", translate(text, language));
        answer.addProperty("locked", locked);
        answer.addProperty("comments", liveComments(id));
        answer.addProperty("canComment", !article.has("canComment") || article.get("canComment").getAsBoolean());
        JsonArray images = new JsonArray();
        int index = 0;
        for (JsonElement item : article.getAsJsonArray("images")) {
            JsonObject source = item.getAsJsonObject();
            JsonObject image = new JsonObject();
            String name = id + "-" + (++index);
            image.addProperty("id", name);
            image.addProperty("url", base + "v1/images/" + name + ".png");
            image.addProperty("caption", translate(ServiceStandIn.str(source, "caption"), language));
            image.addProperty("width", optInt(source, "width"));
            image.addProperty("height", optInt(source, "height"));
            images.add(image);
        }
        answer.add("images", images);
        answer.add("tags", article.has("tags") ? article.get("tags") : new JsonArray());
        Map<String, Integer> counted = votes.get(id);
        answer.addProperty("upVotes", count(counted, 1));
        answer.addProperty("downVotes", count(counted, -1));
        return answer;
    }

    /** Free articles and free publications are open to all; others to the publication's subscribers. */
    private boolean mayRead(JsonObject article, JsonObject account) {
        String cid = ServiceStandIn.str(article, "cid");
        if (cid == null) {
            return true;
        }
        for (JsonObject publication : ServiceStandIn.list("publications")) {
            if (cid.equals(ServiceStandIn.str(publication, "cid")) && publication.has("free") && publication.get("free").getAsBoolean()) {
                return true;
            }
        }
        return account != null && ServiceStandIn.strings(account, "subscriptions").contains(cid);
    }

    /** A PNG of the image's size in its colour, with a band across it. */
    private Object image(HttpExchange exchange, String file) throws Exception {
        Matcher matcher = Pattern.compile("(.+)-(\\d+)\\.png").matcher(file);
        JsonObject article = matcher.matches() ? articles.get(matcher.group(1)) : null;
        JsonArray images = article != null ? article.getAsJsonArray("images") : new JsonArray();
        int index = matcher.matches() ? Integer.parseInt(matcher.group(2)) - 1 : -1;
        if (index < 0 || index >= images.size()) {
            return 404;
        }
        JsonObject source = images.get(index).getAsJsonObject();
        int width = Math.max(16, optInt(source, "width"));
        int height = Math.max(16, optInt(source, "height"));
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        Color color = Color.decode(ServiceStandIn.str(source, "color"));
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(color.darker());
        graphics.fillRect(0, height / 3, width, height / 3);
        graphics.dispose();
        ServiceStandIn.send(exchange, 200, "image/png", ServiceStandIn.png(picture));
        return Boolean.TRUE;
    }

    // ---- translation ----

    private JsonObject words(String language) {
        JsonObject tables = data.getAsJsonObject("translation").getAsJsonObject("words");
        return language != null && tables.has(language) ? tables.getAsJsonObject(language) : null;
    }

    /** The text word by word through the language's table; words it lacks stay, capitals stay. */
    private String translate(String text, String language) {
        JsonObject table = words(language);
        if (text == null || table == null) {
            return text;
        }
        Matcher matcher = Pattern.compile("\\p{L}+").matcher(text);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (matcher.find()) {
            String word = matcher.group();
            String lower = word.toLowerCase();
            String translated = table.has(lower) ? table.get(lower).getAsString() : word;
            if (table.has(lower) && Character.isUpperCase(word.charAt(0))) {
                translated = Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
            }
            out.append(text, last, matcher.start()).append(translated);
            last = matcher.end();
        }
        return out.append(text.substring(last)).toString();
    }

    // ---- comments and votes ----

    private JsonObject comment(String id) {
        for (JsonObject comment : comments) {
            if (id.equals(ServiceStandIn.str(comment, "id"))) {
                return comment;
            }
        }
        return null;
    }

    private int liveComments(String articleId) {
        int count = 0;
        for (JsonObject comment : comments) {
            if (articleId.equals(ServiceStandIn.str(comment, "articleId")) && !optBoolean(comment, "deleted")) {
                count++;
            }
        }
        return count;
    }

    /** The article's comments, replies after what they answer, and the asking user's id. */
    private JsonObject thread(JsonObject article, String user, JsonObject account) {
        String id = ServiceStandIn.str(article, "id");
        JsonObject answer = socialVotesJson(id, user);
        answer.addProperty("articleId", id);
        answer.addProperty("title", ServiceStandIn.str(article, "title"));
        answer.addProperty("viewerId", account != null ? userId(account) : 0);
        JsonArray list = new JsonArray();
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (id.equals(ServiceStandIn.str(comment, "articleId"))) {
                own.add(comment);
            }
        }
        for (JsonObject comment : own) {
            if (!comment.has("parentId")) {
                list.add(commentJson(comment, user));
                for (JsonObject reply : own) {
                    if (ServiceStandIn.str(comment, "id").equals(ServiceStandIn.str(reply, "parentId"))) {
                        list.add(commentJson(reply, user));
                    }
                }
            }
        }
        answer.add("comments", list);
        answer.addProperty("count", liveComments(id));
        return answer;
    }

    private JsonObject commentJson(JsonObject comment, String user) {
        JsonObject answer = comment.deepCopy();
        answer.remove("upVotes");
        answer.remove("downVotes");
        String id = ServiceStandIn.str(comment, "id");
        Map<String, Integer> counted = votes.get(id);
        answer.addProperty("upVotes", count(counted, 1));
        answer.addProperty("downVotes", count(counted, -1));
        answer.addProperty("userVote", user != null && counted.containsKey(user) ? counted.get(user) : 0);
        if (optBoolean(comment, "deleted")) {
            answer.addProperty("text", "");
        }
        return answer;
    }

    private Object addComment(String articleId, JsonObject body, JsonObject account) {
        String text = ServiceStandIn.str(body, "text");
        if (text == null || text.trim().isEmpty()) {
            return 400;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "c" + (++sequence));
        comment.addProperty("articleId", articleId);
        comment.addProperty("userId", userId(account));
        comment.addProperty("userName", ServiceStandIn.str(account, "userName").replaceAll("@.*", ""));
        comment.addProperty("text", text.trim());
        comment.addProperty("postTime", System.currentTimeMillis());
        String parent = ServiceStandIn.str(body, "parentId");
        if (parent != null && comment(parent) != null) {
            comment.addProperty("parentId", parent);
        }
        comments.add(comment);
        votes.put(ServiceStandIn.str(comment, "id"), new HashMap<>());
        return commentJson(comment, ServiceStandIn.str(account, "userName").toLowerCase());
    }

    /** Sets the user's vote (+1, -1, 0 to take it back) on id; answers the item with new counts. */
    private JsonObject vote(String id, String user, int vote, JsonObject item) {
        Map<String, Integer> counted = votes.get(id);
        if (vote == 0) {
            counted.remove(user);
        } else {
            counted.put(user, vote > 0 ? 1 : -1);
        }
        JsonObject counts = item.deepCopy();
        counts.addProperty("upVotes", count(counted, 1));
        counts.addProperty("downVotes", count(counted, -1));
        counts.addProperty("userVote", counted.getOrDefault(user, 0));
        return counts;
    }

    private JsonObject socialVotesJson(String id, String user) {
        Map<String, Integer> counted = votes.get(id);
        JsonObject answer = new JsonObject();
        answer.addProperty("upVotes", count(counted, 1));
        answer.addProperty("downVotes", count(counted, -1));
        answer.addProperty("userVote", user != null ? counted.getOrDefault(user, 0) : 0);
        return answer;
    }

    /** The article's votes in both namings: the app's social/get ({Vote, LikeItVotes, HateItVotes}) and the plain one. */
    private JsonObject socialVotes(String id, String user) {
        JsonObject answer = socialVotesJson(id, user);
        answer.addProperty("Vote", answer.get("userVote").getAsInt());
        answer.addProperty("LikeItVotes", answer.get("upVotes").getAsInt());
        answer.addProperty("HateItVotes", answer.get("downVotes").getAsInt());
        return answer;
    }

    private static int count(Map<String, Integer> counted, int value) {
        int n = 0;
        for (int vote : counted.values()) {
            n += vote == value ? 1 : 0;
        }
        return n;
    }

    // ---- bookmarks and collections ----

    private Object bookmark(String method, String[] p, JsonObject body, String user) {
        if (user == null) {
            return 401;
        }
        Map<String, String> own = bookmarks.computeIfAbsent(user, k -> new LinkedHashMap<>());
        if (method.equals("POST")) {
            String articleId = ServiceStandIn.str(body, "articleId");
            if (articleId == null || !articles.containsKey(articleId)) {
                return 404;
            }
            String id = null;
            for (Map.Entry<String, String> entry : own.entrySet()) {
                id = entry.getValue().equals(articleId) ? entry.getKey() : id;
            }
            if (id == null) {
                id = "b-" + (++sequence);
                own.put(id, articleId);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            return answer;
        }
        if (method.equals("DELETE") && p.length == 4) {
            return own.remove(p[3]) != null ? (Object) new JsonObject() : 404;
        }
        return 404;
    }

    private static JsonObject summary(JsonObject collection) {
        JsonObject summary = collection.deepCopy();
        summary.remove("articles");
        return summary;
    }

    /** The user's collections that hold the article; PUT puts it in exactly those of body, DELETE in none. */
    private Object articleCollections(String method, String articleId, JsonObject body, String user) {
        List<JsonObject> own = collections.computeIfAbsent(user, k -> new ArrayList<>());
        Set<String> wanted = new LinkedHashSet<>();
        if (method.equals("PUT")) {
            for (JsonElement id : body.getAsJsonArray("collectionIds")) {
                wanted.add(id.getAsString());
            }
            for (String id : wanted) {
                if (own.stream().noneMatch(c -> id.equals(ServiceStandIn.str(c, "id")))) {
                    return 404;
                }
            }
        }
        JsonArray holding = new JsonArray();
        for (JsonObject collection : own) {
            JsonArray list = collection.getAsJsonArray("articles");
            boolean inside = list.contains(new com.google.gson.JsonPrimitive(articleId));
            if (!method.equals("GET")) {
                boolean keep = wanted.contains(ServiceStandIn.str(collection, "id"));
                if (keep && !inside) {
                    list.add(articleId);
                } else if (!keep && inside) {
                    list.remove(new com.google.gson.JsonPrimitive(articleId));
                }
                inside = keep;
            }
            if (inside) {
                JsonObject id = new JsonObject();
                id.addProperty("id", ServiceStandIn.str(collection, "id"));
                holding.add(id);
            }
        }
        return holding;
    }

    /** The articles of a collection as one section of article summaries. */
    private Object collectionArticles(String id, String user, JsonObject account, String base) {
        List<JsonObject> found = new ArrayList<>();
        String title = null;
        if (id.equals("latest-news")) {
            // the reading data's own articles (the feed's are listed by the feed)
            for (JsonElement item : data.getAsJsonArray("articles")) {
                found.add(item.getAsJsonObject());
            }
            found.sort(Comparator.comparing((JsonObject a) -> ServiceStandIn.str(a, "date")).reversed());
            title = "Latest news";
        } else if (id.equals("bookmarks")) {
            if (user == null) {
                return 401;
            }
            for (String articleId : bookmarks.getOrDefault(user, new LinkedHashMap<>()).values()) {
                found.add(articles.get(articleId));
            }
            title = "Bookmarks";
        } else {
            for (JsonObject article : articles.values()) {
                for (JsonElement tag : article.getAsJsonArray("tags")) {
                    if (id.equals(ServiceStandIn.str(tag.getAsJsonObject(), "id"))) {
                        found.add(article);
                        title = ServiceStandIn.str(tag.getAsJsonObject(), "name");
                    }
                }
            }
            if (title == null) {
                if (user == null) {
                    return 401;
                }
                for (JsonObject collection : collections.getOrDefault(user, new ArrayList<>())) {
                    if (id.equals(ServiceStandIn.str(collection, "id"))) {
                        title = ServiceStandIn.str(collection, "name");
                        for (JsonElement articleId : collection.getAsJsonArray("articles")) {
                            found.add(articles.get(articleId.getAsString()));
                        }
                    }
                }
            }
            if (title == null) {
                return 404;
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject article : found) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "title", "summary", "section", "date"}) {
                item.add(key, article.get(key));
            }
            list.add(item);
        }
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("title", title);
        section.add("articles", list);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject answer = new JsonObject();
        answer.add("sections", sections);
        return answer;
    }

    // ---- helpers ----

    /** The user's id on the service (from data-reading.json's users), 0 for none. */
    private int userId(JsonObject account) {
        if (account == null) {
            return 0;
        }
        for (JsonElement item : data.getAsJsonArray("users")) {
            JsonObject user = item.getAsJsonObject();
            if (ServiceStandIn.str(account, "userName").equalsIgnoreCase(ServiceStandIn.str(user, "userName"))) {
                return optInt(user, "userId");
            }
        }
        return 0;
    }

    private static int optInt(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static boolean optBoolean(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
