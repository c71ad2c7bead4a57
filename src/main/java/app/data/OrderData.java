package app.data;

import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import org.xml.sax.Attributes;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import app.core.OrderHelper;
import dates.DateFormats;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The data of the order screen of one title: the dates of its issues as the service lists them
 * (get-issue-dates: {@code <issue-dates><issue date='yyyy-MM-dd' pages='N'/></issue-dates>}),
 * newest first, each as a catalog item of the title.
 */
public class OrderData {

    public Single<List<CatalogItem>> loadIssueDates(final Service service, final CatalogItem title) {
        // Runs on the io scheduler and blocks there until the service answers. An exception from
        // the request ends the Single with that error.
        return Single.fromCallable(new Callable<List<CatalogItem>>() {
            @Override
            public List<CatalogItem> call() throws Exception {
                final List<CatalogItem> issues = new ArrayList<>();
                ServiceRequest request = new ServiceRequest("get-issue-dates", false, false);
                // Encoded so that characters such as < or & in the cid cannot break the request's
                // XML.
                request.postData = "<CID>" + TextUtils.htmlEncode(title.cid) + "</CID>";
                // Called once per issue element while execute parses the answer.
                request.root.getChild("issue-dates").getChild("issue").setStartElementListener(new StartElementListener() {
                    @Override
                    public void start(Attributes attributes) {
                        String date = attributes.getValue("date");
                        // An issue without a date is left out.
                        if (TextUtils.isEmpty(date)) {
                            return;
                        }
                        try {
                            // A clone per issue, so each one carries its own date and the title
                            // item itself stays unchanged.
                            CatalogItem issue = title.clone();
                            issue.issueDate = DateFormats.getIssueDateFormat().parse(date.trim());
                            issues.add(issue);
                        } catch (ParseException ignored) {
                            // a date the app cannot read is left out
                        }
                    }
                });
                request.execute(service, null, 30000, 30000);
                Collections.sort(issues, new Comparator<CatalogItem>() {
                    @Override
                    public int compare(CatalogItem a, CatalogItem b) {
                        // Comparing b to a puts the newest first. Every date here is set, since
                        // only parsed issues were added.
                        return b.issueDate.compareTo(a.issueDate);
                    }
                });
                return issues;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The order of the screen: the title, the issue, the service it is ordered from, the image
     * that stands for the service (issueInfo: its logo) and whether the title's subscription was
     * already on (wasPending).
     */
    public static class OrderState extends OrderHelper.OrderState {
        public Object issueInfo;
        public boolean wasPending;
    }
}
