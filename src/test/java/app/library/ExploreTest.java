package app.library;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.di.AppServices;
import autodownload.IssueItem;
import subscriptions.SubscriptionBag;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @After
    public void tearDown() {
        LibraryTestSupport.stopServer();
    }

    @Test
    public void explore() throws Exception {
        System.out.println("instance before: " + AppServices.getInstance() + " lib " + AppServices.getInstance().getMyLibrary().getItems());
        LibraryTestSupport.startServer();
        LibraryTestSupport.bindDownloadService();
        Activity activity = LibraryTestSupport.launch();
        Service service = LibraryTestSupport.signIn();
        CatalogItem dnews = new CatalogItem(service.id, "dnews", "Daily News");
        dnews.serviceName = service.name;
        dnews.supplements = true;
        dnews.issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-03-05");
        ThumbnailView cover = new ThumbnailView(activity, null);
        ((ViewGroup) activity.findViewById(R.id.controller_container)).addView(cover, new FrameLayout.LayoutParams(300, 400));
        IssueItem model = new IssueItem(dnews, new SubscriptionBag(), "dnews", 300, 400, true, true, false, null);
        cover.bind(model);
        cover.findViewById(R.id.control_panel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LibraryTestSupport.waitFor(() -> {
            MyLibraryItem item = LibraryTestSupport.item("dnews", dnews.issueDate);
            return item != null && item.isCompleted();
        });
        MyLibraryItem item = LibraryTestSupport.item("dnews", dnews.issueDate);
        System.out.println("item " + item + " flags " + item.getFlags() + " full " + item.isFullyDownloaded() + " dir " + item.getLibraryDir(false));
        System.out.println("next activity " + shadowOf(activity).getNextStartedActivity());
    }
}
