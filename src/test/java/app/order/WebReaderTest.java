/*
 * Opens an issue in the web reader with its feature flag on, then plays the page's side by calling
 * the PelriDorBridge registered on the web view as jwindow. openInWebReader signs in while opening
 * the issue and waits until the ArticleFragment is attached. page returns the shadow of its web
 * view, whose last loaded URL and last evaluated script show what the reader sent to the page.
 * Each test calls start itself, and tearDown calls stop.
 */
package app.order;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorBridge;
import com.evsanor.pressreader.android.reading.pelridor.PelriDorController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import account.AccountDetailsController;
import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.payment2.ArticleFragment;
import app.payment2.SettingsFragment;
import app.publications.PublicationsSearchController;
import navigation.PageController;

import static app.order.OrderTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the start, with the web reader picked (the smart flow setting), an issue opens in it: the
 * service's text view page of the issue, which gets the issue's pages and articles once it tells
 * it is ready, then its current page; the page's parameters open the title search, its links ask
 * before they open in the browser, its external sign-in runs in a dialog, and it opens the settings
 * and the account and closes.
 * The web view runs no script here, so the page's calls are made on its jwindow as it would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebReaderTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    /** Opens the subscribed issue dnews 2024-03-05 from a signed-out start, as a cover's tap does. */
    private static ArticleFragment openInWebReader(ConductorActivity activity) throws Exception {
        // The flag has to be set before the issue opens, because it decides that the issue goes to
        // the web reader.
        AppServices.getInstance().getSettings().featureFlags.setPelriDorEnabled(true);
        openIssueSigningIn(activity, "dnews", "20240305", "reader@example.com", "morning1");
        // The fragment is also waited on until it is attached, because page reads its view and the
        // view only exists once attached.
        until("the web reader", () -> top(activity.getRouter()) instanceof ArticleFragment
                && top(activity.getRouter()).isAttached());
        return (ArticleFragment) top(activity.getRouter());
    }

    private static ShadowWebView page(ArticleFragment reader) {
        return shadowOf((WebView) reader.getView().findViewById(R.id.webview));
    }

    @Test
    public void issueOpensInTheWebReaderWithItsContentsAtItsPage() throws Exception {
        ConductorActivity activity = start();
        ArticleFragment reader = openInWebReader(activity);
        // The pattern accepts any port, since the server is not bound to a fixed one.
        assertTrue(page(reader).getLastLoadedUrl(), page(reader).getLastLoadedUrl().matches(
                "http://127\\.0\\.0\\.1:\\d+/services/textview\\?cid=dnews&issueDate=20240305"));
        View overlay = reader.getView().findViewById(R.id.loading_overlay);
        assertEquals("the overlay covers the page while it loads", View.VISIBLE, overlay.getVisibility());

        ((PelriDorBridge) page(reader).getJavascriptInterface("jwindow")).ready();
        PelriDorController pelriDor = reader.pelriDor;
        until("the issue's contents", () -> pelriDor.dataLoaded);
        assertEquals(View.GONE, overlay.getVisibility());
        // Once the contents are in, the overlay hides and dataLoadReady is the last script sent to
        // the page.
        assertEquals("TextViewAPI.dataLoadReady()", page(reader).getLastEvaluatedJavascript());
        assertEquals(10, pelriDor.tocData.pages.length());
        assertEquals(10, pelriDor.tocData.articles.size());
        // Index 2 is the third article, which must sit on page 3.
        JSONObject third = pelriDor.tocData.articles.get(2);
        assertEquals("Daily News, page 3", third.getString("title"));
        assertEquals(3, third.getInt("page"));

        // The jump to the current page runs later, so the main looper is moved on 2 seconds before
        // the jump shows as the last script.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("TextViewAPI.jumptoPage(1)", page(reader).getLastEvaluatedJavascript());
    }

    @Test
    public void pagesCallsOpenTheTitleSearchLinksSignInSettingsAccountAndClose() throws Exception {
        ConductorActivity activity = start();
        final List<Intent> searches = new ArrayList<>();
        final List<Router> routers = new ArrayList<>();
        // The page controller is swapped before the reader opens for a subclass that records each
        // search intent and router. It still calls super, so the search screen really opens.
        AppServices.getInstance().pageController = new PageController(activity.getApplicationContext()) {
            @Override
            public void launchSearch(Router router, Intent intent) {
                searches.add(intent);
                routers.add(router);
                super.launchSearch(router, intent);
            }
        };
        ArticleFragment reader = openInWebReader(activity);
        PelriDorBridge jwindow = (PelriDorBridge) page(reader).getJavascriptInterface("jwindow");

        jwindow.search("{\"filter\": \"Herald\"}");
        until("the title search", () -> searches.size() == 1);
        assertEquals("Herald", searches.get(0).getStringExtra("search_text"));
        // The search must go on the main router, the same one that holds the reader.
        assertSame(activity.getRouter(), routers.get(0));
        assertTrue(top(activity.getRouter()) instanceof PublicationsSearchController);
        activity.getRouter().popCurrentController();
        // without a filter the search opens with no text
        jwindow.search("{}");
        until("the second search", () -> searches.size() == 2);
        assertNull(searches.get(1).getStringExtra("search_text"));
        activity.getRouter().popCurrentController();
        // applyFilter puts its text under the filter extra rather than search_text.
        jwindow.applyFilter("{\"filter\": \"Gazette\"}");
        until("the filtered search", () -> searches.size() == 3);
        assertEquals("Gazette", searches.get(2).getStringExtra("filter"));
        assertTrue(top(activity.getRouter()) instanceof PublicationsSearchController);
        activity.getRouter().popCurrentController();
        // back from the title search, the reader's page is made anew: its calls come from the new page
        until("the reader again", () -> top(activity.getRouter()) == reader && reader.isAttached());
        // Coming back, the reader's web view is made anew, so the bridge is fetched again; the old
        // jwindow belongs to the old view.
        jwindow = (PelriDorBridge) page(reader).getJavascriptInterface("jwindow");

        // a link of the page opens in the browser once the reader agrees
        WebView web = (WebView) reader.getView().findViewById(R.id.webview);
        // True means the reader takes the link itself instead of letting the web view load it. It
        // then asks in an alert, and only the positive button starts an ACTION_VIEW intent for the
        // URL.
        assertTrue(page(reader).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/story"));
        press(awaitAlert("Do you want to open https://example.com/story in your browser?"), POSITIVE);
        // Idle lets the button's click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/story", browser.getDataString());

        // the page's external sign-in: a dialog on the provider's page, and the page hears when it ends
        jwindow.externalAuth("https://signin.example.com/start");
        // The sign-in dialog is a plain dialog, so the wait also requires that no alert is
        // showing.
        until("the sign-in dialog", () -> ShadowDialog.getLatestDialog().isShowing() && alert() == null);
        // The provider's web view is taken as the first child of the dialog's content view.
        WebView provider = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://signin.example.com/start", shadowOf(provider).getLastLoadedUrl());
        // When the provider's page moves on to its done URL, the client takes that URL, the dialog
        // closes and the reader tells the page through processExternalAuth.
        assertTrue(shadowOf(provider).getWebViewClient().shouldOverrideUrlLoading(provider, "https://signin.example.com/done?token=t1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("TextViewAPI.processExternalAuth()", page(reader).getLastEvaluatedJavascript());

        jwindow.openSettings();
        // Settings opens on the main router and the account on the dialog router, so each is
        // popped from its own router.
        until("the settings", () -> top(activity.getRouter()) instanceof SettingsFragment);
        activity.getRouter().popCurrentController();
        jwindow.openAccount();
        until("the account", () -> top(activity.getDialogRouter()) instanceof AccountDetailsController);
        activity.getDialogRouter().popCurrentController();

        jwindow.close();
        // close must take the reader off the main router and detach it.
        until("the reader to close", () -> !(top(activity.getRouter()) instanceof ArticleFragment));
        assertFalse(reader.isAttached());
    }

    @Test
    public void aMailLinkWithNoMailAppIsTakenWithoutACrash() throws Exception {
        ConductorActivity activity = start();
        ArticleFragment reader = openInWebReader(activity);
        // With activity checking on, starting an intent that no app can take throws. The test
        // passes only if the mailto link is handled without that exception escaping.
        shadowOf(activity.getApplication()).checkActivities(true);
        WebView web = (WebView) reader.getView().findViewById(R.id.webview);
        assertTrue(page(reader).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:letters@example.com"));
    }
}
