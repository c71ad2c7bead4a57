/*
 * Wraps three separate background jobs in one Callable, chosen by the constructor used: a bundle
 * or title purchase request, a books cache reset that returns an empty paged result, and a catalog
 * load. Each constructor sets type and packs its arguments into the same four fields. The meaning
 * of target, productCode, key and arg therefore depends on type, and call casts them back to
 * match.
 */
package app.core;

import android.sax.Element;
import android.text.TextUtils;
import android.util.Pair;

import app.books.DefaultBooksRepository;
import app.bundles3.ApiResponse;
import app.bundles3.BundlePurchaseResponse;
import app.bundles3.TitlePurchaseResponse;
import app.catalog.CachedQuery;
import app.catalog.CatalogQuery;
import app.catalogsync.CatalogSync;
import dates.DateFormats;
import bus.EventBus;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.parsing.PurchaseResponseFieldListener;
import app.purchases.PurchaseCompletedEvent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class PurchaseTask implements Callable {

    /**
     * Selects the branch in call: 0 is the purchase, 1 the books cache, and any other value the
     * catalog load.
     */
    public final int type;
    public final Object target;
    public final int productCode;
    public final String key;
    public final Object arg;

    public PurchaseTask(app.payment2.BundlePurchaseHelper fragment, int productCode, String cID, Date issueDate) {
        this.type = 0;
        this.target = fragment;
        this.productCode = productCode;
        this.key = cID;
        this.arg = issueDate;
    }

    public PurchaseTask(DefaultBooksRepository repo, int productCode, String cID, NewspaperFilter newspaperFilter) {
        this.type = 1;
        this.target = repo;
        this.productCode = productCode;
        this.key = cID;
        this.arg = newspaperFilter;
    }

    /**
     * The catalog constructor reuses fields by position: typeId goes to key, countryCode to
     * target, languageId to productCode and the Service to arg. The default branch of call reads
     * them back in that order to build the CatalogQuery.
     */
    public PurchaseTask(String typeId, String countryCode, int languageId, Service service) {
        this.type = 2;
        this.key = typeId;
        this.target = countryCode;
        this.productCode = languageId;
        this.arg = service;
    }

    @Override
    public final Object call() throws Exception {
        switch (type) {
            case 0: {
                app.payment2.BundlePurchaseHelper fragment = (app.payment2.BundlePurchaseHelper) this.target;
                String cid = this.key;
                Date issueDate = (Date) this.arg;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Service service = (Service) fragment.service;
                Intrinsics.checkNotNullParameter(service, "service");
                Pair pair;
                // A null cid means a plain bundle purchase with no title list. Otherwise the list
                // holds only that cid with its issue date, which may itself be null.
                if (cid != null) {
                    pair = new Pair<>(cid, issueDate);
                } else {
                    pair = null;
                }
                List list;
                if (pair == null) {
                    list = null;
                } else {
                    list = CollectionsKt.listOf(pair);
                }
                ApiRequest request = new ApiRequest("purchase-bundle", false, false);
                StringBuilder builder = new StringBuilder();
                builder.append("<product-id>");
                builder.append(this.productCode);
                builder.append("</product-id>");
                builder.append("<confirmed>");
                builder.append(1);
                builder.append("</confirmed>");
                SimpleDateFormat defaultFormat = DateFormats.defaultFormat;
                if (!TextUtils.isEmpty(null)) {
                    builder.append("<promocode>");
                    builder.append((String) null);
                    builder.append("</promocode>");
                }
                // Example: product code 42 with cid abc and no issue date gives
                // <product-id>42</product-id><confirmed>1</confirmed><cid
                // main-title='1'>abc</cid>. With an issue date, the cid tag also gets an
                // issue-date attribute in yyyy-MM-dd form.
                boolean hasTitles = list != null;
                if (hasTitles) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    Intrinsics.checkNotNull(list);
                    for (Pair entry : (List<Pair>) list) {
                        String first = (String) entry.first;
                        Date second = (Date) entry.second;
                        // Only the entry equal to cid is marked as the main title; since the list
                        // is built from cid alone, its single entry always is.
                        String openTag = Intrinsics.stringPlus("<cid ",
                                cid != null && Intrinsics.areEqual(cid, first) ? "main-title='1'" : "");
                        if (second != null) {
                            builder.append(openTag);
                            builder.append(" issue-date=\"");
                            builder.append(format.format(second));
                            builder.append("\">");
                            builder.append(first);
                            builder.append("</cid>");
                            continue;
                        }
                        builder.append(openTag);
                        builder.append(">");
                        builder.append(first);
                        builder.append("</cid>");
                    }
                }
                // The response class follows whether titles were sent: TitlePurchaseResponse for a
                // title list, BundlePurchaseResponse otherwise.
                ApiResponse response;
                if (hasTitles) {
                    response = new TitlePurchaseResponse();
                } else {
                    response = new BundlePurchaseResponse();
                }
                Element root = request.root;
                // The listeners are attached before execute so that, as the reply is parsed, each
                // element's text is written into the response through
                // PurchaseResponseFieldListener. The integer tells the listener which field to
                // fill.
                root.getChild("status").setEndTextElementListener(new PurchaseResponseFieldListener(response, 0));
                root.getChild("full-price").setEndTextElementListener(new PurchaseResponseFieldListener(response, 1));
                root.getChild("discount").setEndTextElementListener(new PurchaseResponseFieldListener(response, 2));
                root.getChild("adjusted-price").setEndTextElementListener(new PurchaseResponseFieldListener(response, 3));
                root.getChild("price").setEndTextElementListener(new PurchaseResponseFieldListener(response, 4));
                root.getChild("challengeUrl").setEndTextElementListener(new PurchaseResponseFieldListener(response, 5));
                root.getChild("orderId").setEndTextElementListener(new PurchaseResponseFieldListener(response, 6));
                String body = builder.toString();
                request.cacheable = false;
                // The checkout-challenge-support flag is appended after buildBody has wrapped the
                // body, so it sits outside that wrapping.
                request.body = request.buildBody(service, body) + "<checkout-challenge-support>1</checkout-challenge-support>";
                request.execute(service, null, 30000, 30000);
                // Only a successful response is posted as a PurchaseCompletedEvent; the response
                // is returned either way, so the caller still sees failures.
                if (response.isSuccess()) {
                    EventBus eventBus = EventBus.instance;
                    PurchaseCompletedEvent event = new PurchaseCompletedEvent(response);
                    eventBus.events.post(event);
                }
                return response;
            }
            case 1: {
                DefaultBooksRepository repository = (DefaultBooksRepository) this.target;
                NewspaperFilter newspaperFilter = (NewspaperFilter) this.arg;
                Intrinsics.checkNotNullParameter(repository, "this$0");
                Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                Objects.requireNonNull(repository.localDataSource);
                // the local books cache is dropped once its lifetime has passed
                if (System.currentTimeMillis() - repository.localDataSource.preferences.sharedPreferences.getLong("books_reset_cache_time", 0L)
                        >= repository.localDataSource.settings.books.cacheLifetime) {
                    // A missing timestamp reads as 0, so the first call clears the tables unless
                    // the lifetime exceeds the current epoch time. The seven book tables are
                    // emptied before the timestamp is renewed, so the next reset waits a full
                    // lifetime from now.
                    repository.localDataSource.database.helper.getDatabase().delete("books_catalog", null, null);
                    repository.localDataSource.database.helper.getDatabase().delete("book_entity", null, null);
                    repository.localDataSource.database.helper.getDatabase().delete("book_series", null, null);
                    repository.localDataSource.database.helper.getDatabase().delete("book_entity_category", null, null);
                    repository.localDataSource.database.helper.getDatabase().delete("book_entity_contributor", null, null);
                    repository.localDataSource.database.helper.getDatabase().delete("book_entity_content", null, null);
                    repository.localDataSource.database.helper.getDatabase().delete("book_entity_reference", null, null);
                    long currentTimeMillis = System.currentTimeMillis();
                    repository.localDataSource.preferences.sharedPreferences.edit().putLong("books_reset_cache_time", currentTimeMillis).apply();
                }
                Objects.requireNonNull(repository.localDataSource);
                // The result is created empty here; this branch reads no rows from the tables.
                return new BookPagedResult(null, null, null, 7, null);
            }
            default: {
                Service service = (Service) this.arg;
                CatalogQuery query = new CatalogQuery(this.key, (String) this.target, this.productCode);
                CachedQuery cached = (CatalogQuery) CatalogSync.getCached(query, service);
                // With no cached copy the catalog comes from load. Otherwise loadSince is given
                // the cached copy's lastUpdated value.
                return cached == null ? CatalogSync.load(service, query) : CatalogSync.loadSince(service, query, cached.lastUpdated);
            }
        }
    }
}
