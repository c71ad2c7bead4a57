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
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The stand-in's part for the home feed (see ServiceStandIn), from data-feed.json:
 *  - GET .../feed/v1/sections[?channel=CID&collection=ID&date=yyyy-MM-dd]: the service's sections
 *    {"sections":[{"id","title","articles":[{"id","title","section","date","summary","bookmarkId",
 *    "layout","images":[{"id","url","width","height"}]}]}]},
 *    each article kept when it is of that channel, in that collection and of that day; a section
 *    left without articles is left out; bookmarkId is the signed-in account's bookmark of it, or null;
 *    layout ("large" for a large card) and the image come from the article's entry in "cards";
 *  - GET .../feed/v1/images/ID.png: the article's image, a PNG of its size in its colour;
 *  - POST .../feed/v1/bookmarks {"articleId"}: bookmarks the article for the signed-in account,
 *    answering {"id"} (the same id for an article bookmarked already); DELETE .../feed/v1/bookmarks/ID
 *    removes it. Both answer 401 without a signed-in account, 404 for an unknown article or bookmark.
 * The bookmarks live in memory until reset().
 */
final class FeedArea implements ServiceStandIn.Area {
    private static final String SECTIONS = "/feed/v1/sections";
    private static final String BOOKMARKS = "/feed/v1/bookmarks";
    private static final String IMAGES = "/feed/v1/images/";

    private JsonObject data;
    /** Bookmarks by account (activation number): article id to bookmark id. */
    private final Map<String, Map<String, String>> bookmarks = new HashMap<>();
    private int nextBookmark;

    @Override
    public void reset() throws IOException {
        data = ServiceStandIn.loadJson("data-feed.json");
        bookmarks.clear();
        nextBookmark = 1;
    }

    @Override
    public synchronized boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        int at = path.indexOf(SECTIONS);
        if (at >= 0 && path.endsWith(SECTIONS) && "GET".equals(method)) {
            JsonObject service = ServiceStandIn.serviceForPath(path.substring(0, at));
            JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
            String base = ServiceStandIn.baseUrl() + path.substring(0, at).replaceAll("^/+", "") + "/";
            sendJson(exchange, 200, sections(service, account, query, base));
            return true;
        }
        at = path.indexOf(IMAGES);
        if (at >= 0 && path.endsWith(".png") && "GET".equals(method)) {
            JsonObject card = card(path.substring(at + IMAGES.length(), path.length() - 4));
            if (card == null || !card.has("image")) {
                sendJson(exchange, 404, message("No such image"));
                return true;
            }
            JsonObject image = card.getAsJsonObject("image");
            BufferedImage picture = new BufferedImage(image.get("width").getAsInt(), image.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = picture.createGraphics();
            graphics.setColor(Color.decode(ServiceStandIn.str(image, "color")));
            graphics.fillRect(0, 0, picture.getWidth(), picture.getHeight());
            graphics.dispose();
            ServiceStandIn.send(exchange, 200, "image/png", ServiceStandIn.png(picture));
            return true;
        }
        at = path.indexOf(BOOKMARKS);
        if (at < 0) {
            return false;
        }
        JsonObject service = ServiceStandIn.serviceForPath(path.substring(0, at));
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        String rest = path.substring(at + BOOKMARKS.length());
        if (account == null) {
            sendJson(exchange, 401, message("Sign in to keep bookmarks"));
            return true;
        }
        Map<String, String> own = bookmarks.computeIfAbsent(ServiceStandIn.str(account, "activationNumber"), k -> new LinkedHashMap<>());
        if ("POST".equals(method) && rest.isEmpty()) {
            JsonElement parsed = body.length == 0 ? null : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            String articleId = parsed != null && parsed.isJsonObject() && parsed.getAsJsonObject().has("articleId")
                    ? parsed.getAsJsonObject().get("articleId").getAsString() : null;
            if (articleId == null || article(service, articleId) == null) {
                sendJson(exchange, 404, message("No such article"));
                return true;
            }
            String id = own.computeIfAbsent(articleId, k -> "b" + nextBookmark++);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", id);
            sendJson(exchange, 200, answer);
            return true;
        }
        if ("DELETE".equals(method) && rest.startsWith("/")) {
            String bookmarkId = rest.substring(1);
            boolean removed = own.values().remove(bookmarkId);
            if (removed) {
                send(exchange, 200, "");
            } else {
                sendJson(exchange, 404, message("No such bookmark"));
            }
            return true;
        }
        return false;
    }

    private JsonObject sections(JsonObject service, JsonObject account, Map<String, String> query, String base) {
        String channel = query.get("channel");
        String collection = query.get("collection");
        String date = query.containsKey("date") ? ServiceStandIn.normalizeDate(query.get("date")) : null;
        Map<String, String> own = account != null ? bookmarks.get(ServiceStandIn.str(account, "activationNumber")) : null;
        JsonArray sections = new JsonArray();
        for (JsonObject section : sectionsOf(service)) {
            JsonArray articles = new JsonArray();
            for (JsonElement element : section.getAsJsonArray("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (channel != null && !channel.equals(ServiceStandIn.str(article, "channel"))) {
                    continue;
                }
                if (collection != null && !ServiceStandIn.strings(article, "collections").contains(collection)) {
                    continue;
                }
                if (date != null && !date.equals(ServiceStandIn.normalizeDate(ServiceStandIn.str(article, "date")))) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", ServiceStandIn.str(article, "id"));
                item.addProperty("title", ServiceStandIn.str(article, "title"));
                item.addProperty("section", ServiceStandIn.str(section, "title"));
                item.addProperty("date", ServiceStandIn.str(article, "date"));
                item.addProperty("summary", ServiceStandIn.str(article, "summary"));
                item.addProperty("bookmarkId", own != null ? own.get(ServiceStandIn.str(article, "id")) : null);
                JsonObject card = card(ServiceStandIn.str(article, "id"));
                if (card != null) {
                    item.addProperty("layout", ServiceStandIn.str(card, "layout"));
                    JsonArray images = new JsonArray();
                    if (card.has("image")) {
                        JsonObject image = card.getAsJsonObject("image").deepCopy();
                        image.remove("color");
                        image.addProperty("id", ServiceStandIn.str(article, "id"));
                        image.addProperty("url", base + IMAGES.substring(1) + ServiceStandIn.str(article, "id") + ".png");
                        images.add(image);
                    }
                    item.add("images", images);
                }
                articles.add(item);
            }
            if (articles.size() == 0) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("id", ServiceStandIn.str(section, "id"));
            out.addProperty("title", ServiceStandIn.str(section, "title"));
            out.add("articles", articles);
            sections.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("sections", sections);
        return answer;
    }

    private List<JsonObject> sectionsOf(JsonObject service) {
        List<JsonObject> result = new java.util.ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            if (ServiceStandIn.str(service, "name").equals(ServiceStandIn.str(section, "service"))) {
                result.add(section);
            }
        }
        return result;
    }

    private JsonObject article(JsonObject service, String id) {
        for (JsonObject section : sectionsOf(service)) {
            for (JsonElement element : section.getAsJsonArray("articles")) {
                if (id.equals(ServiceStandIn.str(element.getAsJsonObject(), "id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** How the feed shows the article: its entry in "cards", or null. */
    private JsonObject card(String articleId) {
        JsonObject cards = data.getAsJsonObject("cards");
        return cards != null ? cards.getAsJsonObject(articleId) : null;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("Message", text);
        return message;
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, body.toString());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        ServiceStandIn.send(exchange, status, "application/json; charset=utf-8", body);
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }
}
