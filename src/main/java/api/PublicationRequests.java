/*
 * Builds catalog requests of the service and turns their JSON answers into CatalogItem,
 * ArticleCategory, Country and HubItem objects. Every request passes through request(), which adds
 * the reader's credentials as query parameters. publicationsRequest turns a NewspaperFilter into
 * query parameters, and loadPublications runs it blocking, parses the items and stores them in the
 * app's data repository. publications and fetchStatus wrap requests as Singles. The parsing
 * helpers array, parseItems, parseItem and parseDate are also used by CatalogApi and
 * CollectionsApi, so their tolerance of missing keys shapes those answers too.
 */
package api;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.di.AppServices;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import model.ArticleCategory;
import model.Country;

/**
 * Requests of the service's catalog of titles (JSON, under the service's url):
 * <ul>
 * <li>GET catalog/v1/publications with the filter as query parameters: the titles (or, with
 * issues=all, every issue) that match, as {"items":[{cid,title,...}]};</li>
 * <li>GET catalog/v1/publications/{cid}: one title, with "isFavorite" for the signed-in reader;</li>
 * <li>GET catalog/v1/publications/{cid}/stories: {"url":...} of the title's online stories;</li>
 * <li>GET catalog/v1/categories and catalog/v1/countries;</li>
 * <li>POST catalog/v1/favorites {"cid":...} and DELETE catalog/v1/favorites/{cid}: follow and
 * unfollow a title.</li>
 * </ul>
 * Requests made for a signed-in service carry its user name and activation number as the query
 * parameters "user-name" and "activation-number".
 */
public final class PublicationRequests {
    public static final String PUBLICATIONS_PATH = "catalog/v1/publications";
    public static final String CATEGORIES_PATH = "catalog/v1/categories";
    public static final String COUNTRIES_PATH = "catalog/v1/countries";
    public static final String FAVORITES_PATH = "catalog/v1/favorites";

    private PublicationRequests() {
    }

    /** A JSON request of the service's catalog, signed in when the service is. */
    public static ServiceRequest request(Service service, String path) {
        ServiceRequest request = new ServiceRequest(service, path);
        // Credentials go along only when the activation number is non-empty; a user name without
        // one sends nothing. A null service gives a plain request.
        if (service != null && !TextUtils.isEmpty(service.activationNumber)) {
            if (!TextUtils.isEmpty(service.userName)) {
                request.uriBuilder.appendQueryParameter("user-name", service.userName);
            }
            request.uriBuilder.appendQueryParameter("activation-number", service.activationNumber);
        }
        return request;
    }

