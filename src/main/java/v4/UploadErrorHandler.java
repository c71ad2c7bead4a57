package v4;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evsanor.calgarysun.market2.R;

import java.io.IOException;
import java.io.InputStream;

import app.payment2.CreatePostFragment;
import io.reactivex.functions.Consumer;

/**
 * A picture of the post editor could not be uploaded: its stream is closed, its item is taken out
 * of the post and the user is told.
 */
public final class UploadErrorHandler implements Consumer<Throwable> {
    public final CreatePostFragment fragment;
    public final InputStream input;
    public final View item;
    public final Context context;

    public UploadErrorHandler(CreatePostFragment fragment, InputStream input, View item, Context context) {
        this.fragment = fragment;
        this.input = input;
        this.item = item;
        this.context = context;
    }

    @Override
    public void accept(Throwable error) {
        // The stream is closed first, whatever the state of the view. A failed close is ignored.
        try {
            input.close();
        } catch (IOException ignored) {
            // The stream may already be closed by the upload.
        }
        // With no container, the item is left where it is.
        if (fragment.contentContainer != null) {
            fragment.contentContainer.removeView(item);
        }
        // Without a context, the user is not told.
        if (context != null) {
            Toast.makeText(context, R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
