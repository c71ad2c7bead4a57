/*
 * Bundles several one-shot result handlers into one class that implements both
 * ServicePicker.Callback and RxJava's Consumer. Each constructor stores a kind and three untyped
 * slots. accept casts the slots and its argument back to the types that kind expects: a follow
 * flag for a category button, a rebind of a library row, a loaded toolbar header, or cover info
 * for a Glide image load.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;

import app.payment.FollowClickListener;
import app.payment2.CreatePostFragment;
import autodownload.ThumbnailModel;
import autodownload.DownloadViewModel;
import categories.CategoryController;
import covers.CoverInfo;
import io.reactivex.functions.Consumer;
import selection.ServicePicker;
import streams.StreamUtils;
import toolbar.ToolbarConfig;

import java.io.InputStream;
import java.util.Objects;

public final class ResultConsumer implements ServicePicker.Callback, Consumer
{
    /**
     * Fixed by the constructor used: 1 for the category button, 2 for the library row, 3 for the
     * toolbar header, and 4 for the cover image. Kind 4 is served by the default branch of accept.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ResultConsumer(final CreatePostFragment createPostFragment, final ToolbarConfig.ToolbarHeader toolbarHeader, final ImageView imageView) {
        super();
        this.kind = 4;
        this.first = createPostFragment;
        this.second = toolbarHeader;
        this.third = imageView;
    }

    public ResultConsumer(final BookmarksView bookmarksView, final Service service, final String s) {
        super();
        this.kind = 0;
        this.first = bookmarksView;
        this.second = service;
        this.third = s;
    }

    public ResultConsumer(final CategoryController categoryController, final CategoryView categoryView, final Button button) {
        super();
        this.kind = 1;
        this.first = categoryController;
        this.second = categoryView;
        this.third = button;
    }

    public ResultConsumer(final MyLibraryListItemView itemView, final ThumbnailModel thumbnailModel, final DownloadViewModel downloadViewModel) {
        super();
        this.kind = 2;
        this.first = itemView;
        this.second = thumbnailModel;
        this.third = downloadViewModel;
    }

    public ResultConsumer(final InputStream inputStream, final View view, final ProgressBar progressBar) {
        super();
        this.kind = 3;
        this.first = inputStream;
        this.second = view;
        this.third = progressBar;
    }

    @Override
    public void accept(final Object o) {
        switch (this.kind) {
            case 1: {
                final CategoryController categoryController = (CategoryController)this.first;
                final CategoryView categoryView = (CategoryView)this.second;
                final Button button = (Button)this.third;
                // Unboxes the argument as a Boolean. When it is false, nothing changes.
                final boolean b = (Boolean)o;
                if (b) {
                    final Number k = categoryView.dataProvider.interestId;
                    k.intValue();
                    button.setText(categoryView.getResources().getString(R.string.follow));
                    // On true, the button reads Follow again and its click listener is replaced by
                    // a FollowClickListener built with false.
                    button.setOnClickListener(new FollowClickListener(categoryController, categoryView, false));
                }
                break;
            }
            case 2: {
                final MyLibraryListItemView itemView = (MyLibraryListItemView)this.first;
                final ThumbnailModel thumbnailModel = (ThumbnailModel)this.second;
                final DownloadViewModel downloadViewModel = (DownloadViewModel)this.third;
                // The argument is ignored. The row rebinds from the stored ThumbnailModel, then
                // its listen button is bound to the DownloadViewModel's listenState.
                itemView.bindModel(thumbnailModel);
                final View viewById = itemView.findViewById(R.id.item_listen);
                itemView.bindListenButton((ImageButton)viewById, downloadViewModel.listenState);
                break;
            }
            case 3: {
                final InputStream inputStream = (InputStream)this.first;
                final View view = (View)this.second;
                final ProgressBar progressBar = (ProgressBar)this.third;
                final ToolbarConfig.ToolbarHeader header = (ToolbarConfig.ToolbarHeader)o;
                // Closes the stored stream once the header has arrived, then stores the header on
                // the view under the R.id.toolbar_fmt_header tag key.
                StreamUtils.closeQuietly(inputStream);
                view.setTag(R.id.toolbar_fmt_header, header);
                // 4 is View.INVISIBLE, so the progress bar disappears but keeps its layout space.
                progressBar.setVisibility(4);
                break;
            }
            default: {
                final CreatePostFragment fragment = (CreatePostFragment)this.first;
                final ToolbarConfig.ToolbarHeader toolbarHeader = (ToolbarConfig.ToolbarHeader)this.second;
                final ImageView imageView = (ImageView)this.third;
                final CoverInfo coverInfo = (CoverInfo)o;
                final Activity activity = fragment.getActivity();
                // Glide needs a live Activity. A detached fragment makes getActivity() return
                // null, and this throws NullPointerException with the given message instead of
                // starting the load.
                Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                // Works like Glide.with(activity). The URL is the cover's urlPrefix followed by
                // the header text, and the image is loaded into imageView.
                com.bumptech.glide.Glide.get(activity).getRequestManagerRetriever().get(activity).load(coverInfo.urlPrefix + toolbarHeader.getText()).into(imageView);
                break;
            }
        }
    }
}
