package app.catalog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.navigation.ConductorActivity;
import app.publications.HubController;
import app.publications.PublicationDetailsController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The catalog tab from the app's start: the hub's rows from the stand-in, then a title's details. */
@RunWith(RobolectricTestRunner.class)
public class CatalogHubTest {

    @After
    public void stop() {
        CatalogScreens.stop();
    }

    @Test
    public void hubToDetails() throws Exception {
        ConductorActivity activity = CatalogScreens.start();
        HubController hub = CatalogScreens.openCatalog(activity);
        // the all-titles row and the category rows, computed by the stand-in from its titles
        CatalogScreens.awaitText(activity, "All titles");
        CatalogScreens.awaitText(activity, "Business Weekly");
        List<String> rows = CatalogScreens.texts(activity);
        assertTrue(rows.toString(), rows.contains("Business") && rows.contains("Trade Post"));

        CatalogScreens.click(activity, "Business Weekly");
        CatalogScreens.await("the details of the title", () -> CatalogScreens.top(hub.stackRouter) instanceof PublicationDetailsController);
        // its two issues, newest first, and nothing of another title
        CatalogScreens.awaitText(activity, "Feb 26, 2024");
        List<String> details = CatalogScreens.texts(activity);
        assertTrue(details.toString(), details.contains("Mar 4, 2024") && details.contains("Follow"));
        assertTrue(details.toString(), details.indexOf("Mar 4, 2024") < details.indexOf("Feb 26, 2024"));
        assertFalse(details.toString(), details.contains("Trade Post"));
    }
}
