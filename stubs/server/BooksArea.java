package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in's part for the books and the Listen requests of the app (see ServiceStandIn), from
 * data-books.json (the books with their prices, the categories, the licences the accounts start
 * with, and the articles read aloud):
 *  - GET books/v1/books/search?limit=N[&query][&categoryId][&genreId][&language][&tagId]
 *    [&category=featured|justadded|newreleases] or ?limit=N&pageToken=T: one page of the books
 *    that match, with the counts per language and category and the token of the next page;
 *  - GET books/v1/books/{productId} and books/v1/books/{productId}/products;
 *  - GET licensing/v1/licenses/effective and licensing/v1/books/{id}/licenses/effective: the
 *    signed-in account's licences (none for an anonymous request);
 *  - POST commerce/v1/purchase/checkout {"ProductToken"}: records the order and grants the licence,
 *    refused when not signed in or when the book is owned already;
 *  - POST content/v1/content/{contentId}/license {"deviceKey"}: binds the content to the device,
 *    only for a free sample or a book the account holds a licence to;
 *  - GET .../v1/issues/{cid}/{yyyyMMdd}/articles and .../v1/feed/articles: the articles with
 *    their text, each with full access or a preview by the account's subscriptions, and
 *    .../v1/audio/{articleId}: the article's audio (a silent WAV of its length).
 * Orders and the licences they grant are kept in memory until reset().
 */
public final class BooksArea implements ServiceStandIn.Area {
    private static final Pattern BOOK = Pattern.compile("/books/v1/books/([^/]+)(/products)?");
    private static final Pattern BOOK_LICENCE = Pattern.compile("/licensing/v1/books/(\\d+)/licenses/effective");
    private static final Pattern CONTENT_LICENCE = Pattern.compile("/content/v1/content/([^/]+)/license");
    private static final Pattern ISSUE_ARTICLES = Pattern.compile("(.*)/v1/issues/([^/]+)/(\\d{8})/articles");
    private static final Pattern AUDIO = Pattern.compile("(.*)/v1/audio/([^/]+)");

    private JsonObject data;
    /** The licences: {"userName","productId","status"}, the data's first, then the orders'. */
    static final List<JsonObject> licences = new ArrayList<>();
    /** The orders taken by the checkout: {"OrderId","userName","productId","price","currency"}. */
    static final List<JsonObject> orders = new ArrayList<>();

    /** The product ids of the orders that the checkout took for the account, in order. */
    public static synchronized List<String> orderedProducts(String userName) {
        List<String> products = new ArrayList<>();
        for (JsonObject order : orders) {
            if (userName.equalsIgnoreCase(ServiceStandIn.str(order, "userName"))) {
                products.add(ServiceStandIn.str(order, "productId"));
            }
        }
        return products;
    }

    @Override
    public void reset() throws IOException {
        synchronized (BooksArea.class) {
            data = ServiceStandIn.loadJson("data-books.json");
            licences.clear();
            orders.clear();
            for (JsonElement element : data.getAsJsonArray("licences")) {
                licences.add(element.getAsJsonObject().deepCopy());
            }
        }
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        synchronized (BooksArea.class) {
            return answer0(exchange, method, path, query, body);
        }
    }

