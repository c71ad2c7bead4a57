/*
 * Robolectric tests for the post editor: each signs in through EngageTestSupport, opens
 * CreatePostFragment through the page controller of AppServices and reads its contentContainer by
 * position (title field at 0, first text field at 1, picture row at 2). A picture is a small JPEG
 * written to the cache directory and returned as the gallery result. After publishing or leaving
 * the editor, the test reads posts back with ServiceRequest, and one test follows the post into
 * ArticleDetailsController and its menu. Loading, uploads and saves are asynchronous, so every
 * check that depends on them waits with waitUntil.
 */
package app.engage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.di.AppServices;
import app.navigation.ConductorActivity;
import app.reading.ArticleDetailsController;
import articles.Article;
import app.payment2.CreatePostFragment;
import posts.PostContent;
import presenters.PostPresenterImpl;

import static app.engage.EngageTestSupport.idle;
import static app.engage.EngageTestSupport.top;
import static app.engage.EngageTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a post from the start: a new post opens with a title and one empty text field; a
 * picked picture is uploaded to the service; Post publishes it (posts/{id}), and the post, with
 * its picture, is in the reader's posts and opens again as written.
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest extends AfterOnboarding {

    /**
     * A null postId asks for a new post, an id reopens an existing one. The wait covers only the
     * first child; callers that need the picture row wait again for more children.
     */
    private static CreatePostFragment openEditor(ConductorActivity activity, String postId) throws Exception {
        AppServices.getInstance().pageController.openPostEditor(activity.getRouter(), postId);
        idle();
        // The cast fails the test if any controller other than the editor is on top after opening.
        CreatePostFragment editor = (CreatePostFragment) top(activity.getRouter());
        waitUntil("the post", () -> editor.contentContainer.getChildCount() > 0);
        return editor;
    }

    /** The reader picks a picture in the gallery; it is uploaded and added after the text. */
    private static PostContent.PostItem addPicture(ConductorActivity activity, CreatePostFragment editor) throws Exception {
        // An 8x8 JPEG gives the upload a real, readable file; each call rewrites the same file
        // name in the cache directory.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "market.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        editor.getView().findViewById(R.id.toolbar_add_image).performClick();
        // The add-image button must start a GET_CONTENT request for a result; the test answers
        // that exact intent with RESULT_OK and the file's URI, as a gallery would.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        // The picture is expected as the third child, so the editor must hold exactly the title
        // and one text field before it; the row is captured once so the wait checks that same
        // view.
        View image = editor.contentContainer.getChildAt(2);
        // The upload counts as done once the row's progress view is no longer visible.
        waitUntil("the upload", () -> image.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        // The row carries its PostItem as a tag stored under the toolbar_fmt_header id, which
        // serves here only as a key.
        return (PostContent.PostItem) image.getTag(R.id.toolbar_fmt_header);
    }

    /** Taps the entry of that title in the reader's article menu ("More"). */
    private static void menuEntry(ArticleDetailsController reader, String title) throws Exception {
        // The "More" button is looked up only after the article has loaded.
        waitUntil("the article", () -> reader.articleView.article != null);
        EngageTestSupport.withText(reader.articleView, reader.getActivity().getString(R.string.more)).performClick();
        idle();
        // The popup's content is a ListView; rows are built from its adapter with getView rather
        // than found on screen, and the first row whose text1 equals the title is clicked. Rows
        // without text1 are skipped.
        android.widget.ListView list = (android.widget.ListView) reader.popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            android.widget.TextView text = row.findViewById(android.R.id.text1);
            if (text != null && title.contentEquals(text.getText())) {
                row.performClick();
                idle();
                return;
            }
        }
        // Reaching the end of the list without a match fails the test with the missing title.
        throw new AssertionError("No menu entry " + title);
    }

    @Test
    public void aPublishedPostOpensInTheReaderWhoseMenuEditsAndDeletesIt() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        CreatePostFragment editor = openEditor(activity, null);
        ((EditText) editor.contentContainer.getChildAt(0)).setText("Harbour fair");
        ((EditText) editor.contentContainer.getChildAt(1)).setText("Boats at noon.");
        PostContent.PostItem picture = addPicture(activity, editor);
        editor.getView().findViewById(R.id.btn_post).performClick();
        waitUntil("the post to be published", () -> !(top(activity.getRouter()) instanceof CreatePostFragment));
        // The id is read from the presenter only after publishing, and it addresses the post for
        // every check below.
        String id = ((PostPresenterImpl) editor.presenter).post.id;

        // the post in the reader: its title, words and picture
        Article article = new Article();
        article.id = id;
        article.title = "Harbour fair";
        article.slug = "";
        AppServices.getInstance().pageController.openArticle(activity.getRouter(), article, null,
                (datasource.FeedDataSource) null, null, null, null, null);
        idle();
        ArticleDetailsController reader = (ArticleDetailsController) top(activity.getRouter());
        waitUntil("the post's article", () -> reader.articleView.article != null);
        assertEquals("Harbour fair", reader.articleView.titleView.getText().toString());
        assertTrue(reader.articleView.articleText.getText().toString().contains("Boats at noon."));
        // The main image's tag holds its URL, which must end in the images path followed by the
        // uploaded picture's name.
        assertTrue(String.valueOf(reader.articleView.mainImageView.getTag()).endsWith("/v1/images/" + picture.getImageUrl()));

        // its menu's "Edit" opens the post in the editor; the change is published
        menuEntry(reader, activity.getString(R.string.edit));
        CreatePostFragment again = (CreatePostFragment) top(activity.getRouter());
        // More than two children means the picture row has loaded too, not only the title and the
        // text field.
        waitUntil("the post", () -> again.contentContainer.getChildCount() > 2);
        assertEquals("Harbour fair", ((EditText) again.contentContainer.getChildAt(0)).getText().toString());
        ((EditText) again.contentContainer.getChildAt(0)).setText("Harbour fair, Sunday");
        again.getView().findViewById(R.id.btn_post).performClick();
        // Publishing the edit must return to the same reader instance, not a new one.
        waitUntil("the change to be published", () -> top(activity.getRouter()) == reader);
        // The post is read back from the service by its id to confirm the edited title was saved.
        JsonObject saved = new ServiceRequest(service, "posts/" + id).executeJson().getAsJsonObject();
        assertEquals("Harbour fair, Sunday", saved.getAsJsonObject("content").getAsJsonObject("title").get("text").getAsString());

        // "Delete", confirmed, deletes the post and closes the reader
        menuEntry(reader, activity.getString(R.string.btn_delete));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Pressing the positive button confirms the delete.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the reader to close", () -> top(activity.getRouter()) != reader);
        // An empty items list shows the post is gone from the reader's posts.
        assertEquals(0, new ServiceRequest(service, "posts").executeJson().getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void aPostIsWrittenWithAPictureAndOpensAgainAsWritten() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        CreatePostFragment editor = openEditor(activity, null);

        // a new post: its title and one empty text field
        assertEquals(2, editor.contentContainer.getChildCount());
        EditText title = (EditText) editor.contentContainer.getChildAt(0);
        EditText text = (EditText) editor.contentContainer.getChildAt(1);
        assertEquals(activity.getString(R.string.new_post_title_hint), title.getHint().toString());
        assertEquals(activity.getString(R.string.new_post_text_hint), text.getHint().toString());
        assertEquals("", title.getText().toString());
        assertEquals("", text.getText().toString());

        title.setText("Spring market");
        text.setText("The stalls open at nine.");
        // Focus is on the text field before the picture is added, and addPicture expects the
        // picture right after it at position 2.
        text.requestFocus();

        PostContent.PostItem uploaded = addPicture(activity, editor);
        assertEquals("image", uploaded.getKind());
        // The uploaded item is an image whose name starts with "img-".
        assertTrue(uploaded.getImageUrl().startsWith("img-"));

        editor.getView().findViewById(R.id.btn_post).performClick();
        waitUntil("the post to be published", () -> !(top(activity.getRouter()) instanceof CreatePostFragment));

        // the reader's posts hold it, with its picture
        JsonArray posts = new ServiceRequest(service, "posts").executeJson().getAsJsonObject().getAsJsonArray("items");
        // Exactly one post exists, and it is published with the typed title.
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertTrue(post.get("published").getAsBoolean());
        assertEquals("Spring market", post.getAsJsonObject("content").getAsJsonObject("title").get("text").getAsString());

        // Reopening by the id from the list must rebuild the title, the text and the picture in
        // the same order.
        CreatePostFragment again = openEditor(activity, post.get("id").getAsString());
        assertEquals("Spring market", ((EditText) again.contentContainer.getChildAt(0)).getText().toString());
        assertEquals("The stalls open at nine.", ((EditText) again.contentContainer.getChildAt(1)).getText().toString());
        PostContent.PostItem shown = (PostContent.PostItem) again.contentContainer.getChildAt(2).getTag(R.id.toolbar_fmt_header);
        assertEquals(uploaded.getImageUrl(), shown.getImageUrl());
        // A third child must exist, so the picture row was rebuilt with the others.
        assertFalse(again.contentContainer.getChildCount() < 3);
    }
    @Test
    public void aPostLeftUnpublishedIsKeptAsADraft() throws Exception {
        ConductorActivity activity = EngageTestSupport.launch();
        Service service = EngageTestSupport.signIn("reader@example.com", "morning1");
        CreatePostFragment editor = openEditor(activity, null);
        // The id exists before anything is published, so the editor creates its post when it
        // opens.
        String id = ((PostPresenterImpl) editor.presenter).post.id;
        // the editor made one post for itself, not one as its view was built and another as it attached
        assertEquals("post-1", id);
        try {
            new ServiceRequest(service, "posts/post-2").executeJson();
            fail("a second post was made");
        } catch (ResponseException expected) {
            assertEquals(404, expected.code);
        }
        ((EditText) editor.contentContainer.getChildAt(0)).setText("Harbour notes");
        ((EditText) editor.contentContainer.getChildAt(1)).setText("Half written.");

        // the reader leaves the editor without posting: the draft is saved, not published
        activity.getRouter().popController(editor);
        idle();
        // The save happens in the background, so the test polls until the stored content holds the
        // typed title.
        waitUntil("the draft", () -> {
            JsonObject saved = new ServiceRequest(service, "posts/" + id).executeJson().getAsJsonObject();
            return saved.has("content") && String.valueOf(saved.get("content")).contains("Harbour notes");
        });
        JsonObject draft = new ServiceRequest(service, "posts/" + id).executeJson().getAsJsonObject();
        // The draft is stored but unpublished, and the posts list shows no items, so unpublished
        // posts are left out of it.
        assertFalse(draft.get("published").getAsBoolean());
        assertEquals("Harbour notes", draft.getAsJsonObject("content").getAsJsonObject("title").get("text").getAsString());
        assertEquals(0, new ServiceRequest(service, "posts").executeJson().getAsJsonObject().getAsJsonArray("items").size());

        // Reopening the draft by its id restores both typed fields.
        CreatePostFragment again = openEditor(activity, id);
        assertEquals("Harbour notes", ((EditText) again.contentContainer.getChildAt(0)).getText().toString());
        assertEquals("Half written.", ((EditText) again.contentContainer.getChildAt(1)).getText().toString());
    }
}
