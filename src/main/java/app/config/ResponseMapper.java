/*
 * Implements an RxJava Function whose behaviour is chosen by an integer kind, with one shared
 * instance per kind. apply casts its input to the type that kind expects and returns parsed
 * models, empty fallbacks for a Throwable, or a further reactive source (Completable, Observable,
 * Single). Some kinds also change shared state as they map: they save an account through the auth
 * manager or update the current host. Input of the wrong type for a kind fails with
 * ClassCastException.
 */
package app.config;

import android.text.TextUtils;

import app.api.ArticleApi;
import app.api.HostSelector;
import app.api.ProfileApi;
import app.articles.ArticleParser;
import campaign.Campaign;
import app.catalog.CatalogItems;
import app.di.AppServices;
import app.events.AuthResponse;
import app.events.AuthResult;
import app.items.Item;
import app.items.ItemResult;
import json.JsonUtils;
import app.core.NullableValue;
import app.parsing.ResponseNode;
import app.books.access.BookPurchaseState;
import app.reading.ReadingEventData;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.social.SocialInfo;
import app.social.UserList;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableError;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.internal.operators.single.SingleJust;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

// Mapping functions for reactive chains; kind selects the mapping.
public final class ResponseMapper implements Function {
    /**
     * The instances hold no state besides kind, so they can be shared across chains; the number
     * passed in is the case apply runs.
     */
    public static final ResponseMapper PARSE_ANALYTICS_EVENTS = new ResponseMapper(0);
    public static final ResponseMapper WRAP_RESULT = new ResponseMapper(1);
    public static final ResponseMapper EMPTY_ON_ERROR = new ResponseMapper(2);
    public static final ResponseMapper PERSIST_ITEM = new ResponseMapper(3);
    public static final ResponseMapper PERSIST_ENTRY = new ResponseMapper(4);
    public static final ResponseMapper TO_STATUS_RESULT = new ResponseMapper(5);
    public static final ResponseMapper PARSE_LIST = new ResponseMapper(6);
    public static final ResponseMapper PARSE_ITEM = new ResponseMapper(7);
    public static final ResponseMapper PARSE_ARTICLE = new ResponseMapper(8);
    public static final ResponseMapper PARSE_FIRST_ARTICLE = new ResponseMapper(9);
    public static final ResponseMapper AS_JSON_ARRAY = new ResponseMapper(10);
    public static final ResponseMapper TO_PRODUCT_LIST = new ResponseMapper(11);
    public static final ResponseMapper TO_RESULT_WRAPPER = new ResponseMapper(12);
    public static final ResponseMapper PICK_RANDOM = new ResponseMapper(13);
    public static final ResponseMapper EMPTY_LIST_ON_ERROR = new ResponseMapper(14);
    public static final ResponseMapper EMPTY_JSON_ON_ERROR = new ResponseMapper(15);
    public static final ResponseMapper GET_KEY = new ResponseMapper(16);
    public static final ResponseMapper EMPTY_MAP_ON_ERROR = new ResponseMapper(17);
    public static final ResponseMapper GET_URL = new ResponseMapper(18);
    public static final ResponseMapper PARSE_DETAILS = new ResponseMapper(19);
    public static final ResponseMapper GET_ID = new ResponseMapper(20);
    public static final ResponseMapper TO_OPTIONAL_OBJECT = new ResponseMapper(21);
    public static final ResponseMapper PARSE_VOTES = new ResponseMapper(22);
    public static final ResponseMapper PARSE_RATING = new ResponseMapper(23);
    public static final ResponseMapper PARSE_SOCIAL_INFO = new ResponseMapper(24);
    public static final ResponseMapper PARSE_USER_LIST = new ResponseMapper(25);
    public static final ResponseMapper TO_ACTIVE_BOOKS = new ResponseMapper(26);
    public static final ResponseMapper FIND_FIRST_FREE_PRODUCT = new ResponseMapper(27);
    public static final ResponseMapper HAS_SKU_INFO = new ResponseMapper(28);
    public static final ResponseMapper TO_CATALOG_LIST = new ResponseMapper(29);
    /**
     * Values 0 to 28 have their own case in apply; any other value, including TO_CATALOG_LIST's
     * 29, falls to the default catalog-list case.
     */
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        // Only the reading-event and free-product cases use result, since they may end with null
        // or with a search hit.
        Object result = null;
        switch (kind) {
            // Reads the "analyticsEvents" member and lets Gson build the map; the TypeToken
            // subclass keeps the generic value type that erasure would drop. A missing member
            // hands Gson null, and fromJson then returns null; a non-object element throws
            // IllegalStateException.
            case 0: {
                JsonElement element = (JsonElement) value;
                Intrinsics.checkNotNullParameter(element, "it");
                Type type = new ServiceConfigMapType().getType();
                Intrinsics.checkNotNullExpressionValue(type, "object : TypeToken<HashMap<String, ServiceConfiguration>>() {}.type");
                return (HashMap) new Gson().fromJson(element.getAsJsonObject().get("analyticsEvents"), type);
            }
            case 1:
                return new ItemResult((Item) value);
            case 2:
                // Error fallback: the throwable is only null-checked, then replaced by an empty
                // list.
                Intrinsics.checkNotNullParameter((Throwable) value, "it");
                return EmptyList.INSTANCE;
            case 3: {
                // Saves the result's account through the auth manager and commits it before
                // passing the account on; the next case does the same for an AuthResponse.
                AuthResult authResult = (AuthResult) value;
                Intrinsics.checkNotNullParameter(authResult, "it");
                AppServices.getInstance().getAuthManager().setAccount(authResult.account, false);
                AppServices.getInstance().getAuthManager().commit();
                return authResult.account;
            }
            case 4: {
                AuthResponse authResponse = (AuthResponse) value;
                Intrinsics.checkNotNullParameter(authResponse, "it");
                AppServices.getInstance().getAuthManager().setAccount(authResponse.account, false);
                AppServices.getInstance().getAuthManager().commit();
                return authResponse.account;
            }
            case 5: {
                // A status that starts with "ok" in any letter case completes empty; a missing
                // node, an empty status or any other text errors with a RuntimeException whose
                // message is the status. For example, "OK: done" completes and "failed" errors
                // with the message "failed".
                Object node = ((NullableValue) value).value;
                String status;
                if (node == null) {
                    status = "";
                } else {
                    status = ((ResponseNode) node).child("status").text;
                }
                Completable completion;
                if (!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
                    completion = CompletableEmpty.INSTANCE;
                } else {
                    completion = new CompletableError(new RuntimeException(status));
                }
                return completion;
            }
            case 6: {
                // Input that is not a JSON array gives an empty list instead of an error; each
                // array element is parsed into an Item in order.
                JsonElement element = (JsonElement) value;
                List list = new ArrayList<>();
                if (element.isJsonArray()) {
                    Iterator it = element.getAsJsonArray().iterator();
                    while (it.hasNext()) {
                        list.add(Item.Parser.parse((JsonElement) it.next()));
                    }
                }
                return list;
            }
            case 7:
                return Item.Parser.parse((JsonElement) value);
            case 8: {
                JsonElement element = (JsonElement) value;
                List<ArticleApi.Request> requests = ArticleApi.requests;
                return ArticleParser.parse(element.getAsJsonObject());
            }
            case 9: {
                JsonElement element = (JsonElement) value;
                List<ArticleApi.Request> requests = ArticleApi.requests;
                // Parses only the first entry of "Articles"; an empty array makes get(0) throw
                // IndexOutOfBoundsException.
                return ArticleParser.parse(element.getAsJsonObject().getAsJsonArray("Articles").get(0).getAsJsonObject());
            }
            case 10:
                // Throws IllegalStateException when the element is not a JSON array.
                return ((JsonElement) value).getAsJsonArray();
            case 11: {
                // The pair carries the catalog name first and the JSON array second; the name is
                // set on the parsed CatalogItems.
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "it");
                CatalogItems catalogItems = CatalogItems.fromJson(((JsonElement) pair.getSecond()).getAsJsonArray(), true);
                catalogItems.catalogName = (String) pair.getFirst();
                return catalogItems;
            }
            case 12: {
                JsonElement element = (JsonElement) value;
                Intrinsics.checkNotNullParameter(element, "result");
                return new SocialInfo(element);
            }
            case 13: {
                // The index is uniform over the list: three strings give nextInt(3), so index 0, 1
                // or 2. An empty list makes nextInt throw IllegalArgumentException.
                List strings = (List) value;
                HostSelector selector = HostSelector.instance;
                Intrinsics.checkNotNullParameter(strings, "strings");
                // Pick one of the offered values at random and remember it.
                String picked = (String) strings.get(new Random().nextInt(strings.size()));
                HostSelector.currentHost.update(picked);
                return picked;
            }
            case 14: {
                // Error fallback: the throwable is dropped and an empty JsonArray is emitted; kind
                // 15 below behaves the same way.
                Throwable error = (Throwable) value;
                return new JsonArray();
            }
            case 15: {
                Throwable error = (Throwable) value;
                return new JsonArray();
            }
            case 16:
                // JsonObject.get returns null for a missing "Key", so getAsString then throws
                // NullPointerException; the "url" and "id" cases follow the same rule.
                return ((JsonElement) value).getAsJsonObject().get("Key").getAsString();
            case 17: {
                // Error fallback that emits an empty map.
                Throwable error = (Throwable) value;
                return new HashMap<>();
            }
            case 18:
                return ((JsonElement) value).getAsJsonObject().get("url").getAsString();
            case 19: {
                // JsonUtils.prepare runs on the object before Campaign is built from that same
                // instance.
                JsonObject asJsonObject = ((JsonElement) value).getAsJsonObject();
                JsonUtils.prepare(asJsonObject);
                return new Campaign(asJsonObject);
            }
            case 20:
                return ((JsonElement) value).getAsJsonObject().get("id").getAsString();
            case 21: {
                // A Java null element yields null; a JsonNull is not Java null and would reach
                // getAsJsonObject, which throws for it.
                JsonElement element = (JsonElement) value;
                if (element != null) {
                    result = new ReadingEventData(element.getAsJsonObject());
                }
                return result;
            }
            case 22: {
                // Index 0 holds "Vote", 1 holds "LikeItVotes" and 2 holds "HateItVotes"; each
                // member must be present and numeric.
                JsonObject asJsonObject = ((JsonElement) value).getAsJsonObject();
                return new int[]{asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt()};
            }
            case 23: {
                JsonElement element = (JsonElement) value;
                // A JSON null gives a default ProfileApi.Result; any other element is read by
                // Gson.
                return element.isJsonNull() ? new ProfileApi.Result() : (ProfileApi.Result) new Gson().fromJson(element, ProfileApi.Result.class);
            }
            case 24: {
                JsonElement element = (JsonElement) value;
                // SocialInfo is built from the nested "SocialInfo" member, while isFollowing is
                // read from the whole element through the dotted path "UserFollowers.IsFollowing".
                JsonElement socialElement = element.getAsJsonObject().get("SocialInfo");
                SocialInfo socialInfo = new SocialInfo(socialElement);
                socialInfo.isFollowing = JsonUtils.getBoolean(element, "UserFollowers.IsFollowing");
                return socialInfo;
            }
            case 25: {
                JsonElement element = (JsonElement) value;
                UserList userList = new UserList();
                userList.load(element);
                return userList;
            }
            case 26: {
                // Returns an Observable that emits each list element in order, so this kind fits
                // operators that expect a source, such as flatMap.
                List list = (List) value;
                Intrinsics.checkNotNullParameter(list, "activeBooksProducts");
                return new ObservableFromIterable<>(list);
            }
            case 27: {
                Iterable products = (List) value;
                Intrinsics.checkNotNullParameter(products, "products");
                // Takes the first product whose price is exactly 0.0 and stops there. For example,
                // prices [4.99, 0.0, 0.0] pick the second product.
                for (Object product : products) {
                    if (((BookPurchaseProduct) product).price == 0.0F) {
                        result = product;
                        break;
                    }
                }
                BookPurchaseProduct freeProduct = (BookPurchaseProduct) result;
                SingleJust single;
                // No free product, including an empty list, gives a Single of EmptyPurchaseState
                // instead of an error.
                if (freeProduct != null) {
                    single = new SingleJust<>(new BookPurchaseState.ProductPurchaseState(freeProduct));
                } else {
                    single = new SingleJust<>(BookPurchaseState.EmptyPurchaseState.INSTANCE);
                }
                return single;
            }
            case 28: {
                Map map = (Map) value;
                Intrinsics.checkNotNullParameter(map, "skuInfo");
                // True when the SKU info map has at least one entry.
                return Boolean.valueOf(!map.isEmpty());
            }
            default: {
                // Wraps the list in CatalogItems named after the current catalog in the app
                // settings.
                List list = (List) value;
                Intrinsics.checkNotNullParameter(list, "it");
                CatalogItems catalogItems = new CatalogItems(list);
                catalogItems.catalogName = AppServices.getInstance().getSettings().currentCatalog.name;
                return catalogItems;
            }
        }
    }
}