    /** The request of the titles that match the filter. */
    public static ServiceRequest publicationsRequest(Service service, NewspaperFilter filter) {
        ServiceRequest request = request(service, PUBLICATIONS_PATH);
        android.net.Uri.Builder query = request.uriBuilder;
        NewspaperFilter.Mode mode = filter.getMode();
        // Enum names are lower-cased with Locale.US so the value does not depend on the device
        // locale; a null mode is sent as "all". getSortType must not return null, since name() is
        // called on it.
        query.appendQueryParameter("mode", mode == null ? "all" : mode.name().toLowerCase(Locale.US));
        query.appendQueryParameter("sort", filter.getSortType().name().toLowerCase(Locale.US));
        // type and category share the "type" parameter, and type wins when both are set.
        if (filter.type != null) {
            query.appendQueryParameter("type", filter.type.name().toLowerCase(Locale.US));
        } else if (filter.category != null) {
            query.appendQueryParameter("type", filter.category.name().toLowerCase(Locale.US));
        }
        if (filter.customCategory != null && filter.customCategory.id != null) {
            query.appendQueryParameter("category", filter.customCategory.id);
        }
        if (filter.country != null && filter.country.isoCode != null) {
            query.appendQueryParameter("country", filter.country.isoCode);
        }
        if (filter.language != null && filter.language.code != null) {
            query.appendQueryParameter("language", filter.language.code);
        }
        String text = filter.getSearchQuery();
        // The cid list is copied, so adding keywords and hot-spot cids never changes the filter's
        // own list. Keywords are appended after the cids, skipping empty ones and repeats: cids
        // [a] with keywords [a, b, ""] give [a, b].
        List<String> cids = new ArrayList<>(filter.getCidList());
        for (String keyword : filter.keywords) {
            if (keyword != null && !keyword.isEmpty() && !cids.contains(keyword)) {
                cids.add(keyword);
            }
        }
        // Applies only when all issues are asked, a query exists and no cid was collected: a query
        // "x" then goes out as cid=x and no q parameter is sent.
        if (filter.allIssues && text != null && cids.isEmpty()) {
            // An issue search names its one title by the query.
            cids.add(text);
            text = null;
        }
        // Hot-spot cids count only in the FeaturedByHotSpot mode, appended after the others
        // without repeats.
        if (mode == NewspaperFilter.Mode.FeaturedByHotSpot) {
            for (String cid : filter.hotSpotCids) {
                if (!TextUtils.isEmpty(cid) && !cids.contains(cid)) {
                    cids.add(cid);
                }
            }
        }
        if (text != null) {
            query.appendQueryParameter("q", text);
        }
        if (!cids.isEmpty()) {
            // The cids go out as one comma-joined value, and "exact" is only sent along with them.
            query.appendQueryParameter("cid", TextUtils.join(",", cids));
            if (filter.exactMatch || filter.cidOnly) {
                query.appendQueryParameter("exact", "1");
            }
        }
        if (filter.allIssues) {
            query.appendQueryParameter("issues", "all");
        }
        if (filter.loadLatest) {
            query.appendQueryParameter("latest", "1");
        }
        if (filter.supplementsOf != null && filter.supplementsOf.cid != null) {
            query.appendQueryParameter("supplementsOf", filter.supplementsOf.cid);
        }
        if (filter.regionalEditionsOf != null && filter.regionalEditionsOf.cid != null) {
            query.appendQueryParameter("editionsOf", filter.regionalEditionsOf.cid);
        }
        // Offset and limit are sent only when positive, so 0 or a negative value leaves the
        // server's default.
        if (filter.offset > 0) {
            query.appendQueryParameter("offset", String.valueOf(filter.offset));
        }
        if (filter.limit > 0) {
            query.appendQueryParameter("limit", String.valueOf(filter.limit));
        }
        if (filter.onboarding) {
            // the onboarding picker's lists and search
            query.appendQueryParameter("onboarding", "1");
        }
        return request;
    }

    /**
     * The titles that match the filter, from the service the filter names (else the given one).
     * Blocks; the loaded titles are also kept in the app's data repository.
     */
    public static List<CatalogItem> loadPublications(Service service, NewspaperFilter filter) throws IOException, ResponseException {
        // The filter's own service overrides the argument; when both are null the call fails with
        // an IOException before any request.
        Service target = filter.getService() != null ? filter.getService() : service;
        if (target == null) {
            throw new IOException("No service");
        }
        // Blocks on the network; entries that are not objects are dropped by parseItems.
        List<CatalogItem> items = parseItems(publicationsRequest(target, filter).executeJson(), target);
        // Storing is skipped when the app services or repository are absent, but the items are
        // returned either way.
        if (AppServices.getInstance() != null && AppServices.getInstance().getDataRepository() != null) {
            AppServices.getInstance().getDataRepository().putAll(items);
        }
        return items;
    }

    /** The same as a Single, run on the subscriber's scheduler. */
    public static Single<List<CatalogItem>> publications(final Service service, final NewspaperFilter filter) {
        // fromCallable defers the blocking load until subscription, and each subscription sends a
        // new request.
        return Single.fromCallable(new Callable<List<CatalogItem>>() {
            @Override
            public List<CatalogItem> call() throws Exception {
                return loadPublications(service, filter);
            }
        });
    }

