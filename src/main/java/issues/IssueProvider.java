/*
 * Asks the service about one issue with a get-issues XML request and wraps the issue attributes it
 * collects in a GetIssuesResponse; the blocking request runs only once the returned Single is
 * subscribed, on the io scheduler.
 */
package issues;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.account.IssueAttributesListener;
import com.evsanor.pressreader.android.core.net.XmlRequest;
import dates.DateFormats;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The service's answer about one issue (get-issues): whether the account may read it, and its
 * price when not. Runs on the io scheduler.
 */
public class IssueProvider {

    public Single<GetIssuesResponse> load(final Service service, final String cid, final Date issueDate) {
        return Single.fromCallable(new Callable<GetIssuesResponse>() {
            @Override
            public GetIssuesResponse call() throws Exception {
                HashMap<String, String> attributes = new HashMap<>();
                XmlRequest request = new XmlRequest("get-issues", false, false);
                // The cid is HTML-encoded so characters such as < or & cannot break the XML body.
                request.body = "<CID>" + android.text.TextUtils.htmlEncode(cid) + "</CID><issueDate>"
                        + DateFormats.getIssueDateFormat().format(issueDate) + "</issueDate>";
                request.root.getChild("issue").setStartElementListener(new IssueAttributesListener(attributes));
                request.send(service, null, 30000, 30000);
                // Built only after send returns, from the map handed to the listener on the issue
                // element; any exception from send ends the Single with that error instead.
                return new GetIssuesResponse(attributes, null, null, service, false, false);
            }
        }).subscribeOn(Schedulers.io());
    }
}
