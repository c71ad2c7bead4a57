/*
 * A single Rx Function with eleven behaviours, picked by the kind fixed at construction, each
 * exposed as a shared static instance. apply branches on kind and casts its argument to the type
 * that kind expects, so using a mapper on a stream of another type fails with a
 * ClassCastException. The kinds parse an onboarding status or collections from JSON, turn errors
 * into empty or default values, wrap or unwrap values, and start a file upload.
 */
package onboarding2;

import android.util.Pair;

import io.reactivex.Single;

import collection.CollectionList;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.HttpRequest;

import content.CollectionsPage;

import com.evsanor.pressreader.android.publications.model.HubItem;

import events.StatusEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.FileUploader;

import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.internal.operators.single.SingleFlatMap;

import kotlin.jvm.internal.Intrinsics;

import parsers.ResponseParsers;

import remote.RemoteConfig;

import app.core.NullableValue;
import app.core.Resource;

import upload.UploadFunction;

public final class ResponseMapper implements io.reactivex.functions.Function {
    public static final ResponseMapper COLLECTION_PARSER;
    public static final ResponseMapper EMPTY_MAP;
    public static final ResponseMapper ERROR_FALLBACK;
    public static final ResponseMapper ERROR_IGNORER;
    public static final ResponseMapper ISSUE_DATE_MAPPER;
    public static final ResponseMapper JSON_MAPPER;
    public static final ResponseMapper PAIR_MAPPER;
    public static final ResponseMapper SESSION_MAPPER;
    public static final ResponseMapper SERVICE_MAPPER;
    public static final ResponseMapper STATUS_PARSER;
    public static final ResponseMapper UPLOAD_MAPPER;
    /**
     * Set to a value from 0 to 10 by the static block; any value outside 0 to 9 takes the final
     * branch of apply.
     */
    public final int kind;

    /** A post loaded from the service, passed on as it is. */
    public static final io.reactivex.functions.Function<posts.Post, posts.Post> MAP_LOADED = new io.reactivex.functions.Function<posts.Post, posts.Post>() {
        @Override
        public posts.Post apply(posts.Post post) {
            return post;
        }
    };

    /** A post drafted while offline, passed on as it is. */
    public static final io.reactivex.functions.Function<posts.Post, posts.Post> MAP_OFFLINE = new io.reactivex.functions.Function<posts.Post, posts.Post>() {
        @Override
        public posts.Post apply(posts.Post post) {
            return post;
        }
    };

    static {
        // Each constant's number is the branch of apply it selects; for example, SESSION_MAPPER is
        // 3 and wraps a HubItem.
        STATUS_PARSER = new ResponseMapper(0);
        ERROR_FALLBACK = new ResponseMapper(1);
        ISSUE_DATE_MAPPER = new ResponseMapper(2);
        SESSION_MAPPER = new ResponseMapper(3);
        COLLECTION_PARSER = new ResponseMapper(4);
        ERROR_IGNORER = new ResponseMapper(5);
        PAIR_MAPPER = new ResponseMapper(6);
        JSON_MAPPER = new ResponseMapper(7);
        UPLOAD_MAPPER = new ResponseMapper(8);
        EMPTY_MAP = new ResponseMapper(9);
        SERVICE_MAPPER = new ResponseMapper(10);
    }

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        int kind = this.kind;
        if (kind == 0) {
            JsonElement element = (JsonElement) obj;
            Intrinsics.checkNotNullParameter(element, "result");
            // Example: an object whose status is 2 yields fromCode(2), while a JSON array or an
            // object without status stays UNKNOWN. A status that is not numeric makes getAsInt
            // throw.
            OnboardingStatus status = OnboardingStatus.UNKNOWN;
            if (element.isJsonObject()) {
                JsonObject asJsonObject = element.getAsJsonObject();
                if (asJsonObject.has("status")) {
                    int asInt = asJsonObject.get("status").getAsInt();
                    status = OnboardingStatus.Companion.fromCode(asInt);
                }
            }
            return status;
        } else if (kind == 1) {
            Throwable error = (Throwable) obj;
            // Any error is replaced by a newly constructed RemoteConfig, so the stream goes on
            // with a value.
            return new RemoteConfig();
        } else if (kind == 2) {
            Resource resource = (Resource) obj;
            Intrinsics.checkNotNullParameter(resource, "it");
            // Resource data that is null maps to an empty list; otherwise each CatalogItem becomes
            // an IssueDateInfo, in the same order.
            Iterable items = (List) resource.getData();
            Object mapped = null;
            if (items != null) {
                // Presized to the list's size; 10 is used only for an Iterable that is not a
                // Collection.
                ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));
                mapped = arrayList;
                for (CatalogItem catalogItem : (Iterable<CatalogItem>) items) {
                    arrayList.add(new IssueDateInfo(catalogItem));
                }
            }
            return resource.withData(mapped == null ? kotlin.collections.EmptyList.INSTANCE : mapped);
        } else if (kind == 3) {
            HubItem hubItem = (HubItem) obj;
            Intrinsics.checkNotNullParameter(hubItem, "mh");
            return NullableValue.of(hubItem);
        } else if (kind == 4) {
            JsonElement element = (JsonElement) obj;
            Intrinsics.checkNotNullParameter(element, "it");
            // getAsJsonArray throws when the element is not a JSON array.
            return CollectionList.parse(element.getAsJsonArray(), true);
        } else if (kind == 5) {
            Intrinsics.checkNotNullParameter((Throwable) obj, "it");
            // Errors become an empty list, so the stream carries no items instead of failing.
            return kotlin.collections.EmptyList.INSTANCE;
        } else if (kind == 6) {
            // first holds the page JSON and second the collections array; both are parsed into one
            // CollectionsPage.
            Pair pair = (Pair) obj;
            CollectionsPage page = new CollectionsPage();
            page.parse((JsonElement) pair.first);
            page.collections = CollectionList.parse(((JsonElement) pair.second).getAsJsonArray(), true);
            return page;
        } else if (kind == 7) {
            // Gson parses the JSON string straight into RemoteConfig.
            return (RemoteConfig) new Gson().fromJson((String) obj, RemoteConfig.class);
        } else if (kind == 8) {
            File file = (File) obj;
            Intrinsics.checkNotNullParameter(file, "file");
            FileUploader uploader = new FileUploader();
            // Upload with the stored token, otherwise request a token first
            if (uploader.hasToken()) {
                return uploader.upload(FileUploader.token, file);
            }
            // The token request is an unauthorized, form-encoded POST whose path and body come
            // from FileUploader.
            HttpRequest request = new HttpRequest("https://login.microsoftonline.com:443/", null, FileUploader.tokenPath);
            request.contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            request.body = FileUploader.tokenRequestBody;
            request.authorized = false;
            request.post = true;
            Single tokenRequest = request.execute();
            // ResponseParsers.TO_TOKEN runs on the token response as a side effect before
            // UploadFunction maps it to the upload of this file.
            return new SingleFlatMap(new SingleDoOnSuccess(tokenRequest, ResponseParsers.TO_TOKEN), new UploadFunction(uploader, file));
        } else if (kind == 9) {
            Throwable error = (Throwable) obj;
            // Errors become an empty map.
            return new HashMap(0);
        } else {
            StatusEvent event = (StatusEvent) obj;
            Intrinsics.checkNotNullParameter(event, "it");
            // Any other kind, which is 10 for SERVICE_MAPPER, unwraps the value held in a
            // StatusEvent's payload.
            return event.payload.value;
        }
    }
}