    private boolean answer0(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        JsonObject service = service(exchange);
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        Matcher matcher;
        if ("GET".equals(method) && path.equals("/books/v1/books/search")) {
            return json(exchange, 200, search(query));
        }
        if ("GET".equals(method) && (matcher = BOOK.matcher(path)).matches()) {
            JsonObject book = bookByProduct(matcher.group(1));
            if (book == null) {
                return json(exchange, 404, message("No such book"));
            }
            return json(exchange, 200, matcher.group(2) == null ? bookJson(book) : products(book));
        }
        if ("GET".equals(method) && path.equals("/licensing/v1/licenses/effective")) {
            JsonArray items = new JsonArray();
            for (JsonObject book : books()) {
                JsonObject licence = licence(account, book);
                if (licence != null) {
                    items.add(licence);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("Items", items);
            return json(exchange, 200, answer);
        }
        if ("GET".equals(method) && (matcher = BOOK_LICENCE.matcher(path)).matches()) {
            JsonObject book = bookById(Integer.parseInt(matcher.group(1)));
            if (book == null) {
                return json(exchange, 404, message("No such book"));
            }
            JsonObject licence = licence(account, book);
            return json(exchange, 200, licence == null ? new JsonObject() : licence);
        }
        if ("POST".equals(method) && path.equals("/commerce/v1/purchase/checkout")) {
            return checkout(exchange, account, body);
        }
        if ("POST".equals(method) && (matcher = CONTENT_LICENCE.matcher(path)).matches()) {
            return contentLicence(exchange, account, matcher.group(1), body);
        }
        if ("GET".equals(method) && (matcher = ISSUE_ARTICLES.matcher(path)).matches()) {
            JsonObject issue = issue(matcher.group(2), matcher.group(3));
            JsonObject owner = ServiceStandIn.serviceForPath(matcher.group(1));
            if (issue == null || ServiceStandIn.publication(owner, matcher.group(2)) == null) {
                return json(exchange, 404, message("No such issue"));
            }
            return json(exchange, 200, articles(exchange, owner, account, issue.getAsJsonArray("articles"),
                    matcher.group(2), ServiceStandIn.str(issue, "date")));
        }
        if ("GET".equals(method) && path.endsWith("/v1/feed/articles")) {
            JsonObject owner = ServiceStandIn.serviceForPath(path.substring(0, path.length() - "/v1/feed/articles".length()));
            JsonArray feed = new JsonArray();
            for (JsonElement element : data.getAsJsonObject("listen").getAsJsonArray("feed")) {
                if (ServiceStandIn.publication(owner, ServiceStandIn.str(element.getAsJsonObject(), "cid")) != null) {
                    feed.add(element);
                }
            }
            return json(exchange, 200, articles(exchange, owner, account, feed, null, null));
        }
        if ("GET".equals(method) && (matcher = AUDIO.matcher(path)).matches()) {
            JsonObject article = listenArticle(matcher.group(2));
            if (article == null || !article.has("audioSeconds")) {
                return json(exchange, 404, message("No audio"));
            }
            ServiceStandIn.send(exchange, 200, "audio/wav", silence(article.get("audioSeconds").getAsInt()));
            return true;
        }
        return false;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        return null;
    }

    // ---- books ----

    private List<JsonObject> books() {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("books")) {
            books.add(element.getAsJsonObject());
        }
        return books;
    }

    private JsonObject bookByProduct(String productId) {
        for (JsonObject book : books()) {
            if (productId.equals(ServiceStandIn.str(book, "productId"))) {
                return book;
            }
        }
        return null;
    }

    private JsonObject bookById(int id) {
        for (JsonObject book : books()) {
            if (book.get("id").getAsInt() == id) {
                return book;
            }
        }
        return null;
    }

    private static boolean free(JsonObject book) {
        return Double.parseDouble(ServiceStandIn.str(book, "price")) == 0;
    }

    private static String token(JsonObject book) {
        return "pt-" + ServiceStandIn.str(book, "productId") + "-" + ServiceStandIn.str(book, "price").replace(".", "");
    }

    private JsonObject bookJson(JsonObject book) {
        JsonObject out = new JsonObject();
        out.addProperty("Id", book.get("id").getAsInt());
        out.addProperty("ProductId", ServiceStandIn.str(book, "productId"));
        out.addProperty("Cid", "book-" + ServiceStandIn.str(book, "productId"));
        out.addProperty("Title", ServiceStandIn.str(book, "title"));
        out.add("Authors", book.get("authors").deepCopy());
        out.addProperty("Language", ServiceStandIn.str(book, "language"));
        out.addProperty("ReleaseDate", ServiceStandIn.str(book, "release"));
        JsonObject content = new JsonObject();
        content.addProperty("Id", "c-" + book.get("id").getAsInt());
        content.addProperty("Format", "epub");
        out.add("Content", content);
        if (!free(book)) {
            JsonObject sample = new JsonObject();
            sample.addProperty("Id", "s-" + book.get("id").getAsInt());
            sample.addProperty("Format", "epub");
            out.add("FreeContent", sample);
        }
        return out;
    }

    private JsonObject products(JsonObject book) {
        JsonObject product = new JsonObject();
        product.addProperty("ProductToken", token(book));
        product.addProperty("ProductId", ServiceStandIn.str(book, "productId"));
        product.addProperty("Title", ServiceStandIn.str(book, "title"));
        product.addProperty("Price", Double.parseDouble(ServiceStandIn.str(book, "price")));
        product.addProperty("Currency", ServiceStandIn.str(book, "currency"));
        JsonArray items = new JsonArray();
        items.add(product);
        JsonObject answer = new JsonObject();
        answer.add("Items", items);
        return answer;
    }

    /**
     * One page of the search. The filters and the offset of a further page travel in its token.
     */
    private JsonObject search(Map<String, String> query) {
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        Map<String, String> filters = new LinkedHashMap<>(query);
        int offset = 0;
        if (query.containsKey("pageToken")) {
            JsonObject token = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(query.get("pageToken")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            filters.clear();
            for (Map.Entry<String, JsonElement> entry : token.getAsJsonObject("filters").entrySet()) {
                filters.put(entry.getKey(), entry.getValue().getAsString());
            }
            offset = token.get("offset").getAsInt();
        }
        filters.remove("limit");
        filters.remove("pageToken");
        List<JsonObject> found = filter(filters);
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            items.add(bookJson(found.get(i)));
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("Offset", offset);
        metadata.addProperty("Limit", limit);
        metadata.addProperty("TotalCount", found.size());
        metadata.add("Aggregates", aggregates(found));
        JsonObject answer = new JsonObject();
        answer.add("Items", items);
        answer.add("Metadata", metadata);
        if (limit > 0 && offset + limit < found.size()) {
            JsonObject token = new JsonObject();
            JsonObject kept = new JsonObject();
            for (Map.Entry<String, String> entry : filters.entrySet()) {
                kept.addProperty(entry.getKey(), entry.getValue());
            }
            token.add("filters", kept);
            token.addProperty("offset", offset + limit);
            answer.addProperty("NextPageToken", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(token.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return answer;
    }

    /**
     * The books that match every filter given: the query in the title or an author, the
     * category, the language, and the list (featured; just added: added within 30 days of the
     * latest addition, newest first; new releases: released within a year of the latest release,
     * newest first).
     */
    private List<JsonObject> filter(Map<String, String> filters) {
        String text = filters.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        String category = filters.get("category");
        List<JsonObject> found = new ArrayList<>();
        String latestAdded = "";
        String latestRelease = "";
        for (JsonObject book : books()) {
            latestAdded = max(latestAdded, ServiceStandIn.str(book, "added"));
            latestRelease = max(latestRelease, ServiceStandIn.str(book, "release"));
        }
        for (JsonObject book : books()) {
            if (!text.isEmpty() && !(ServiceStandIn.str(book, "title").toLowerCase(Locale.ROOT).contains(text)
                    || book.get("authors").toString().toLowerCase(Locale.ROOT).contains(text))) {
                continue;
            }
            if (filters.containsKey("categoryId") && !filters.get("categoryId").equals(book.get("categoryId").getAsString())) {
                continue;
            }
            if (filters.containsKey("language") && !filters.get("language").equalsIgnoreCase(ServiceStandIn.str(book, "language"))) {
                continue;
            }
            if (filters.containsKey("genreId") || filters.containsKey("tagId")) {
                continue;
            }
            if ("featured".equals(category) && !book.get("featured").getAsBoolean()
                    || "justadded".equals(category) && days(ServiceStandIn.str(book, "added"), latestAdded) > 30
                    || "newreleases".equals(category) && days(ServiceStandIn.str(book, "release"), latestRelease) > 365) {
                continue;
            }
            found.add(book);
        }
        if ("justadded".equals(category) || "newreleases".equals(category)) {
            String key = "justadded".equals(category) ? "added" : "release";
            found.sort(Comparator.comparing((JsonObject book) -> ServiceStandIn.str(book, key)).reversed());
        }
        return found;
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static long days(String from, String to) {
        return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(from), java.time.LocalDate.parse(to));
    }

    private JsonObject aggregates(List<JsonObject> found) {
        Map<String, Integer> languages = new LinkedHashMap<>();
        Map<Integer, Integer> categories = new LinkedHashMap<>();
        for (JsonObject book : found) {
            languages.merge(ServiceStandIn.str(book, "language"), 1, Integer::sum);
            categories.merge(book.get("categoryId").getAsInt(), 1, Integer::sum);
        }
        JsonArray languageItems = new JsonArray();
        for (Map.Entry<String, Integer> entry : languages.entrySet()) {
            JsonObject item = new JsonObject();
            JsonObject language = new JsonObject();
            language.addProperty("Code", entry.getKey());
            item.add("Data", language);
            item.addProperty("Count", entry.getValue());
            languageItems.add(item);
        }
        JsonArray categoryItems = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            Integer count = categories.get(category.get("id").getAsInt());
            if (count != null) {
                JsonObject item = new JsonObject();
                JsonObject categoryData = new JsonObject();
                categoryData.addProperty("Id", category.get("id").getAsInt());
                categoryData.addProperty("Code", ServiceStandIn.str(category, "code"));
                categoryData.addProperty("Name", ServiceStandIn.str(category, "name"));
                item.add("Data", categoryData);
                item.addProperty("Count", count);
                categoryItems.add(item);
            }
        }
        JsonObject aggregates = new JsonObject();
        aggregates.add("Languages", languageItems);
        aggregates.add("Categories", categoryItems);
        return aggregates;
    }

    // ---- licences and orders ----

    /** The account's licence to the book as the licensing service shows it, null without one. */
    private JsonObject licence(JsonObject account, JsonObject book) {
        if (account == null) {
            return null;
        }
        for (JsonObject licence : licences) {
            if (ServiceStandIn.str(account, "userName").equalsIgnoreCase(ServiceStandIn.str(licence, "userName"))
                    && ServiceStandIn.str(book, "productId").equals(ServiceStandIn.str(licence, "productId"))) {
                JsonObject out = new JsonObject();
                out.addProperty("Id", "lic-" + ServiceStandIn.str(account, "activationNumber") + "-" + book.get("id").getAsInt());
                out.addProperty("BookId", book.get("id").getAsInt());
                out.addProperty("ProductId", ServiceStandIn.str(book, "productId"));
                out.addProperty("ContentId", "c-" + book.get("id").getAsInt());
                out.addProperty("Status", ServiceStandIn.str(licence, "status"));
                return out;
            }
        }
        return null;
    }

    private boolean checkout(HttpExchange exchange, JsonObject account, byte[] body) throws IOException {
        if (account == null) {
            return json(exchange, 401, message("Sign in to buy books"));
        }
        JsonObject request = parse(body);
        String productToken = request == null ? null : ServiceStandIn.str(request, "ProductToken");
        JsonObject book = null;
        for (JsonObject candidate : books()) {
            if (token(candidate).equals(productToken)) {
                book = candidate;
            }
        }
        if (book == null) {
            return json(exchange, 400, message("Unknown product"));
        }
        if (licence(account, book) != null) {
            return json(exchange, 409, message("The book is in your library already"));
        }
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", "ord-" + (orders.size() + 1));
        order.addProperty("userName", ServiceStandIn.str(account, "userName"));
        order.addProperty("productId", ServiceStandIn.str(book, "productId"));
        order.addProperty("price", ServiceStandIn.str(book, "price"));
        order.addProperty("currency", ServiceStandIn.str(book, "currency"));
        orders.add(order);
        JsonObject licence = new JsonObject();
        licence.addProperty("userName", ServiceStandIn.str(account, "userName"));
        licence.addProperty("productId", ServiceStandIn.str(book, "productId"));
        licence.addProperty("status", free(book) ? "Free" : "Purchased");
        licences.add(licence);
        JsonObject answer = new JsonObject();
        answer.addProperty("OrderId", ServiceStandIn.str(order, "OrderId"));
        answer.addProperty("Status", "Completed");
        return json(exchange, 200, answer);
    }

    private boolean contentLicence(HttpExchange exchange, JsonObject account, String contentId, byte[] body) throws IOException {
        JsonObject request = parse(body);
        String deviceKey = request == null ? null : ServiceStandIn.str(request, "deviceKey");
        if (deviceKey == null || deviceKey.isEmpty()) {
            return json(exchange, 400, message("No device key"));
        }
        JsonObject granted = null;
        for (JsonObject book : books()) {
            int id = book.get("id").getAsInt();
            if (contentId.equals("s-" + id) && !free(book)) {
                granted = new JsonObject();
                granted.addProperty("Status", "Free");
            } else if (contentId.equals("c-" + id)) {
                granted = licence(account, book);
            }
        }
        if (granted == null) {
            return json(exchange, 403, message("No licence for this content"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ContentId", contentId);
        answer.addProperty("DeviceKey", deviceKey);
        answer.addProperty("Key", Integer.toHexString((contentId + "/" + deviceKey).hashCode()));
        answer.addProperty("Status", ServiceStandIn.str(granted, "Status"));
        JsonArray urls = new JsonArray();
        urls.add(ServiceStandIn.baseUrl() + "content/v1/content/" + contentId + "/file");
        answer.add("Urls", urls);
        return json(exchange, 200, answer);
    }

    // ---- listen ----

    private JsonObject issue(String cid, String day) {
        for (JsonElement element : data.getAsJsonObject("listen").getAsJsonArray("issues")) {
            JsonObject issue = element.getAsJsonObject();
            if (cid.equals(ServiceStandIn.str(issue, "cid")) && day.equals(ServiceStandIn.str(issue, "date").replace("-", ""))) {
                return issue;
            }
        }
        return null;
    }

    private JsonObject listenArticle(String id) {
        JsonObject listen = data.getAsJsonObject("listen");
        for (JsonElement issue : listen.getAsJsonArray("issues")) {
            for (JsonElement element : issue.getAsJsonObject().getAsJsonArray("articles")) {
                if (id.equals(ServiceStandIn.str(element.getAsJsonObject(), "id"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The articles as the app reads them; the access is full where the account subscribes to the
     * title (or the title is free), else a preview.
     */
    private JsonArray articles(HttpExchange exchange, JsonObject service, JsonObject account, JsonArray list, String cid, String date) {
        JsonArray out = new JsonArray();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"
                + ServiceStandIn.str(service, "path") + "/v1/audio/";
        for (JsonElement element : list) {
            JsonObject article = element.getAsJsonObject();
            String articleCid = cid != null ? cid : ServiceStandIn.str(article, "cid");
            JsonObject publication = ServiceStandIn.publication(service, articleCid);
            boolean full = publication != null && (publication.has("free") && publication.get("free").getAsBoolean()
                    || account != null && ServiceStandIn.strings(account, "subscriptions").contains(articleCid));
            JsonObject item = new JsonObject();
            item.addProperty("Id", ServiceStandIn.str(article, "id"));
            item.addProperty("Title", ServiceStandIn.str(article, "title"));
            item.addProperty("Section", ServiceStandIn.str(article, "section"));
            item.addProperty("Date", date != null ? date : ServiceStandIn.str(article, "date"));
            item.addProperty("Cid", articleCid);
            item.addProperty("text", ServiceStandIn.str(article, "text"));
            item.addProperty("Access", full ? "Full" : "Preview");
            if (article.has("audioSeconds")) {
                item.addProperty("AudioUrl", base + ServiceStandIn.str(article, "id"));
            }
            out.add(item);
        }
        return out;
    }

    /** A silent 8 kHz mono WAV of the given length. */
    private static byte[] silence(int seconds) throws IOException {
        int samples = seconds * 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + samples);
        out.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16);
        out.write(new byte[]{1, 0, 1, 0});
        writeInt(out, 8000);
        writeInt(out, 8000);
        out.write(new byte[]{1, 0, 8, 0});
        out.write("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, samples);
        byte[] quiet = new byte[samples];
        java.util.Arrays.fill(quiet, (byte) 0x80);
        out.write(quiet);
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    // ---- helpers ----

    /** The service that the request names by its X-Service-Name header, else the first. */
    private static JsonObject service(HttpExchange exchange) {
        String name = exchange.getRequestHeaders().getFirst("X-Service-Name");
        JsonObject service = name == null ? null : ServiceStandIn.serviceByName(name);
        return service != null ? service : ServiceStandIn.list("services").get(0);
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("Message", text);
        return message;
    }

    private static boolean json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        ServiceStandIn.send(exchange, status, "application/json; charset=utf-8", body.toString());
        return true;
    }
}
