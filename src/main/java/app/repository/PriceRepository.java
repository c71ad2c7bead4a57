/*
 * Fetches an issue's price quote as a Single that runs on an io thread. It builds a cache key and
 * returns a kept quote when caching allows. Otherwise it sends a get-issues XML request whose
 * parse listeners fill an attribute map and a product-id list. Those two become a
 * GetIssuesResponse, which gets the logo URL and is stored under the key. clear empties the kept
 * quotes, so the next call for each key asks the service again.
 */
package app.repository;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.XmlRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import app.account.IssueAttributesListener;
import app.account.ProductIdListener;
import app.config2.AppConfig;
import app.core.ServiceRepository;
import app.net.ApiClient;
import dates.DateFormats;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The price of an issue as the service quotes it: a get-issues request for the title's cid and
 * date, whose answer carries price, price-currency and price-formatted (and the store's product
 * ids). Quotes are kept per issue unless a refresh is asked for or the cache is off.
 */
public class PriceRepository {
    public final ApiClient apiClient;
    public final AppConfig config;
    public final boolean useCache;
    public final ServiceRepository serviceManager;
    public final Context context;
    /**
     * Shared by calls running on different io threads, hence a concurrent map; keyed by cid, issue
     * time in ms, service name and product id.
     */
    private final ConcurrentHashMap<String, GetIssuesResponse> quotes = new ConcurrentHashMap<>();

    public PriceRepository(ApiClient apiClient, AppConfig config, boolean useCache, ServiceRepository serviceManager, Context context) {
        this.apiClient = apiClient;
        this.config = config;
        this.useCache = useCache;
        this.serviceManager = serviceManager;
        this.context = context;
    }

    /**
     * The quote for the issue; productId, when given, is sent as the product to price.
     */
    public Single<GetIssuesResponse> loadIssuePrice(final String cid, final Date issueDate, final String logoUrl,
                                                    final Service service, final String productId, final boolean refresh) {
        return Single.fromCallable(new Callable<GetIssuesResponse>() {
            @Override
            public GetIssuesResponse call() throws Exception {
                // Worked: cid ab12 with no date, service or product id gives the key ab12|||.
                // logoUrl is not part of the key, so a kept quote carries the logo of the call
                // that stored it.
                String key = cid + "|" + (issueDate == null ? "" : issueDate.getTime()) + "|" + (service == null ? "" : service.name)
                        + "|" + (productId == null ? "" : productId);
                GetIssuesResponse cached = quotes.get(key);
                // A quote is stored on every fetch but returned only when useCache is on and no
                // refresh is asked; a refresh replaces the stored one.
                if (cached != null && useCache && !refresh) {
                    return cached;
                }
                HashMap<String, String> attributes = new HashMap<>();
                LinkedList productIds = new LinkedList();
                XmlRequest request = new XmlRequest("get-issues", false, false);
                StringBuilder body = new StringBuilder("<CID>").append(cid).append("</CID>");
                if (issueDate != null) {
                    body.append("<issueDate>").append(DateFormats.getIssueDateFormat().format(issueDate)).append("</issueDate>");
                }
                // The product id is HTML-encoded so characters such as & or < keep the element
                // well formed.
                if (!TextUtils.isEmpty(productId)) {
                    body.append("<product-id>").append(TextUtils.htmlEncode(productId)).append("</product-id>");
                }
                body.append("<skip-message-queue>1</skip-message-queue>");
                request.body = body.toString();
                // The listeners must be set before send, as they fill attributes and productIds
                // while the answer is parsed.
                request.root.getChild("issue").setStartElementListener(new IssueAttributesListener(attributes));
                request.root.getChild("products").getChild("product-id").setStartElementListener(new ProductIdListener(issueDate, productIds));
                // Should send throw, the Single ends with that error and nothing is stored.
                request.send(service, null, 30000, 30000);
                GetIssuesResponse response = new GetIssuesResponse(attributes, productIds, null, service, false, true);
                response.logoUrl = logoUrl;
                quotes.put(key, response);
                return response;
            }
        }).subscribeOn(Schedulers.io());
    }

    public void clear() {
        quotes.clear();
    }
}
