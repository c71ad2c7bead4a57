/*
 * Checks the closing row that follows each home-feed section against a local service that runs for
 * the length of each test. The test reads the home adapter's items to get the closing rows' order,
 * lays out the list so those rows are bound as views, then taps one and checks the section that
 * the router's top controller carries.
 */
package app.nav;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.galvibex.HomeController;
import app.list.ListItem;
import app.navigation.ConductorActivity;
import app.payment2.CategoryFragment;
import listitems.SectionItem;

import static app.nav.NavTesting.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The row under each home-feed section's articles ("More from ..."): one per section that has
 * articles, and a tap on it opens the section as a feed of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionMoreTest {

    @Before
    public void setUp() throws Exception {
        // setUp and tearDown tie the service's lifetime to each single test.
        NavTesting.startServer();
    }

    @After
    public void tearDown() {
        NavTesting.stopServer();
    }

    @Test
    public void theRowUnderASectionOpensTheWholeSection() throws Exception {
        ConductorActivity activity = NavTesting.launch();
        HomeController home = NavTesting.home(activity);

        // one row after the last article of each section, in the sections' order
        List<String> closing = new ArrayList<>();
        // Only SectionItem blocks are kept, in adapter order, so the list of titles checks both
        // that there is one closing row per section and the order of the sections.
        for (ListItem item : home.adapter.items) {
            if (item.block instanceof SectionItem) {
                closing.add(((SectionItem) item.block).feedSection.title);
            }
        }
        assertEquals(Arrays.asList("Top Stories", "Business", "Sports"), closing);

        RecyclerView list = NavTesting.list(activity);
        // The RecyclerView creates row views only for what it lays out, so it is measured exactly
        // at 1080 by 8000 pixels and laid out at that size before any row is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // Index 1 is the second SectionItem row, matching Business, the second title collected
        // above.
        View row = NavTesting.row(activity, SectionItem.class, 1);
        assertNotNull(row);
        assertEquals("More from Business", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // The tap pushes a CategoryFragment, whose section has the lower-case id and the display
        // title.
        NavTesting.click(row);
        CategoryFragment category = (CategoryFragment) top(activity.getRouter());
        assertEquals("business", category.section.id);
        assertEquals("Business", category.section.title);
    }
}
