package app.engage;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.reading.ArticleDetailsController;
import articles.Article;

import static app.engage.EngageTestSupport.idle;
import static app.engage.EngageTestSupport.top;
import static app.engage.EngageTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Read statistics from the start: the reader closing an article sends that it was read, and for
 * how long, to the service (ReadArticles/Add with the account's access token); what cannot be
 * sent before anyone signs in is kept and goes with the next article read.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadStatisticsTest extends AfterOnboarding {

    /** Opens the article in the reader, waits for it, and closes the reader with its back button. */
    private static void read(ConductorActivity activity, String id, String title) throws Exception {
        Article article = new Article();
        article.id = id;
        article.title = title;
        article.slug = "";
        AppServices.getInstance().pageController.openArticle(activity.getRouter(), article, null,
                (datasource.FeedDataSource) null, null, null, null, null);
        idle();
        ArticleDetailsController reader = (ArticleDetailsController) top(activity.getRouter());
        waitUntil("the article", () -> reader.articleView.article != null);
        assertEquals(title, reader.articleView.titleView.getText().toString());
        // The back button is found by its content description. If none matches, nothing is clicked
        // and the check that the reader closed fails.
        String back = activity.getString(com.evsanor.calgarysun.market2.R.string.btn_back);
        for (android.widget.ImageView button : EngageTestSupport.views(reader.articleView, android.widget.ImageView.class)) {
            if (back.contentEquals(String.valueOf(button.getContentDescription()))) {
                button.performClick();
                break;
            }
        }
        idle();
        assertTrue(top(activity.getRouter()) != reader);
    }

    private static JsonArray kept(Service service) throws Exception {
        return new ServiceRequest(service, "ReadArticles").executeJson().getAsJsonArray();
    }

    @Test
    public void closingAnArticleSendsItsReadStatistics() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");

        read(activity, "r101", "The harbour bridge opens again");
        // Each read is awaited before the next, so the records' order is fixed for the index
        // checks below.
        waitUntil("the first statistics", () -> kept(service).size() == 1);
        read(activity, "r102", "The council gives the library a new budget");
        waitUntil("the second statistics", () -> kept(service).size() == 2);

        JsonArray kept = kept(service);
        assertEquals("r101", kept.get(0).getAsJsonObject().get("articleId").getAsString());
        assertEquals("mgazette20240302", kept.get(0).getAsJsonObject().get("issue").getAsString());
        assertEquals("r102", kept.get(1).getAsJsonObject().get("articleId").getAsString());
        // The test reads at once, so the time may be zero; it must only be non-negative.
        assertTrue(kept.get(0).getAsJsonObject().get("seconds").getAsLong() >= 0);
    }

    @Test
    public void statisticsThatCannotBeSentYetGoWithTheNextArticleRead() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        // no one signed in: the service gives no access token, the statistics are kept
        read(activity, "r104", "A small bakery wins a big prize");
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        // Signing in alone sends nothing; kept statistics wait for the next article read.
        assertEquals(0, kept(service).size());

        read(activity, "r101", "The harbour bridge opens again");
        waitUntil("both statistics", () -> kept(service).size() == 2);
        // The kept record is sent ahead of the new one.
        assertEquals("r104", kept(service).get(0).getAsJsonObject().get("articleId").getAsString());
    }
}