    /** One title with the reader's follow state, as a hub item; asked on the io scheduler. */
    public static Single<HubItem> fetchStatus(final Service service, final String cid) {
        // The request runs on the io scheduler; an answer that is not an object becomes an
        // IOException error, and a good one is stored in the data repository before being wrapped
        // as a Newspaper hub item.
        return request(service, PUBLICATIONS_PATH + "/" + cid).get().subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<JsonElement, HubItem>() {
            @Override
            public HubItem apply(JsonElement element) throws Exception {
                if (!element.isJsonObject()) {
                    throw new IOException("No publication " + cid);
                }
                CatalogItem item = parseItem(element.getAsJsonObject(), service);
                if (AppServices.getInstance() != null && AppServices.getInstance().getDataRepository() != null) {
                    AppServices.getInstance().getDataRepository().put(item);
                }
                return new HubItem.Newspaper(item);
            }
        });
    }

    /** The answer of the online stories of a title. */
    public static Single<JsonElement> loadOnlineStories(Service service, String cid) {
        return request(service, PUBLICATIONS_PATH + "/" + cid + "/stories").get();
    }

    /** Follows (favorite true) or unfollows a title; the answer is the title's new state. */
    public static Single<Boolean> setFavorite(Service service, String cid, final boolean favorite) {
        ServiceRequest request;
        // Following POSTs {"cid":...} to the favorites path, while unfollowing DELETEs the path
        // ending in the cid, with no body; both are sent through execute() with the method set
        // here.
        if (favorite) {
            request = request(service, FAVORITES_PATH);
            JsonObject body = new JsonObject();
            body.addProperty("cid", cid);
            request.setBody(body);
            request.method = "POST";
        } else {
            request = request(service, FAVORITES_PATH + "/" + cid);
            request.method = "DELETE";
        }
        request.requiresAuth = true;
        return request.execute().map(new Function<JsonElement, Boolean>() {
            @Override
            public Boolean apply(JsonElement element) {
                // When the answer lacks isFavorite, the asked state is assumed, so a bodiless
                // success reports the change as made.
                if (element.isJsonObject() && element.getAsJsonObject().has("isFavorite")) {
                    return element.getAsJsonObject().get("isFavorite").getAsBoolean();
                }
                return favorite;
            }
        });
    }

    /** The followed titles of the signed-in reader. */
    public static List<CatalogItem> loadFavorites(Service service) throws IOException, ResponseException {
        ServiceRequest request = request(service, FAVORITES_PATH);
        // Marks the request as needing sign-in, on top of the credential parameters that request()
        // may add.
        request.requiresAuth = true;
        return parseItems(request.executeJson(), service);
    }

    /** The categories of the service's catalog, in catalog order. Blocks. */
    public static List<ArticleCategory> loadCategories(Service service) throws IOException, ResponseException {
        JsonElement answer = request(service, CATEGORIES_PATH).executeJson();
        List<ArticleCategory> result = new ArrayList<>();
        for (JsonElement element : array(answer)) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject object = element.getAsJsonObject();
            ArticleCategory category = new ArticleCategory();
            // A null service leaves serviceId 0.
            category.serviceId = service == null ? 0 : service.getId();
            category.id = string(object, "id");
            category.name = string(object, "name");
            // displayName falls back to name.
            category.displayName = string(object, "displayName") != null ? string(object, "displayName") : category.name;
            category.slug = string(object, "slug");
            // Without an "order" key, a category gets the count of categories kept so far: the
            // third object kept, lacking order, gets 2. Skipped non-objects do not count.
            category.order = object.has("order") ? object.get("order").getAsInt() : result.size();
            result.add(category);
        }
        return result;
    }

    /** The countries of the service's catalog. Blocks. */
    public static List<Country> loadCountries(Service service) throws IOException, ResponseException {
        JsonElement answer = request(service, COUNTRIES_PATH).executeJson();
        List<Country> result = new ArrayList<>();
        for (JsonElement element : array(answer)) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject object = element.getAsJsonObject();
            Country country = new Country();
            country.serviceId = service == null ? 0 : service.getId();
            // The ISO code falls back to a "code" key.
            country.isoCode = string(object, "isoCode") != null ? string(object, "isoCode") : string(object, "code");
            country.name = string(object, "name");
            result.add(country);
        }
        return result;
    }

    /** The items of an answer: a JSON array, or an object holding one as "items". */
    public static JsonArray array(JsonElement answer) {
        // Any answer that is neither an array nor an object with an "items" array gives an empty
        // array, so the callers' loops run zero times.
        if (answer == null || answer.isJsonNull()) {
            return new JsonArray();
        }
        if (answer.isJsonArray()) {
            return answer.getAsJsonArray();
        }
        if (answer.isJsonObject() && answer.getAsJsonObject().has("items") && answer.getAsJsonObject().get("items").isJsonArray()) {
            return answer.getAsJsonObject().getAsJsonArray("items");
        }
        return new JsonArray();
    }

    public static List<CatalogItem> parseItems(JsonElement answer, Service service) {
        List<CatalogItem> items = new ArrayList<>();
        for (JsonElement element : array(answer)) {
            // Non-object entries are skipped rather than failing the list.
            if (element.isJsonObject()) {
                items.add(parseItem(element.getAsJsonObject(), service));
            }
        }
        return items;
    }

    /**
     * A title (or one issue of it) of the catalog: cid, title, issueDate or latestIssueDate
     * (yyyy-MM-dd), type (newspaper, magazine, book, document), parentCid, isFavorite, free,
     * supplements, previewUrl.
     */
    public static CatalogItem parseItem(JsonObject object, Service service) {
        // A null service gives service id 0 and a null service name.
        CatalogItem item = new CatalogItem(service == null ? 0 : service.getId(), string(object, "cid"), string(object, "title"));
        item.serviceName = service == null ? null : service.getName();
        // id falls back to the cid.
        item.id = string(object, "id") != null ? string(object, "id") : item.cid;
        item.publishedName = string(object, "publishedName");
        // issueDate prefers the issue's own date and falls back to the latest one, so for a title
        // listing both fields can hold the same day.
        String date = string(object, "issueDate") != null ? string(object, "issueDate") : string(object, "latestIssueDate");
        item.issueDate = parseDate(date);
        item.latestIssueDate = parseDate(string(object, "latestIssueDate"));
        String type = string(object, "type");
        if (type != null) {
            // Matches the type against either the analytics name or the constant's name, ignoring
            // case. The loop does not stop, so a later matching constant overwrites an earlier
            // one, and an unknown type leaves category as the constructor set it.
            for (CatalogItem.AnalyticsCategory category : CatalogItem.AnalyticsCategory.values()) {
                if (category.analyticsName.equalsIgnoreCase(type) || category.name().equalsIgnoreCase(type)) {
                    item.category = category;
                }
            }
        }
        item.parentCid = string(object, "parentCid");
        // bool reads an absent or null key as false.
        item.isFavorite = bool(object, "isFavorite");
        item.freeAccess = bool(object, "free");
        item.supplements = bool(object, "supplements");
        item.rightToLeft = bool(object, "rightToLeft");
        item.previewUrl = string(object, "previewUrl");
        item.schedule = string(object, "schedule");
        item.sourceInfo = string(object, "sourceInfo");
        return item;
    }

    public static Date parseDate(String value) {
        // Anything shorter than eight characters cannot hold yyyyMMdd, so it gives null before any
        // parsing.
        if (value == null || value.length() < 8) {
            return null;
        }
        // Separators are stripped so yyyy-MM-dd and yyyy/MM/dd both become yyyyMMdd, and only the
        // first eight characters are parsed, dropping any time part.
        String digits = value.replace("-", "").replace("/", "");
        try {
            // A new format is made for each call because SimpleDateFormat keeps mutable state and
            // cannot be shared across threads. It is lenient by default, so an out-of-range month
            // rolls over instead of failing.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            return format.parse(digits.substring(0, 8));
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // Absent keys and JSON null give null; other primitives come back as their text.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean bool(JsonObject object, String name) {
        JsonElement value = object.get(name);
        // Absent and null keys both read as false.
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }
}
