/*
 * Runs the article reader end to end against the local web service that ServiceStandIn starts.
 * Each test opens latest news, taps an article by its title and checks what the reader's view
 * shows, starts or sends. Reading.start makes io-scheduler work run at once, so Reading.idle is
 * the only waiting needed. setUp saves the anonymous service before any test opens a collection,
 * and tearDown stops the server and resets the Rx hooks. The open helper also stores the reader
 * controller in a field that later steps (popups, links) read, so each test calls open first.
 */
package app.reading;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.robolectric.shadows.ShadowDialog;

import app.collection.CollectionController;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;
import app.navigation.ConductorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {
    /**
     * The activity launched in setUp: its main router holds the collection and reader screens, and
     * its dialog router holds the link viewer.
     */
    private ConductorActivity activity;
    /**
     * The reader screen that open pushed last; null until open runs.
     */
    private ArticleDetailsController reader;

    @Before
    public void setUp() throws Exception {
        activity = Reading.start();
        // Saves the app's default service as a device knows it before anyone signs in, so the
        // screens opened later find it.
        Reading.anonymousService();
    }

    @After
    public void tearDown() {
        Reading.stop();
    }

    /** Opens latest news from the start and taps the article of that title there. */
    private ArticleDetailsView open(String title) {
        // Pushes the collection screen onto the main router, with null for the other three
        // arguments; the idle that follows lets its content load, since io work runs inline.
        Reading.app().getAccount().openCollection(activity.getRouter(), null, null, null);
        Reading.idle();
        CollectionController collection = (CollectionController) Reading.top(activity);
        // The recycler binds rows only once it is measured, so the screen is laid out at 1080 by
        // 1920 before the title is searched for.
        Reading.layout(collection.getView());
        Reading.idle();
        View row = Reading.withText(collection.recyclerView, title);
        // withText returns the title's TextView; the loop climbs to the recycler's direct child,
        // the whole row, which is the view that gets the tap.
        while (row.getParent() != collection.recyclerView) {
            row = (View) row.getParent();
        }
        row.performClick();
        Reading.idle();
        // The tap pushes the reader onto the same router, so the top controller is now the article
        // reader; it is laid out too, so its views get sizes.
        reader = (ArticleDetailsController) Reading.top(activity);
        Reading.layout(reader.getView());
        return reader.articleView;
    }

    @Test
    public void twoArticlesOpenFromLatestNewsEachWithItsTitleTextAndImages() {
        ArticleDetailsView first = open("The harbour bridge opens again");
        assertEquals("The harbour bridge opens again", first.titleView.getText().toString());
        assertTrue(first.articleText.getText().toString().startsWith("The harbour bridge opens again this morning"));
        assertTrue(first.articleText.getText().toString().contains("People in the city walk on the bridge"));
        // The main image's tag holds its url, and only the path is checked, because the host is
        // the local server's, whose port is chosen at start (port 0).
        assertTrue(String.valueOf(first.mainImageView.getTag()).endsWith("/v1/images/r101-1.png"));
        assertEquals(1, first.imageGallery.images.size());
        assertEquals("People walk on the bridge", first.imageGallery.images.get(0).caption);
        assertEquals(View.GONE, first.paywallView.getVisibility());

        // Goes back through the view's listener, so the second open pushes a fresh reader and
        // overwrites the reader field.
        first.listener.onBack();
        Reading.idle();
        ArticleDetailsView second = open("A small bakery wins a big prize");
        assertEquals("A small bakery wins a big prize", second.titleView.getText().toString());
        assertTrue(second.articleText.getText().toString().contains("People wait in the morning for the new bread."));
        assertTrue(String.valueOf(second.mainImageView.getTag()).endsWith("/v1/images/r104-1.png"));
        // The second article has a main image but an empty gallery, unlike the first article's
        // single captioned image.
        assertEquals(0, second.imageGallery.images.size());
    }

    @Test
    public void theFontSliderMakesTheTextLarger() {
        ArticleDetailsView article = open("The harbour bridge opens again");
        float before = article.articleText.getTextSize();
        // "More" opens a popup whose content is a ListView; it is laid out so its rows exist
        // before "Font size" is tapped.
        Reading.click(article, "More");
        ListView menu = (ListView) reader.popup.getContentView();
        Reading.layout(menu);
        Reading.click(menu, "Font size");
        Dialog settings = ShadowDialog.getLatestDialog();
        SeekBar slider = Reading.all(settings.getWindow().getDecorView(), SeekBar.class).get(0);
        // Calls the slider's listener directly, as a user change to two steps above the current
        // progress; the test expects this to store a text scale of 1 in the network manager and to
        // enlarge the article's text.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, slider.getProgress() + 2, true);
        Reading.idle();
        assertEquals(1, Reading.app().getNetworkManager().getTextScale());
        assertTrue(article.articleText.getTextSize() > before);
    }

    @Test
    public void anArticleIsTranslatedByTheService() {
        ArticleDetailsView article = open("The harbour bridge opens again");
        article.translationBadge.performClick();
        Reading.idle();
        ListView languages = article.translationPopup.listView;
        assertEquals(3, languages.getAdapter().getCount());
        // Of the three languages offered, position 1 with id 1 picks the second entry, French as
        // the assertions show, so the title and body are replaced by the service's translation and
        // the translation header shows.
        languages.performItemClick(null, 1, 1);
        Reading.idle();
        assertEquals("Le port pont ouvre encore", article.titleView.getText().toString());
        assertTrue(article.articleText.getText().toString().startsWith("Le port pont ouvre encore ce matin apr\u00e8s un an de travail."));
        assertEquals("French", article.translationBadge.getText().toString());
        assertEquals(View.VISIBLE, article.translationHeader.getVisibility());
    }

    @Test
    public void shareSendsTheArticleLink() {
        ArticleDetailsView article = open("A small bakery wins a big prize");
        Reading.click(article, "Share");
        // Sharing starts a chooser, and the SEND intent it wraps carries text that ends in the
        // article's public link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://news.example/articles/r104"));
    }

    @Test
    public void aPaidArticleShowsThePaywallToAUserWithoutAccess() {
        ArticleDetailsView article = open("A storm on the coast this week");
        assertEquals(View.VISIBLE, article.paywallView.getVisibility());
        // Without access, the body holds only one sentence, and the buy button stays enabled.
        assertEquals("A storm comes to the coast this week with rain and wind.", article.articleText.getText().toString());
        assertTrue(article.buyButton.isEnabled());
    }

    @Test
    public void aLinkThatAsksForItShowsOverTheReaderAndOtherLinksOpenTheBrowser() {
        open("The harbour bridge opens again");
        Router dialogs = activity.getDialogRouter();
        // Size of the dialog backstack before the link, so the viewer's index and the pop after
        // closing can be checked against it.
        int shown = dialogs.getBackstackSize();
        // A link with smallview=1 opens in the web viewer, pushed over the reader in small mode;
        // its close button pops it again.
        reader.onUrlOpened("https://news.example/guide?smallview=1");
        Reading.idle();
        assertEquals(shown + 1, dialogs.getBackstackSize());
        KymWebViewerViewController viewer =
                (KymWebViewerViewController) dialogs.getBackstack().get(shown).controller();
        assertEquals("https://news.example/guide?smallview=1", shadowOf(viewer.kymWebViewer).getLastLoadedUrl());
        assertEquals(KymWebViewerViewController.ViewMode.SMALL, viewer.getViewMode());
        viewer.getView().findViewById(com.evsanor.calgarysun.market2.R.id.button_close).performClick();
        Reading.idle();
        assertEquals(shown, dialogs.getBackstackSize());

        // A link without such a parameter leaves the dialog backstack as it was and starts a VIEW
        // intent for the browser instead.
        reader.onUrlOpened("https://news.example/about");
        Reading.idle();
        assertEquals(shown, dialogs.getBackstackSize());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example/about", String.valueOf(browser.getData()));
    }

    /** The link that a rich media link of an issue's article shows over the reader. */
    private android.net.Uri viewerLink(String url) {
        // Does the same push and close as the link test, but returns the url the viewer actually
        // loaded, so callers can check the parameters the app added to it.
        Router dialogs = activity.getDialogRouter();
        int shown = dialogs.getBackstackSize();
        reader.onUrlOpened(url);
        Reading.idle();
        assertEquals(shown + 1, dialogs.getBackstackSize());
        KymWebViewerViewController viewer =
                (KymWebViewerViewController) dialogs.getBackstack().get(shown).controller();
        String loaded = shadowOf(viewer.kymWebViewer).getLastLoadedUrl();
        viewer.getView().findViewById(com.evsanor.calgarysun.market2.R.id.button_close).performClick();
        Reading.idle();
        return android.net.Uri.parse(loaded);
    }

    @Test
    public void aRichMediaLinkOfAnIssueArticleCarriesTheIssueAndTheAccountsToken() throws Exception {
        // Signs in through the app's own sign-in request first, so the account has a token to put
        // into links.
        Reading.signIn("reader@example.com", "morning1");
        open("A storm on the coast this week");

        // With param=1, the path and the link's own fullscreen flag stay, and the app adds the
        // issue's cid and yyyyMMdd date, OS=1, its package name as appID and a URL-safe Base64
        // token.
        android.net.Uri link = viewerLink("https://news.example/kiosk?param=1&fullscreen=1");
        assertEquals("/kiosk", link.getPath());
        assertEquals("1", link.getQueryParameter("fullscreen"));
        assertEquals("eherald", link.getQueryParameter("cid"));
        assertEquals("20240305", link.getQueryParameter("issueDate"));
        assertEquals("1", link.getQueryParameter("OS"));
        assertEquals(activity.getPackageName(), link.getQueryParameter("appID"));
        // Only the suffix of the decoded token is checked.
        String token = new String(java.util.Base64.getUrlDecoder().decode(link.getQueryParameter("appToken")), "UTF-8");
        assertTrue(token, token.endsWith(":A-1001"));

        // a link that does not ask for the parameters shows as it is
        assertEquals("https://news.example/kiosk?fullscreen=1", viewerLink("https://news.example/kiosk?fullscreen=1").toString());
    }

    @Test
    public void withoutASignedInAccountARichMediaLinkCarriesNoToken() {
        open("A storm on the coast this week");
        // Without a signed-in account the issue parameters are still added, but appToken is
        // present and empty rather than absent.
        android.net.Uri link = viewerLink("https://news.example/kiosk?param=1&smallview=1");
        assertEquals("eherald", link.getQueryParameter("cid"));
        assertEquals("", link.getQueryParameter("appToken"));
    }
}
