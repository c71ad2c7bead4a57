/*
 * Each instance is the click listener of one editor button, and onClick picks its action from kind
 * alone. Publishing and going back are handed to the CreatePostFragment. The header toggle reads
 * the fragment's content container and the item stored on the focused field. Picking a picture
 * starts an outside activity under REQUEST_IMAGE, so the picked image comes back to the fragment's
 * activity results. Adding a video asks for an address in a dialog, then builds the item and has
 * the fragment make and place its view.
 */
package app.payment2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;

import java.util.List;

import posts.PostContent;
import presenters.PostPresenter;

/**
 * Buttons of the post editor, by kind: 0 publishes the post, 1 goes back, 2 turns the focused text
 * into a header (or back into plain text), 3 adds a picture from the gallery, 4 adds a video by its
 * address.
 */
public final class ContentPresenter implements View.OnClickListener {
    /**
     * Request code sent with the gallery intent, so the activity result can be matched to this
     * pick.
     */
    public static final int REQUEST_IMAGE = 10001;

    public final CreatePostFragment fragment;
    public final int kind;

    public ContentPresenter(CreatePostFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 to 3 falls to default, so 4 and every unknown kind open the video
        // dialog.
        switch (kind) {
            case 0:
                // With no presenter yet, a tap on publish does nothing.
                if (fragment.presenter != null) {
                    fragment.presenter.publish();
                }
                return;
            case 1:
                fragment.handleBack();
                return;
            case 2:
                toggleHeader();
                return;
            case 3: {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // When no app handles ACTION_GET_CONTENT, startActivityForResult throws
                // ActivityNotFoundException, a RuntimeException caught below.
                try {
                    fragment.startActivityForResult(intent, REQUEST_IMAGE);
                } catch (RuntimeException ignored) {
                    // No gallery on the device: nothing to pick from.
                }
                return;
            }
            default:
                askVideo();
        }
    }

    private void toggleHeader() {
        ViewGroup container = fragment.contentContainer;
        // getFocusedChild gives the container's direct child that holds focus, so a field nested
        // in another group is not seen as an EditText and nothing toggles.
        View focused = container == null ? null : container.getFocusedChild();
        if (!(focused instanceof EditText)) {
            return;
        }
        // The field's item is kept on its view under the toolbar_fmt_header key; fields without
        // one are left alone.
        Object tag = focused.getTag(R.id.toolbar_fmt_header);
        if (!(tag instanceof PostContent.PostItem)) {
            return;
        }
        PostContent.PostItem item = (PostContent.PostItem) tag;
        // Only text and title items take the header style; a video or picture item that has focus
        // is skipped.
        if (!"text".equals(item.getKind()) && !"title".equals(item.getKind())) {
            return;
        }
        // Type 2 is the header. 2 becomes 0 and any other type becomes 2, so a type 1 item toggled
        // twice ends as 0, not 1.
        item.setType(item.getType() == 2 ? 0 : 2);
        fragment.applyTextStyle(item, (EditText) focused);
    }

    private void askVideo() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        final EditText address = new EditText(activity);
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        address.setHint("https://");
        new AlertDialog.Builder(activity)
                .setView(address)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so an address of spaces only adds nothing.
                        String url = address.getText().toString().trim();
                        if (!TextUtils.isEmpty(url)) {
                            addVideo(url);
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }

    private void addVideo(String url) {
        PostContent.PostItem item = new PostContent.PostItem();
        item.setKind("video");
        item.setVideoUrl(url);
        // The address is also the item's text.
        item.setText(url);
        View video = fragment.createVideoItem(item);
        int index = fragment.ensureTrailingField();
        fragment.contentContainer.addView(video, index);
    }
}
