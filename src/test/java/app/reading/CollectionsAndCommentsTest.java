/*
 * Drives the reading screens end to end under Robolectric. Each test starts the app through
 * Reading and walks from a collection into an article, then into the article's menu or its comment
 * thread. It checks both the views shown and what CommentsApi then returns for thread "r101". The
 * helpers share the fields latest and reader, so openLatestNews must run before open, and open
 * must run before save or saveToReadingList. Tests that save or comment sign in first; the
 * signed-out test calls Reading.anonymousService instead.
 */
package app.reading;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import api.CommentsApi;
import app.collection.CollectionController;
import app.collections.CollectionsFragment;
import app.consent.AuthorizationController;
import app.navigation.ConductorActivity;
import dialogs.SaveToCollectionDialog;
import model.CommentThread;
import model.PageRef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionsAndCommentsTest {
    private ConductorActivity activity;
    /**
     * Set by openLatestNews to the collection every article is opened from; saveToReadingList
     * returns to it after each save.
     */
    private CollectionController latest;
    /**
     * Set by each call to open to whatever controller is on top after the tap; save and
     * openComments use its article view and popup.
     */
    private ArticleDetailsController reader;

    @Before
    public void setUp() throws Exception {
        // Paired with Reading.stop in tearDown, so every test gets its own activity.
        activity = Reading.start();
    }

    @After
    public void tearDown() {
        Reading.stop();
    }

    private void openLatestNews() {
        // Opens a collection on the activity's main router with the three null arguments as they
        // stand; the result is read back as the top controller.
        Reading.app().getAccount().openCollection(activity.getRouter(), null, null, null);
        Reading.idle();
        // The cast holds only if the collection is now on top; any other screen fails here with a
        // ClassCastException.
        latest = (CollectionController) Reading.top(activity);
        // The view is laid out before any row is tapped, so Reading.click can find titles in the
        // list.
        Reading.layout(latest.getView());
        Reading.idle();
    }

    /** Taps the article of that title in latest news. */
    private void open(String title) {
        Reading.click(latest.recyclerView, title);
        reader = (ArticleDetailsController) Reading.top(activity);
        Reading.layout(reader.getView());
    }

    /** The comments of "The harbour bridge opens again", laid out. */
    private CommentsThreadView openComments() {
        openLatestNews();
        open("The harbour bridge opens again");
        Reading.click(reader.articleView, "Comments (2)");
        // The comments come up in the reader's popup rather than as a pushed controller, so the
        // thread view is taken from the popup's content view.
        CommentsThreadView thread = (CommentsThreadView) reader.popup.getContentView();
        Reading.layout(thread);
        Reading.idle();
        return thread;
    }

    /** The article menu's "Save to collection". */
    private void save() {
        Reading.click(reader.articleView, "More");
        // The menu arrives in the same popup field that openComments reads, so only the popup
        // opened last can be reached.
        ListView menu = (ListView) reader.popup.getContentView();
        Reading.layout(menu);
        Reading.click(menu, "Save to collection");
    }

    private void saveToReadingList(String title) {
        open(title);
        save();
        // SaveToCollectionDialog is a plain Android dialog, so it is found through ShadowDialog
        // rather than through a router.
        SaveToCollectionDialog dialog = (SaveToCollectionDialog) ShadowDialog.getLatestDialog();
        CheckBox readingList = (CheckBox) Reading.withText(dialog.list, "Reading list");
        readingList.setChecked(true);
        dialog.save.performClick();
        Reading.idle();
        // Going back and laying latest out again leaves the list ready for the next title, so this
        // helper can run several times in a row.
        reader.onBack();
        Reading.idle();
        Reading.layout(latest.getView());
        Reading.idle();
    }

    @Test
    public void aSignedInUserSavesTwoArticlesToACollectionAndOpensIt() throws Exception {
        // Saving to a collection is tested signed in; the signed-out path is
        // aSignedOutUserWhoSavesIsAskedToSignIn.
        Reading.signIn("reader@example.com", "morning1");
        openLatestNews();
        saveToReadingList("The harbour bridge opens again");
        saveToReadingList("A small bakery wins a big prize");

        View menu = latest.toolbar.findViewById(com.evsanor.calgarysun.market2.R.id.collection_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        Reading.idle();
        Router dialogs = activity.getDialogRouter();
        // The collections picker opens on the dialog router, so it is the last entry of that
        // backstack.
        CollectionsFragment picker = (CollectionsFragment) dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller();
        Reading.layout(picker.getView());
        Reading.idle();
        Reading.click(picker.recyclerView, "Reading list");

        // Picking "Reading list" pushes the collection on the same dialog router, over the picker.
        CollectionController readingList = (CollectionController) dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller();
        Reading.layout(readingList.getView());
        Reading.idle();
        assertNotNull(Reading.withText(readingList.recyclerView, "The harbour bridge opens again"));
        assertNotNull(Reading.withText(readingList.recyclerView, "A small bakery wins a big prize"));
    }

    /** The row of the list that shows text. */
    private static View row(RecyclerView list, String text) {
        View view = Reading.withText(list, text);
        // Climbs from the text's view until its parent is the list itself, giving the item view;
        // the text must lie inside list.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aSignedOutUserWhoSavesIsAskedToSignIn() {
        Reading.anonymousService();
        openLatestNews();
        open("The harbour bridge opens again");
        save();
        Router dialogs = activity.getDialogRouter();
        // Saving without an account pushes the authorization screen on the dialog router instead
        // of the save dialog.
        assertTrue(dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller() instanceof AuthorizationController);
    }

    @Test
    public void commentsAreVotedUpRepliedToAndTheReplyDeleted() throws Exception {
        Service service = Reading.signIn("reader@example.com", "morning1");
        CommentsThreadView thread = openComments();
        RecyclerView list = thread.list;

        View alex = row(list, "Alex");
        ((View) alex.findViewById(com.evsanor.calgarysun.market2.R.id.vote_up).getParent()).performClick();
        Reading.idle();
        // The vote is checked on the server's copy of the thread: index 1 must be c2, with one up
        // vote that is this user's own (userVote 1).
        PageRef votedOn = CommentsApi.thread(service, "r101").blockingGet().getComment(1);
        assertEquals("c2", votedOn.id);
        assertEquals(1, votedOn.voteUpCount);
        assertEquals(1, votedOn.userVote);

        ((View) row(list, "Sam").findViewById(com.evsanor.calgarysun.market2.R.id.reply).getParent()).performClick();
        Reading.idle();
        thread.composer.input.setText("The new road is good too.");
        thread.composer.send.performClick();
        Reading.idle();
        Reading.layout(thread);
        // After the reply the thread holds 3 comments, and the new one at index 1 has parent c1.
        CommentThread after = CommentsApi.thread(service, "r101").blockingGet();
        assertEquals(3, after.getCount());
        assertEquals("c1", after.getComment(1).parent.id);
        // "reader" is the name the signed-in user's comment shows under.
        assertNotNull(Reading.withText(list, "reader"));

        row(list, "reader").findViewById(com.evsanor.calgarysun.market2.R.id.context_menu).performClick();
        Reading.idle();
        ListView options = Reading.popupList(activity, "Delete comment");
        int position = 0;
        // Finds "Delete comment" by its text rather than by a fixed position in the options.
        while (!"Delete comment".equals(options.getAdapter().getItem(position))) {
            position++;
        }
        options.performItemClick(null, position, options.getAdapter().getItemId(position));
        Reading.idle();
        // The deleted reply stays in the server's thread, flagged deleted, while the view's live
        // count falls back from 3 to 2.
        assertTrue(CommentsApi.thread(service, "r101").blockingGet().getComment(1).deleted);
        assertEquals(2, thread.thread.getLiveCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongCommentWithoutSpacesIsCutAndShowsMore() throws Exception {
        Reading.signIn("reader@example.com", "morning1");
        CommentsThreadView thread = openComments();
        // 3000 letters without a space give the layout no word to break at.
        thread.composer.input.setText("a".repeat(3000));
        thread.composer.send.performClick();
        Reading.idle();
        Reading.layout(thread);

        View row = row(thread.list, "reader");
        assertEquals(View.VISIBLE, row.findViewById(com.evsanor.calgarysun.market2.R.id.text_more).getVisibility());
        CharSequence text = ((TextView) row.findViewById(com.evsanor.calgarysun.market2.R.id.text)).getText();
        // The failure message is the shown text itself, so a miss shows what was rendered.
        assertTrue(text.toString(), text.toString().endsWith("…"));
    }
}
