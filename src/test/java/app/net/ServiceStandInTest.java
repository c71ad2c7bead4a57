/*
 * Sends requests through the app's own request classes to a local HTTP service that each test
 * starts and stops, with ServiceEndpoints pointed at it. It covers three paths: an XmlRequest
 * whose element listener fills a map while it parses, ApiClient's single-result request for a
 * guest account, and CatalogApi's featured catalog. Each test then checks the parsed values.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import app.account.IssueAttributesListener;
import app.config2.GeneralInfo;
import api.CatalogApi;
import ce.UrlProvider;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.XmlRequest;
import com.evsanor.pressreader.android.publications.model.FeaturedContentRecommendedResponse;
import de.ServiceInfo;
import de.ServiceResult;
import e.NetworkProvider;
import fj.XmlNode;
import okhttp3.logging.HttpLoggingInterceptor;
import server.ServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's request classes against the stand-in of its web service on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStandInTest {
    /**
     * The Robolectric application, used both for the server path resource and for the connectivity
     * system service.
     */
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the host setting points the app at the stand-in; the path is the app's own setting
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        // The path is stored under the mode name and that mode is then selected, so the endpoint
        // lookup by serverMode finds the app's configured path.
        ServiceEndpoints.serverPaths.put("Productive", context.getString(R.string.server_path));
        ServiceEndpoints.serverMode = "Productive";
    }

    @After
    public void stopServer() {
        ServiceStandIn.stop();
        // ServiceEndpoints holds this as static state, so clearing the host undoes the setHost
        // from startServer for any later test.
        ServiceEndpoints.setHost(null);
    }

    /**
     * Builds a new registered-user Service on each call; the first test calls it twice, once for
     * the request and once for the response, so the two share no object.
     */
    private Service reader() {
        Service service = new Service();
        service.name = "dailynews";
        service.userName = "reader@example.com";
        service.activationNumber = "A-1001";
        service.activationType = Service.ActivationType.RegisteredUser;
        return service;
    }

    @Test
    public void getIssuesThroughXmlRequestReadsTheIssue() throws Exception {
        HashMap<String, String> attributes = new HashMap<>();
        // The listener on the issue element copies that element's attributes into the map during
        // parsing, and the response is built from the map straight after send returns, so the map
        // must be filled by then.
        XmlRequest request = new XmlRequest("get-issues", false, false);
        request.body = "<CID>dnews</CID><issueDate>20240305</issueDate><include-supplements>1</include-supplements>";
        request.root.getChild("issue").setStartElementListener(new IssueAttributesListener(attributes));
        request.send(reader(), null, 30000, 30000);
        // The response reads the result tag, the CID and the supplements list from the map, and
        // the two issues of that date.
        GetIssuesResponse response = new GetIssuesResponse(attributes, null, null, reader(), true, false);
        assertEquals("0", response.tags.get("result"));
        assertEquals("0", response.getRequestAccessResult());
        assertEquals("dnews", response.cid());
        assertEquals("dnw1", response.attributes.get("supplements"));
        assertEquals(2, response.issues.size());
    }

    @Test
    public void getIssuesThroughApiClientPostsTheEnvelope() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        GeneralInfo info = new GeneralInfo("1.0", "1", "m", "model", "key", "dailynews", "77", "", "");
        // The client is built with a real connectivity manager from Robolectric and a
        // ServiceMapper that has an empty map.
        ApiClient client = new ApiClient(context, new UrlProvider(), new NetworkProvider(connectivity),
                new ServiceMapper(new HashMap<String, String>(), "dailynews"), info, "push", Locale.CANADA,
                context.getPackageName(), HttpLoggingInterceptor.Logger.DEFAULT);
        ServiceRequest request = new ServiceRequest(new ServiceInfo("dailynews", null, "guest@example.com", "A-1002"),
                "get-issues", "<CID>eherald</CID><issueDate>2024-03-05</issueDate>", true, true);
        // blockingGet waits on this thread for the single result, so the assertions run only after
        // the answer has been parsed into result.response.
        ServiceResult result = (ServiceResult) ApiClient.sendRequest$default(client, request, null, 0L, 4).blockingGet();
        assertNotNull(result.response);
        // The guest's answer is read as raw XML: the issue element's result code and price
        // attributes.
        XmlNode issue = result.response.node.getChild("issue");
        assertEquals("3", issue.getAttribute("result"));
        assertEquals("2.49", issue.getAttribute("price"));
    }

    @Test
    public void featuredCatalogIsReadIntoTheResponseType() {
        Service service = reader();
        // The argument 2 caps the page: the catalog reports a total of 3 but returns only 2 items,
        // the first of them the Evening Herald.
        FeaturedContentRecommendedResponse response = CatalogApi.featured(service, 2).blockingGet();
        assertEquals(3, response.total);
        assertEquals(2, response.items.size());
        assertEquals("eherald", response.items.get(0).cid);
        assertEquals("Evening Herald", response.items.get(0).title);
        assertTrue(response.items.get(1).issueCount > 0);
    }
}
