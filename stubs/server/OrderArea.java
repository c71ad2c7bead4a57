package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import static server.ServiceStandIn.error;
import static server.ServiceStandIn.escape;
import static server.ServiceStandIn.firstChild;
import static server.ServiceStandIn.str;
import static server.ServiceStandIn.strings;
import static server.ServiceStandIn.text;

/**
 * The stand-in's part for the order requests of the app (see ServiceStandIn), from data-order.json
 * (the bundles each service sells, the store product ids of the titles, the cards on file, the
 * trial's length and credits) and the orders it records:
 *  - get-issues, beyond the core's answer: access that orders, bundles and trials give; an account
 *    with a card on file is asked to confirm the price (result 7, request-access-result 103); a
 *    confirmed purchase (enable-purchase-confirmed) is recorded and granted, and refused without a
 *    card; an account without a card gets the bundles and store products that sell the issue; a
 *    missing issue is an error, never a result that the app could take for access. A store
 *    purchase token is never taken as payment: no store can confirm it here;
 *  - get-user-state, get-credit-card, update-credit-card, purchase-bundle, get-bundles,
 *    get-bundle-states, subscribe-title, start-trial, get-issue-dates.
 * Every order is recorded in memory (orders()) and forgotten at reset().
 */
final class OrderArea implements ServiceStandIn.Area {
    /** "now" of the access checks; a test may move it (see setNow). */
    private static long now = -1;
    /** The part of the running stand-in. */
    private static OrderArea current;

    private JsonObject data;
    /** The recorded orders, oldest first. */
    private final List<JsonObject> orders = new ArrayList<>();
    /** The card on file by account key (service/user name). */
    private final Map<String, Map<String, String>> cards = new HashMap<>();
    /** The end of each account's trial (millis), by account key. */
    private final Map<String, Long> trials = new HashMap<>();
    /** The titles each account subscribed to with subscribe-title, with the end of each (millis). */
    private final Map<String, Map<String, Long>> titleSubscriptions = new HashMap<>();

