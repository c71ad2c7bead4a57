/*
 * Builds an XML get-issues body from the cid, the optional issue date, product id and queue flag,
 * and sends it. The issue attributes and product ids parsed from the answer are wrapped in a
 * GetIssuesResponse. Nothing is sent until the Single is subscribed, and the request then blocks
 * the subscribing thread, so the caller picks the scheduler.
 */
package subscription;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.XmlRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Callable;

import app.account.IssueAttributesListener;
import app.account.ProductIdListener;
import dates.DateFormats;
import io.reactivex.Single;

/**
 * Asks the service whether the user may read an issue: a get-issues request for the title's cid
 * and date without any purchase. The answer's result "0" means the issue is granted; any other
 * result leaves it to be bought.
 */
public class IssueAccessService {

    public IssueAccessService() {
    }

    public Single<GetIssuesResponse> checkAccess(final String cid, final Date issueDate, final boolean isLatest,
                                                 final Service service, final String productId, final boolean skipMessageQueue) {
        // Any exception thrown inside call reaches the subscriber as the Single's error instead of
        // a response.
        return Single.fromCallable(new Callable<GetIssuesResponse>() {
            @Override
            public GetIssuesResponse call() throws Exception {
                HashMap<String, String> attributes = new HashMap<>();
                LinkedList productIds = new LinkedList();
                // The cid and product id are HTML-escaped so that characters such as < or & cannot
                // break the XML body; the date comes from a fixed format and is appended as it is.
                StringBuilder body = new StringBuilder("<CID>").append(TextUtils.htmlEncode(cid)).append("</CID>");
                if (issueDate != null) {
                    body.append("<issueDate>").append(DateFormats.getIssueDateFormat().format(issueDate)).append("</issueDate>");
                }
                if (!TextUtils.isEmpty(productId)) {
                    body.append("<product-id>").append(TextUtils.htmlEncode(productId)).append("</product-id>");
                }
                if (skipMessageQueue) {
                    body.append("<skip-message-queue>1</skip-message-queue>");
                }
                XmlRequest request = new XmlRequest("get-issues", false, false);
                request.body = body.toString();
                // Both listeners are attached before send because they fill attributes and
                // productIds while the answer is parsed, and the response is built from those two
                // collections right after send returns.
                request.root.getChild("issue").setStartElementListener(new IssueAttributesListener(attributes));
                request.root.getChild("products").getChild("product-id").setStartElementListener(new ProductIdListener(issueDate, productIds));
                request.send(service, null, 30000, 30000);
                GetIssuesResponse response = new GetIssuesResponse(attributes, productIds, null, service, false, skipMessageQueue);
                // isLatest is never sent to the service; it is only carried on the response for
                // the caller.
                response.isLatest = isLatest;
                return response;
            }
        });
    }
}
