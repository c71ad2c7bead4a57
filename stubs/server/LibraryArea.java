package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The stand-in's part for the library requests of the app (see ServiceStandIn):
 *  - XML get-library: the issues in the account's library on the server; with a CID and issueDate
 *    it answers that issue alone, and puts it in the account's library, when the account may read
 *    it (a free title, which needs no sign-in, a subscription to the title, or what the account's
 *    orders open: see OrderArea.opens). Each issue carries its id (cid, yyyyMMdd,
 *    ten digits of edition and version), title, page count, publish time, and the time until which
 *    its download may be read offline (now plus the title's offlineDays of data-library.json),
 *    its sequence and access level, and, for a title with "smart" in data-library.json, that it
 *    has the smart layout whose articles can be listened to (radio type 1);
 *  - GET .../issues/{issueId}/pages: the issue's pages as JSON, for an account that may read it;
 *  - GET .../issues/{issueId}/pages/{n}: the image of page n, a small PNG drawn here;
 *  - GET .../reachability: the server answers.
 */
final class LibraryArea implements ServiceStandIn.Area {
    private static final Pattern PAGES = Pattern.compile("(.*)/issues/([^/]+)/pages(?:/(\\d+))?");

    private JsonObject data;
    /** The issue ids of each account's library ("service/activation"), in the order they came. */
    private final Map<String, Set<String>> libraries = new LinkedHashMap<>();

    @Override
    public void reset() throws IOException {
        data = ServiceStandIn.loadJson("data-library.json");
        libraries.clear();
    }

    // ---- JSON and images ----

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws Exception {
        if (!"GET".equals(method)) {
            return false;
        }
        if (path.endsWith("/reachability")) {
            JsonObject service = ServiceStandIn.serviceForPath(path.substring(0, path.length() - "/reachability".length()));
            JsonObject answer = new JsonObject();
            answer.addProperty("Reachable", true);
            answer.addProperty("Service", ServiceStandIn.str(service, "name"));
            ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            return true;
        }
        Matcher matcher = PAGES.matcher(path);
        if (!matcher.matches()) {
            return false;
        }
        JsonObject service = ServiceStandIn.serviceForPath(matcher.group(1));
        String issueId = matcher.group(2);
        Issue issue = findIssue(service, issueId);
        if (issue == null) {
            ServiceStandIn.send(exchange, 404, "application/json; charset=utf-8", message("No issue " + issueId));
            return true;
        }
        JsonObject account = ServiceStandIn.jsonAccount(exchange, query, service);
        if (!mayRead(service, account, issue)) {
            ServiceStandIn.send(exchange, 403, "application/json; charset=utf-8", message("The account may not read " + issueId));
            return true;
        }
        int pageCount = issue.pages.size();
        if (matcher.group(3) == null) {
            String base = "http://127.0.0.1:" + ServiceStandIn.port() + matcher.group(1) + "/issues/" + issueId + "/pages/";
            JsonArray pages = new JsonArray();
            for (int number = 1; number <= pageCount; number++) {
                JsonObject page = new JsonObject();
                page.addProperty("PageNumber", number);
                page.addProperty("PageName", String.valueOf(issue.pages.get(number - 1).getAsInt()));
                page.addProperty("Url", base + number);
                JsonArray articles = new JsonArray();
                JsonObject article = new JsonObject();
                article.addProperty("RegionId", issueId + "-" + number);
                article.addProperty("ArticleId", issueId + "-a" + number);
                article.addProperty("Title", ServiceStandIn.str(issue.publication, "title") + ", page " + number);
                articles.add(article);
                page.add("Articles", articles);
                pages.add(page);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("IssueId", issueId);
            answer.addProperty("PageCount", pageCount);
            answer.add("Pages", pages);
            ServiceStandIn.send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            return true;
        }
        int number = Integer.parseInt(matcher.group(3));
        if (number < 1 || number > pageCount) {
            ServiceStandIn.send(exchange, 404, "application/json; charset=utf-8", message("No page " + number + " in " + issueId));
            return true;
        }
        ServiceStandIn.send(exchange, 200, "image/png", pageImage(number, issueId.hashCode()));
        return true;
    }

    // ---- XML ----

    @Override
    public String answerXml(String type, JsonObject service, Element request) throws Exception {
        if (!"get-library".equals(type)) {
            return null;
        }
        JsonObject account;
        try {
            account = ServiceStandIn.account(service, request);
        } catch (SecurityException e) {
            return ServiceStandIn.error(401, e.getMessage());
        }
        String cid = ServiceStandIn.text(request, "CID");
        Issue asked = cid != null ? findIssue(service, cid, ServiceStandIn.normalizeDate(ServiceStandIn.text(request, "issueDate"))) : null;
        if (account == null && (asked == null || !free(asked.publication))) {
            return ServiceStandIn.error(401, "Sign in to see the library");
        }
        Set<String> library = account == null ? new LinkedHashSet<>() : libraries.computeIfAbsent(ServiceStandIn.str(service, "name")
                + "/" + ServiceStandIn.str(account, "activationNumber"), key -> new LinkedHashSet<>());
        StringBuilder answer = new StringBuilder("<issues>");
        if (cid != null) {
            if (asked != null && mayRead(service, account, asked)) {
                library.add(asked.id);
                answer.append(issueXml(asked));
            }
        } else {
            for (String id : library) {
                Issue issue = findIssue(service, id);
                if (issue != null) {
                    answer.append(issueXml(issue));
                }
            }
        }
        return answer.append("</issues>").toString();
    }

    private String issueXml(Issue issue) {
        JsonObject settings = data.getAsJsonObject("publications").getAsJsonObject(issue.cid);
        String publishedAt = settings != null ? ServiceStandIn.str(settings, "publishedAt") : "00:00";
        int offlineDays = settings != null ? settings.get("offlineDays").getAsInt() : 0;
        long offlineExpiry = System.currentTimeMillis() + offlineDays * 24L * 3600 * 1000;
        return "<issue id='" + ServiceStandIn.escape(issue.id) + "' cid='" + ServiceStandIn.escape(issue.cid)
                + "' date='" + issue.date + "' title='" + ServiceStandIn.escape(ServiceStandIn.str(issue.publication, "title"))
                + "' pages='" + issue.pages.size() + "' publish-time='" + issue.date + "T" + publishedAt + ":00Z"
                + "' offline-expiry='" + iso(new Date(offlineExpiry)) + "' sequence='1' access-level='0'"
                + (settings != null && settings.has("smart") && settings.get("smart").getAsBoolean() ? " smart-layout='1' radio-type='1'" : "")
                + "/>";
    }

    // ---- data ----

    /** One issue of a publication: its id is the cid, the date as yyyyMMdd and "0000000001". */
    private static final class Issue {
        final String id;
        final String cid;
        final String date;
        final JsonObject publication;
        final JsonArray pages;

        Issue(String cid, String date, JsonObject publication, JsonArray pages) {
            this.id = cid + date.replace("-", "") + "0000000001";
            this.cid = cid;
            this.date = date;
            this.publication = publication;
            this.pages = pages;
        }
    }

    private static Issue findIssue(JsonObject service, String cid, String date) {
        JsonObject publication = ServiceStandIn.publication(service, cid);
        if (publication == null) {
            return null;
        }
        for (JsonElement element : publication.getAsJsonArray("issues")) {
            JsonObject issue = element.getAsJsonObject();
            if (ServiceStandIn.str(issue, "date").equals(date)) {
                return new Issue(cid, date, publication, issue.getAsJsonArray("pages"));
            }
        }
        return null;
    }

    private static Issue findIssue(JsonObject service, String issueId) {
        for (String cid : ServiceStandIn.strings(service, "publications")) {
            if (issueId.startsWith(cid) && issueId.length() >= cid.length() + 8) {
                Issue issue = findIssue(service, cid, ServiceStandIn.normalizeDate(issueId.substring(cid.length())));
                if (issue != null && issue.id.equals(issueId)) {
                    return issue;
                }
            }
        }
        return null;
    }

    private static boolean mayRead(JsonObject service, JsonObject account, Issue issue) {
        return free(issue.publication) || account != null
                && (ServiceStandIn.strings(account, "subscriptions").contains(issue.cid) || OrderArea.opens(service, account, issue.publication, issue.date));
    }

    private static boolean free(JsonObject publication) {
        return publication.has("free") && publication.get("free").getAsBoolean();
    }

    private static String message(String text) {
        JsonObject error = new JsonObject();
        error.addProperty("Message", text);
        return error.toString();
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // ---- page images ----

    /** A 60x80 PNG: a page of the colour of the issue with one dark band per page number. */
    static byte[] pageImage(int number, int seed) throws IOException {
        int width = 60;
        int height = 80;
        int red = 160 + (seed & 0x3f);
        int green = 160 + ((seed >> 6) & 0x3f);
        int blue = 160 + ((seed >> 12) & 0x3f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            boolean band = y >= 8 && (y - 8) / 6 < number && (y - 8) % 6 < 3;
            for (int x = 0; x < width; x++) {
                boolean dark = band && x >= 8 && x < width - 8;
                raw.write(dark ? 40 : red);
                raw.write(dark ? 40 : green);
                raw.write(dark ? 40 : blue);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            deflater.write(raw.toByteArray());
        }
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        writeInt(out, content.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