    @Override
    public void reset() throws IOException {
        current = this;
        data = ServiceStandIn.loadJson("data-order.json");
        orders.clear();
        cards.clear();
        trials.clear();
        titleSubscriptions.clear();
        now = -1;
        JsonObject onFile = data.getAsJsonObject("cards");
        for (JsonObject account : ServiceStandIn.list("accounts")) {
            JsonObject card = onFile.getAsJsonObject(str(account, "userName"));
            if (card != null) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> entry : card.entrySet()) {
                    fields.put(entry.getKey(), entry.getValue().getAsString());
                }
                cards.put(key(account), fields);
            }
        }
    }

    /** The orders recorded since the start, oldest first: kind (issue, bundle, title), account, what and price. */
    static List<JsonObject> orders() {
        return Collections.unmodifiableList(current.orders);
    }

    /** The card on file of the account (service name, user name), else null. */
    static Map<String, String> card(String service, String userName) {
        return current.cards.get(service + "/" + userName.toLowerCase(Locale.US));
    }

    /** Moves the stand-in's clock (millis), for checks of expiry; a negative value is the real time. */
    static void setNow(long millis) {
        now = millis;
    }

    private static long now() {
        return now >= 0 ? now : System.currentTimeMillis();
    }

    private static String key(JsonObject account) {
        return str(account, "service") + "/" + str(account, "userName").toLowerCase(Locale.US);
    }

    @Override
    public boolean answer(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) {
        return false;
    }

    @Override
    public String answerXml(String type, JsonObject service, Element request) {
        switch (type) {
            case "get-user-state":
            case "get-credit-card":
            case "update-credit-card":
            case "purchase-bundle":
            case "get-bundles":
            case "get-bundle-states":
            case "subscribe-title":
            case "start-trial":
            case "get-issue-dates":
                break;
            default:
                return null;
        }
        JsonObject account;
        try {
            account = ServiceStandIn.account(service, request);
        } catch (SecurityException e) {
            return error(401, e.getMessage());
        }
        switch (type) {
            case "get-user-state":
                return userState(service, account);
            case "get-bundles":
                return bundles(service, account);
            case "get-issue-dates":
                return issueDates(service, text(request, "CID"));
            default:
                break;
        }
        if (account == null) {
            return error(401, "Sign in first");
        }
        switch (type) {
            case "get-credit-card":
                return creditCard(account);
            case "update-credit-card":
                return updateCreditCard(account, request);
            case "purchase-bundle":
                return purchaseBundle(service, account, request);
            case "get-bundle-states":
                return bundleStates(service, account);
            case "subscribe-title":
                return subscribeTitle(service, account, request);
            default:
                return startTrial(account);
        }
    }

    // ---- get-issues ----

    /**
     * The answer to get-issues: the core's answer (coreAnswer, one <issue> element or an error)
     * with what orders change in it.
     */
    static String issues(JsonObject service, Element request, String coreAnswer) throws Exception {
        return current.extendIssues(service, request, coreAnswer);
    }

    /** Whether the account's orders, bundles, title subscriptions or trial open the publication's issue of date now. */
    static boolean opens(JsonObject service, JsonObject account, JsonObject publication, String date) {
        return current.readableDates(service, account, publication).contains(date);
    }

    private String extendIssues(JsonObject service, Element request, String coreAnswer) throws Exception {
        if (!coreAnswer.startsWith("<issue")) {
            return coreAnswer;
        }
        Map<String, String> attributes = attributes(coreAnswer);
        String cid = attributes.get("CID");
        String date = attributes.get("issueDate");
        if ("1".equals(attributes.get("result"))) {
            // the service knows no such issue: an error, so that nothing opens
            return error(404, "No issue of " + cid + " on " + date);
        }
        if ("0".equals(attributes.get("result"))) {
            return coreAnswer;
        }
        JsonObject account = ServiceStandIn.account(service, request);
        if (account == null) {
            return coreAnswer;
        }
        JsonObject publication = ServiceStandIn.publication(service, cid);
        List<String> readable = readableDates(service, account, publication);
        if (readable.contains(date)) {
            return grant(attributes, readable);
        }
        Map<String, String> card = cards.get(key(account));
        if ("1".equals(text(request, "enable-purchase-confirmed"))) {
            if (card == null || attributes.get("price") == null) {
                attributes.put("result", "7");
                attributes.put("request-access-result", "420");
                attributes.put("result-description", "NoPaymentMethod");
                return issue(attributes);
            }
            JsonObject order = order("issue", account, service);
            order.addProperty("cid", cid);
            order.addProperty("date", date);
            order.addProperty("price", attributes.get("price"));
            order.addProperty("currency", attributes.get("price-currency"));
            orders.add(order);
            return grant(attributes, readableDates(service, account, publication));
        }
        if (card != null && attributes.get("price") != null) {
            attributes.put("result", "7");
            attributes.put("request-access-result", "103");
            attributes.put("result-description", "PurchaseConfirmationRequired");
            return issue(attributes);
        }
        StringBuilder answer = new StringBuilder(coreAnswer);
        answer.append("<internal-bundle-products>");
        for (JsonObject bundle : bundlesOf(service)) {
            if (strings(bundle, "titles").contains(cid)) {
                answer.append("<bundle id='").append(str(bundle, "id")).append("' title='").append(escape(str(bundle, "title")))
                        .append("' price='").append(str(bundle, "price")).append("' currency='").append(str(bundle, "currency"))
                        .append("' price-formatted='").append(escape(str(bundle, "price") + " " + str(bundle, "currency")))
                        .append("' period='").append(str(bundle, "period")).append("' period-unit='").append(str(bundle, "periodUnit"))
                        .append("' auto-renew='").append(flag(bundle, "autoRenew")).append("' public-subscription='")
                        .append(flag(bundle, "publicSubscription")).append("'/>");
            }
        }
        answer.append("</internal-bundle-products><products>");
        JsonArray skus = data.getAsJsonObject("storeProducts").getAsJsonArray(cid);
        if (skus != null) {
            for (JsonElement sku : skus) {
                answer.append("<product-id id='").append(escape(sku.getAsString())).append("'/>");
            }
        }
        return answer.append("</products>").toString();
    }

    private static String grant(Map<String, String> attributes, List<String> readable) {
        attributes.put("result", "0");
        attributes.put("request-access-result", "0");
        attributes.remove("result-description");
        attributes.put("issues", String.join(",", readable));
        return issue(attributes);
    }

    /**
     * The dates of the publication's issues that the account's orders, bundles, title
     * subscriptions and trial open now.
     */
    private List<String> readableDates(JsonObject service, JsonObject account, JsonObject publication) {
        List<String> result = new ArrayList<>();
        if (publication == null) {
            return result;
        }
        String cid = str(publication, "cid");
        boolean whole = trialActive(account) || activeBundleFor(service, account, cid) != null;
        Long subscribed = titleSubscriptions.getOrDefault(key(account), Collections.emptyMap()).get(cid);
        whole |= subscribed != null && subscribed > now();
        for (JsonElement element : publication.getAsJsonArray("issues")) {
            String date = str(element.getAsJsonObject(), "date");
            if (whole || boughtIssue(account, cid, date)) {
                result.add(date);
            }
        }
        return result;
    }

    private boolean boughtIssue(JsonObject account, String cid, String date) {
        for (JsonObject order : orders) {
            if ("issue".equals(str(order, "kind")) && key(account).equals(str(order, "account"))
                    && cid.equals(str(order, "cid")) && date.equals(str(order, "date"))) {
                return true;
            }
        }
        return false;
    }

    /** The account's bundle order that opens the title now, else null. */
    private JsonObject activeBundleFor(JsonObject service, JsonObject account, String cid) {
        for (JsonObject order : orders) {
            if ("bundle".equals(str(order, "kind")) && key(account).equals(str(order, "account"))
                    && order.get("expires").getAsLong() > now()) {
                JsonObject bundle = bundle(service, order.get("bundleId").getAsInt());
                if (bundle != null && strings(bundle, "titles").contains(cid)) {
                    return order;
                }
            }
        }
        return null;
    }

    private boolean trialActive(JsonObject account) {
        Long end = trials.get(key(account));
        return end != null && end > now();
    }

    // ---- account ----

    /**
     * The user state: account-type 1 says that the service knows the reader (a signed-in account,
     * or the reader that asks without one); an unknown activation gets an error instead, and the
     * app then takes the reader as not registered.
     */
    private String userState(JsonObject service, JsonObject account) {
        Map<String, String> attributes = new LinkedHashMap<>();
        if (account == null) {
            attributes.put("account-type", "1");
            attributes.put("is-paid", "0");
            attributes.put("has-trial", "0");
            attributes.put("trial-count", "0");
            return element("user-state", attributes) + "</user-state>";
        }
        String key = key(account);
        attributes.put("account-type", "1");
        attributes.put("verified", "1");
        attributes.put("email", str(account, "userName"));
        boolean trial = trialActive(account);
        long expiry = trial ? trials.get(key) : 0;
        StringBuilder products = new StringBuilder();
        for (JsonObject order : orders) {
            if ("bundle".equals(str(order, "kind")) && key.equals(str(order, "account"))) {
                long expires = order.get("expires").getAsLong();
                boolean active = expires > now();
                if (active) {
                    expiry = Math.max(expiry, expires);
                }
                products.append("<product id='").append(str(order, "bundleId")).append("' active='").append(active ? 1 : 0)
                        .append("' expires='").append(day(expires)).append("'/>");
            }
        }
        boolean paid = !strings(account, "subscriptions").isEmpty() || expiry > now() && !trial
                || products.indexOf("active='1'") >= 0;
        attributes.put("is-paid", paid ? "1" : "0");
        attributes.put("has-trial", trials.containsKey(key) ? "1" : "0");
        attributes.put("trial-count", trial ? data.getAsJsonObject("trial").get("credits").getAsString() : "0");
        attributes.put("subscribed", paid || trial ? "1" : "0");
        if (expiry > 0) {
            attributes.put("expiry-date", day(expiry));
        }
        attributes.put("billed", cards.containsKey(key) ? "1" : "0");
        return element("user-state", attributes) + products + "</user-state>";
    }

    private String creditCard(JsonObject account) {
        Map<String, String> card = cards.get(key(account));
        return card == null ? "" : element("credit-card", card) + "</credit-card>";
    }

    /**
     * Puts the card of the request's <authentication> fields on file: a new number needs its
     * brand's length, the security code and an expiry that has not passed; the stored number comes
     * back masked (4111-####-####-1111) and is kept.
     */
    private String updateCreditCard(JsonObject account, Element request) {
        Element fields = firstChild(request, "authentication");
        Map<String, String> stored = cards.get(key(account));
        String number = value(fields, "CardNumber").replace(" ", "");
        boolean keepsStored = stored != null && number.contains("#")
                && masked(stored.get("number")).equals(number.replace("-####-####-", "********"));
        String digits = number.replace("-", "");
        if (!keepsStored) {
            if (!digits.matches("[0-9]{13,19}")) {
                return error(400, "The card number is not valid");
            }
            if (!value(fields, "SecurityCode").matches("[0-9]{3,4}")) {
                return error(400, "The security code is not valid");
            }
        }
        if (value(fields, "CardHolderName").isEmpty() || value(fields, "Street").isEmpty()
                || value(fields, "City").isEmpty() || value(fields, "PostalCode").isEmpty()) {
            return error(400, "The billing address is not complete");
        }
        int month;
        int year;
        try {
            month = Integer.parseInt(value(fields, "ExpirationMonth"));
            year = Integer.parseInt(value(fields, "ExpirationYear"));
        } catch (NumberFormatException e) {
            return error(400, "The expiry date is not valid");
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now());
        if (month < 1 || month > 12 || year * 12 + month < today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) + 1) {
            return error(400, "The card has expired");
        }
        Map<String, String> card = new LinkedHashMap<>();
        card.put("type", value(fields, "CardType"));
        card.put("number", keepsStored ? stored.get("number") : masked(digits));
        card.put("holder", value(fields, "CardHolderName"));
        card.put("street", value(fields, "Street"));
        card.put("city", value(fields, "City"));
        card.put("state", value(fields, "State"));
        card.put("country", value(fields, "Country"));
        card.put("zip", value(fields, "PostalCode"));
        card.put("expire-month", String.valueOf(month));
        card.put("expire-year", String.valueOf(year));
        cards.put(key(account), card);
        return element("credit-card", card) + "</credit-card>";
    }

    private static String masked(String digits) {
        if (digits.contains("*")) {
            return digits;
        }
        return digits.substring(0, 4) + "********" + digits.substring(digits.length() - 4);
    }

    private static String value(Element parent, String name) {
        String value = parent == null ? null : text(parent, name);
        return value == null ? "" : value;
    }

    // ---- bundles ----

    private List<JsonObject> bundlesOf(JsonObject service) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("bundles")) {
            if (str(service, "name").equals(str(element.getAsJsonObject(), "service"))) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    private JsonObject bundle(JsonObject service, int id) {
        for (JsonObject bundle : bundlesOf(service)) {
            if (bundle.get("id").getAsInt() == id) {
                return bundle;
            }
        }
        return null;
    }

    /**
     * Buys the bundle with the card on file: the order is recorded and its titles open until the
     * bundle's period ends. Without a card, or for a bundle the service does not sell, it is refused.
     */
    private String purchaseBundle(JsonObject service, JsonObject account, Element request) {
        int id;
        try {
            id = Integer.parseInt(text(request, "product-id"));
        } catch (RuntimeException e) {
            return "<status>Failed: no product</status>";
        }
        JsonObject bundle = bundle(service, id);
        if (bundle == null) {
            return "<status>Failed: no such bundle</status>";
        }
        if (!"1".equals(text(request, "confirmed"))) {
            return "<status>Failed: the purchase was not confirmed</status>";
        }
        if (!cards.containsKey(key(account))) {
            return "<status>Failed: no payment method on file</status>";
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now());
        int count = bundle.get("period").getAsInt();
        end.add("Days".equalsIgnoreCase(str(bundle, "periodUnit")) ? Calendar.DAY_OF_MONTH : Calendar.MONTH, count);
        JsonObject order = order("bundle", account, service);
        order.addProperty("bundleId", id);
        order.addProperty("price", str(bundle, "price"));
        order.addProperty("currency", str(bundle, "currency"));
        order.addProperty("expires", end.getTimeInMillis());
        Element cid = firstChild(request, "cid");
        if (cid != null) {
            order.addProperty("cid", cid.getTextContent().trim());
        }
        order.addProperty("orderId", "O-" + (orders.size() + 1));
        orders.add(order);
        String price = str(bundle, "price");
        return "<status>OK: bundle purchased</status><full-price>" + price + "</full-price><discount>0.00</discount><adjusted-price>"
                + price + "</adjusted-price><price>" + price + "</price><orderId>" + str(order, "orderId") + "</orderId>";
    }

    private String bundles(JsonObject service, JsonObject account) {
        StringBuilder answer = new StringBuilder("<bundles>");
        for (JsonObject bundle : bundlesOf(service)) {
            boolean owned = false;
            if (account != null) {
                for (String cid : strings(bundle, "titles")) {
                    JsonObject order = activeBundleFor(service, account, cid);
                    owned |= order != null && order.get("bundleId").getAsInt() == bundle.get("id").getAsInt();
                }
            }
            answer.append("<bundle id='").append(str(bundle, "id")).append("' product-id='").append(escape(str(bundle, "productId")))
                    .append("' title='").append(escape(str(bundle, "title"))).append("' price='").append(str(bundle, "price"))
                    .append("' currency='").append(str(bundle, "currency")).append("' price-formatted='")
                    .append(escape(str(bundle, "price") + " " + str(bundle, "currency"))).append("' period='")
                    .append(periodName(bundle))
                    .append("' subscription='").append(flag(bundle, "autoRenew")).append("' public-subscription='")
                    .append(flag(bundle, "publicSubscription")).append("' owned='").append(owned ? 1 : 0).append("'>");
            for (String cid : strings(bundle, "titles")) {
                JsonObject publication = ServiceStandIn.publication(service, cid);
                if (publication != null) {
                    answer.append("<title cid='").append(escape(cid)).append("' name='").append(escape(str(publication, "title")))
                            .append("' title-id='").append(escape(cid)).append("' price='").append(str(bundle, "price")).append("'/>");
                }
            }
            answer.append("</bundle>");
        }
        return answer.append("</bundles>").toString();
    }

    /** The app's name of the bundle's period: 12 months Yearly, 6 HalfYearly, 3 Quarterly, else Monthly. */
    private static String periodName(JsonObject bundle) {
        int months = "Months".equalsIgnoreCase(str(bundle, "periodUnit")) ? bundle.get("period").getAsInt() : 0;
        return months == 12 ? "Yearly" : months == 6 ? "HalfYearly" : months == 3 ? "Quarterly" : "Monthly";
    }

    private String bundleStates(JsonObject service, JsonObject account) {
        StringBuilder answer = new StringBuilder("<bundle-states>");
        for (JsonObject order : orders) {
            if ("bundle".equals(str(order, "kind")) && key(account).equals(str(order, "account"))
                    && str(service, "name").equals(str(order, "service"))) {
                long expires = order.get("expires").getAsLong();
                answer.append("<bundle-state bundle-id='").append(str(order, "bundleId")).append("' status='")
                        .append(expires > now() ? "active" : "expired").append("' expiry-date='").append(day(expires)).append("'/>");
            }
        }
        return answer.append("</bundle-states>").toString();
    }

    // ---- titles and trial ----

    /**
     * Subscribes the account to a title: a free title at no cost, a trial one while the account's
     * trial runs (until its end), else a month paid with the card on file (recorded as an order).
     */
    private String subscribeTitle(JsonObject service, JsonObject account, Element request) {
        String cid = text(request, "CID");
        JsonObject publication = ServiceStandIn.publication(service, cid);
        if (publication == null) {
            return error(404, "No title " + cid);
        }
        long end;
        if (publication.has("free") && publication.get("free").getAsBoolean()) {
            end = Long.MAX_VALUE;
        } else if ("1".equals(text(request, "trial"))) {
            if (!trialActive(account)) {
                return error(403, "No trial is running for this account");
            }
            end = trials.get(key(account));
        } else if (cards.containsKey(key(account))) {
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(now());
            month.add(Calendar.MONTH, 1);
            end = month.getTimeInMillis();
            JsonObject order = order("title", account, service);
            order.addProperty("cid", cid);
            order.addProperty("price", str(publication, "price"));
            order.addProperty("currency", str(publication, "currency"));
            order.addProperty("expires", end);
            orders.add(order);
        } else {
            return error(402, "No payment method on file");
        }
        titleSubscriptions.computeIfAbsent(key(account), k -> new HashMap<>()).put(cid, end);
        return "<status>OK: subscribed</status>";
    }

    /** Starts the account's trial, once per account. */
    private String startTrial(JsonObject account) {
        if (trials.containsKey(key(account))) {
            return error(409, "The trial of this account was already used");
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now());
        end.add(Calendar.DAY_OF_MONTH, data.getAsJsonObject("trial").get("days").getAsInt());
        trials.put(key(account), end.getTimeInMillis());
        return "<status>OK: trial started</status><expiry-date>" + day(end.getTimeInMillis()) + "</expiry-date>";
    }

    private String issueDates(JsonObject service, String cid) {
        JsonObject publication = ServiceStandIn.publication(service, cid);
        if (publication == null) {
            return error(404, "No title " + cid);
        }
        StringBuilder answer = new StringBuilder("<issue-dates>");
        for (JsonElement element : publication.getAsJsonArray("issues")) {
            JsonObject issue = element.getAsJsonObject();
            answer.append("<issue date='").append(str(issue, "date")).append("' pages='")
                    .append(issue.getAsJsonArray("pages").size()).append("'/>");
        }
        return answer.append("</issue-dates>").toString();
    }

    // ---- helpers ----

    private static JsonObject order(String kind, JsonObject account, JsonObject service) {
        JsonObject order = new JsonObject();
        order.addProperty("kind", kind);
        order.addProperty("account", key(account));
        order.addProperty("service", str(service, "name"));
        order.addProperty("time", now());
        return order;
    }

    private static String flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean() ? "1" : "0";
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
    }

    private static String element(String name, Map<String, String> attributes) {
        StringBuilder builder = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            if (entry.getValue() != null) {
                builder.append(' ').append(entry.getKey()).append("='").append(escape(entry.getValue())).append('\'');
            }
        }
        return builder.append('>').toString();
    }

    private static String issue(Map<String, String> attributes) {
        return element("issue", attributes).replaceFirst(">$", "/>");
    }

    private static Map<String, String> attributes(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element element = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        Map<String, String> result = new LinkedHashMap<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node node = map.item(i);
            result.put(node.getNodeName(), node.getNodeValue());
        }
        return result;
    }
}
