/*
 * Post editor screen that creates a new post or loads an existing one through the presenter, shows
 * the post as an ordered list of child views in contentContainer, and reads those views back when
 * it detaches. The first child is the title field. Each later child carries its PostItem as a view
 * tag under the R.id.toolbar_fmt_header key, and selection, collection and deletion all depend on
 * that tag. On detach the collected title and items go into the presenter, and an unpublished post
 * is also saved with any error swallowed. A picked image is inserted after the focused field and
 * uploaded with a progress bar.
 */
package app.payment2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.FileUploader;
import com.evsanor.pressreader.android.core.net.NewPostResponseMapper;
import com.evsanor.pressreader.android.core.net.PostResponseMapper;
import com.evsanor.pressreader.android.core.net.ServiceRequest;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.ServiceAccess;
import app.di.AppServices;
import callbacks.ProgressListener;
import app.ui.callbacks.ResultConsumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import gestures.GestureTouchListener;
import app.consent.EditorActionListener;
import handlers.OfflinePostSource;
import images.ImageRepository;
import input.KeyListener;
import onboarding2.ResponseMapper;
import mvp.BasePresenter;
import app.core.NetworkUtils;
import io.reactivex.internal.operators.single.SingleFromCallable;
import posts.Post;
import posts.PostContent;
import posts.PostContent.PostItem;
import posts.PostContent.PostTitle;
import presenters.PostPresenter;
import presenters.PostPresenterImpl;
import presenters.PostResultConsumer;
import presenters.PostView;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import transforms.ResponseTransforms;
import android.util.Pair;
import v4.UploadErrorHandler;

public class CreatePostFragment extends BaseFragment2 implements PostView {

    /**
     * Created in onCreateView only when still null, so loadPost and the casts to PostPresenterImpl
     * need onCreateView to have run first.
     */
    public PostPresenter presenter;
    /**
     * Created lazily by showProgress and reused afterwards; it is null until the first call.
     */
    public ProgressDialog progressDialog;
    /**
     * Shared by every field through configureEditText, so it must be set before any field is
     * created; onCreateView sets it before calling loadPost.
     */
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnKeyListener keyListener;
    /**
     * Holds the editor's views in post order, with the title at index 0 followed by one view per
     * item.
     */
    public ViewGroup contentContainer;

    public CreatePostFragment(Bundle args) {
        super(args);
    }

    /**
     * Uses slide_right_out for "right" and slide_left_out for any other direction, so direction
     * must not be null. The view is removed from the container right after the animation is set.
     */
    public static void removeWithAnimation(CreatePostFragment fragment, View view, String direction) {
        view.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
                direction.equals("right") ? R.anim.slide_right_out : R.anim.slide_left_out));
        view.animate();
        fragment.contentContainer.removeView(view);
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // Runs on each attach. For a new post, the created flag in loadPost stops a second
        // creation. A post with an id is fetched again on every call made while connected.
        loadPost();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {

        View root = inflater.inflate(R.layout.activity_create_post, container, false);

        ((Toolbar) root.findViewById(R.id.toolbar)).setTitle(R.string.new_post);
        contentContainer = root.findViewById(R.id.content_container);

        editorActionListener = new EditorActionListener(this);
        keyListener = new KeyListener(this);

        // Each button gets its own ContentPresenter, told apart only by the int passed along with
        // this fragment.
        root.findViewById(R.id.btn_post).setOnClickListener(new ContentPresenter(this, 0));
        root.findViewById(R.id.back).setOnClickListener(new ContentPresenter(this, 1));

        root.findViewById(R.id.toolbar_fmt_header).setOnClickListener(new ContentPresenter(this, 2));
        root.findViewById(R.id.toolbar_add_image).setOnClickListener(new ContentPresenter(this, 3));
        root.findViewById(R.id.toolbar_add_video).setOnClickListener(new ContentPresenter(this, 4));

        // An existing presenter and its post survive a new onCreateView.
        if (presenter == null) {
            presenter = new PostPresenterImpl(this);
        }

        loadPost();

        return root;
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);
        // Reads the current views back into a title and items before the view goes away, so that
        // edits reach the presenter.
        Pair<PostContent.PostTitle, List<PostContent.PostItem>> data = collectPost();
        PostPresenterImpl postPresenter = (PostPresenterImpl) presenter;
        postPresenter.updatePost(data.first, data.second);
        // A published post is only updated in the presenter. An unpublished one is also saved, and
        // onErrorComplete turns a failed save into a quiet completion.
        if (!postPresenter.post.published) {
            ((CompositeDisposable) postPresenter.disposables).add(postPresenter.postSaver
                    .save(ServiceAccess.current(), postPresenter.post).onErrorComplete().subscribe());
        }
    }

    @Override
    public void onDestroy() {
        // The cast assumes the presenter extends BasePresenter.
        super.onDestroy();
        ((BasePresenter) presenter).destroy();
    }

    public final void loadPost() {
        // A missing or empty article_id means a new post is being written; an id means an existing
        // post is being edited.
        String postId = getArgs().getString("article_id");
        if (TextUtils.isEmpty(postId)) {
            PostPresenterImpl postPresenter = (PostPresenterImpl) presenter;
            // The new post is created once per editor: a later load shows the one created, or
            // waits for the answer of the one being created.
            if (postPresenter.post.created) {
                if (postPresenter.post.id != null) {
                    postPresenter.setPost(postPresenter.post);
                }
                return;
            }
            // The flag is set before the request goes out, not when its answer arrives. The post
            // id stays null until then, and that is what the check above tests.
            postPresenter.post.created = true;
            ((CreatePostFragment) postPresenter.view).showProgress();
            CompositeDisposable disposables = (CompositeDisposable) postPresenter.disposables;
            Service service = AppServices.getInstance().getServiceManager().getCurrentService();
            Single request;
            // Online, the new post comes from a POST to "posts". Offline, OfflinePostSource is run
            // as a callable and its result is mapped with MAP_OFFLINE. Both paths then share
            // MAP_CREATED and the same consumer.
            if (NetworkUtils.isConnected()) {
                request = new ServiceRequest(service, "posts").post()
                        .map(new NewPostResponseMapper());
            } else {
                OfflinePostSource source = OfflinePostSource.INSTANCE;
                request = new SingleFromCallable<>(source).map(ResponseMapper.MAP_OFFLINE);
            }
            // PostResultConsumer in mode 0 receives the created post on the main thread, and the
            // subscription is kept in the presenter's disposables.
            disposables.add(request.map(ResponseTransforms.MAP_CREATED).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PostResultConsumer(postPresenter, 0), Functions.ON_ERROR_MISSING));
        } else {
            PostPresenterImpl postPresenter = (PostPresenterImpl) presenter;
            // An existing post is fetched only while connected. Offline, this branch does nothing:
            // no progress is shown and the views keep what they held.
            if (NetworkUtils.isConnected()) {
                ((CreatePostFragment) postPresenter.view).showProgress();
                CompositeDisposable disposables = (CompositeDisposable) postPresenter.disposables;
                Service service = ServiceAccess.current();
                // The path is "posts/" plus the id, so id 42 gives "posts/42". The mapped result
                // goes to PostResultConsumer in mode 1.
                disposables.add(new ServiceRequest(service, Intrinsics.stringPlus("posts/", postId)).get()
                        .map(new PostResponseMapper()).map(ResponseMapper.MAP_LOADED)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PostResultConsumer(postPresenter, 1), Functions.ON_ERROR_MISSING));
            }
        }
    }

    /**
     * Marks the given view as selected and every other image or video item as unselected, showing
     * the selection overlay only on the chosen one. Text items are left untouched, and so is the
     * title, which has no keyed tag. Passing a view that is not in the container clears all media
     * selections.
     */
    public final void selectItem(View view) {
        for (int i = 0; i < contentContainer.getChildCount(); ++i) {
            View item = contentContainer.getChildAt(i);
            PostItem postItem = (PostItem) item.getTag(R.id.toolbar_fmt_header);
            if (postItem != null) {
                String type = postItem.getKind();
                if (type.equals("image") || type.equals("video")) {
                    if (view == item) {
                        item.setSelected(true);
                        item.findViewById(R.id.selection).setVisibility(View.VISIBLE);
                    } else {
                        item.setSelected(false);
                        item.findViewById(R.id.selection).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code with a returned content Uri is handled here; anything else goes
        // to the superclass.
        if (requestCode == 10001 && data != null && data.getData() != null) {
            Context context = getActivity();
            try {

                // Only the kind is set on the new item; the preview comes from loading the picked
                // Uri with Glide, not from the item.
                PostContent.PostItem item = new PostContent.PostItem();
                item.setKind("image");

                View imageItem = createImageItem(item);
                ImageView image = imageItem.findViewById(R.id.image);
                Glide.with(context).load(data.getData()).into(image);

                // Example: with a title and one text field, and focus on the text field, the index
                // is 2. A new empty text field is appended at 2, and inserting the image at 2
                // pushes that field to 3, so the image sits between the focused text and the fresh
                // field.
                int index = ensureTrailingField();

                contentContainer.addView(imageItem, index);

                ProgressBar progressBar = imageItem.findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);

                // The stream is opened only after the item is already in the container. If the Uri
                // cannot be opened, the catch shows a toast and the item stays without an upload.
                InputStream is = context.getContentResolver().openInputStream(data.getData());

                // Uploads the stream as image/jpeg to "article-images" and reports progress to the
                // visible bar. The stream and the item go to both the success handler and the
                // error handler.
                FileUploader.upload(AppServices.getInstance().getServiceManager().getCurrentService(),
                                "article-images", "image/jpeg", is, new ProgressListener(this, progressBar))
                        .map(ResponseTransforms.MAP_UPLOAD)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultConsumer(is, imageItem, progressBar),
                                new UploadErrorHandler(this, is, imageItem, context));
            } catch (FileNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handleBack() {
        // Returning true reports the back press as consumed once the screen has been finished.
        finish();
        return true;
    }

    /**
     * Rebuilds the post from the views in order. Child 0 is read as the title EditText, and every
     * later child adds the PostItem in its keyed tag, updated in place from its field. Views
     * without that tag are skipped, and with an empty container the title is an empty PostTitle.
     */
    public final Pair<PostContent.PostTitle, List<PostContent.PostItem>> collectPost() {
        PostContent.PostTitle title = new PostContent.PostTitle();
        List<PostContent.PostItem> items = new ArrayList<>();
        for (int i = 0; i < contentContainer.getChildCount(); ++i) {
            View item = contentContainer.getChildAt(i);
            // The title is found by position, not by tag, because createTitleField stores its tag
            // without the key used below.
            if (i == 0) {
                String titleText = ((EditText) item).getText().toString();
                title = new PostContent.PostTitle();
                title.setType(1);
                title.setKind("title");
                title.setText(titleText);
            } else {
                PostItem data = (PostItem) item.getTag(R.id.toolbar_fmt_header);
                if (data != null) {

                    // Kinds other than these four are still added, with nothing read from their
                    // view.
                    switch (data.getKind()) {
                        case "title":
                        case "text":
                            // Title and text items keep their content as the body.
                            data.setBody(((EditText) item).getText().toString());
                            break;
                        case "image":
                            // Image and video items both store the caption field's text through
                            // setUrl.
                            String text = ((EditText) item.findViewById(R.id.title)).getText().toString();
                            data.setUrl(text);
                            break;
                        case "video":
                            text = ((EditText) item.findViewById(R.id.title)).getText().toString();
                            data.setUrl(text);
                            break;
                    }

                    items.add(data);
                }
            }
        }

        return new Pair<>(title, items);
    }

    /**
     * setInputType comes first because a text class without the multi-line flag applies
     * single-line settings. The later max-lines and horizontal-scrolling calls override those so
     * long text wraps. The IME's Next action goes to editorActionListener.
     */
    public final void configureEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setMaxLines(1000);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener(editorActionListener);
    }

    public void renderPost(Post post) {
        // Clears the container first, so each render replaces the editor contents instead of
        // appending to them.
        contentContainer.removeAllViews();

        // An empty post gets a blank title plus one text field that carries the hint, so there is
        // a place to type.
        if (post.isEmpty()) {
            contentContainer.addView(createTitleField(new PostTitle()));
            PostItem textItem = Post.newItem();
            EditText editText = createTextItem(textItem, true);
            contentContainer.addView(editText);
        } else {
            contentContainer.addView(createTitleField(post.getContent().getTitle()));
            List<PostItem> items = post.getContent().getItems();
            if (items != null && !items.isEmpty()) {
                for (PostItem value : items) {
                    // An item of an unknown kind gets no view, so collectPost will not return it
                    // afterwards.
                    switch (value.getKind()) {
                        case "image":
                            contentContainer.addView(createImageItem(value));
                            break;
                        case "video":
                            contentContainer.addView(createVideoItem(value));
                            break;
                        case "title":
                        case "text":
                            contentContainer.addView(createTextItem(value, false));
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    public void showProgress() {
        // The dialog is built once. Later calls only show it again if it is hidden, so repeated
        // calls do not stack dialogs.
        if (progressDialog == null) {
            progressDialog = AppServices.getInstance().getLocalStore().showDialog(getActivity(), "",
                    getString(R.string.dlg_processing), true, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing when showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void applyTextStyle(PostItem postItem, EditText editText) {
        // Only types 0 and 2 change the appearance; any other type keeps the field's current
        // style.
        switch (postItem.getType()) {
            case 0:
                editText.setTextAppearance(editText.getContext(), R.style.PostText);
                break;
            case 2:
                editText.setTextAppearance(editText.getContext(), R.style.PostHeader);
                break;
        }
    }

    public final void setupItemActions(View item, ImageView image) {
        // Delete removes the whole item view from the container, so its PostItem is left out of
        // the next collectPost.
        View btnDelete = item.findViewById(R.id.selection_delete_button);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentContainer.removeView(item);
            }
        });

        // A click gesture on the image selects this item through selectItem.
        image.setOnTouchListener(new GestureTouchListener(getActivity()) {
            @Override
            public boolean onGestureClick(MotionEvent e) {
                selectItem(item);
                return true;
            }
        });
    }

    // returns the insert position after the focused child; appends a text field when that is the end
    public final int ensureTrailingField() {
        // Example: with three children and focus at index 0, the index is 1, which is below the
        // count, so nothing is appended and 1 is returned. With no focused child the index starts
        // at the count, so a field is appended.
        View activeChild = contentContainer.getFocusedChild();

        int index = contentContainer.getChildCount();
        if (activeChild != null) {
            index = contentContainer.indexOfChild(activeChild) + 1;
        }

        if (index == contentContainer.getChildCount()) {
            EditText textItem = createTextItem(Post.newItem(), false);
            contentContainer.addView(textItem);
            // Focus moves to the appended field.
            textItem.requestFocus();
        }

        return index;
    }

    public final View createImageItem(PostContent.PostItem item) {
        // Inflated with the container for its layout params but not attached; the caller chooses
        // the position.
        View container = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, contentContainer, false);
        // The keyed tag is what selectItem, collectPost and renderPost's item views rely on.
        container.setTag(R.id.toolbar_fmt_header, item);

        EditText editText = container.findViewById(R.id.title);
        editText.setText(item.getText());
        configureEditText(editText);

        ImageView image = container.findViewById(R.id.image);
        image.setContentDescription(getString(R.string.image_desc));
        // Only an item with a non-empty image URL subscribes to ImageRepository.
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            ImageRepository.observe().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultConsumer(this, item, image), Functions.ON_ERROR_MISSING,  Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        setupItemActions(container, image);

        return container;
    }

    public final View createVideoItem(PostContent.PostItem item) {

        // A video reuses the image layout: Glide loads the video URL into the same ImageView, and
        // the image_video view is made visible.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.create_post_image, contentContainer, false);
        root.setTag(R.id.toolbar_fmt_header, item);

        EditText editText = root.findViewById(R.id.title);
        editText.setText(item.getText());
        configureEditText(editText);

        ImageView image = root.findViewById(R.id.image);
        Glide.with(root.getContext()).load(item.getVideoUrl()).into(image);

        root.findViewById(R.id.image_video).setVisibility(View.VISIBLE);

        setupItemActions(root, image);

        return root;
    }

    /**
     * The title keeps its PostTitle in the unkeyed tag, so selectItem and collectPost's tag lookup
     * never treat it as an item.
     */
    public final EditText createTitleField(PostContent.PostTitle title) {

        EditText titleField = createTextField();

        // The appearance is applied before the color because setTextAppearance can replace the
        // text color; calling them in this order keeps the text white.
        titleField.setTextAppearance(titleField.getContext(), R.style.TextAppearance_AppCompat_Display1);
        titleField.setTextColor(Color.WHITE);

        titleField.setHint(R.string.new_post_title_hint);
        titleField.setContentDescription(getResources().getString(R.string.new_post_title_desc));

        titleField.setTag(title);
        titleField.setText(title.getText());

        return titleField;
    }

    public final EditText createTextItem(PostItem postItem, boolean first) {

        EditText textField = createTextField();
        // Only the first field of an empty post shows the body hint.
        if (first) {
            textField.setHint(R.string.new_post_text_hint);
        }
        textField.setContentDescription(getResources().getString(R.string.new_post_text_desc));

        textField.setTag(R.id.toolbar_fmt_header, postItem);
        textField.setText(postItem.getBody());
        // Styling follows the item's type and is applied after the text is set.
        applyTextStyle(postItem, textField);

        return textField;
    }

    /**
     * Shared base for title and text fields. Each one gets the same editor-action and key
     * listeners, so keyListener must already be set.
     */
    public final EditText createTextField() {
        AppCompatEditText editText = new AppCompatEditText(getActivity());

        editText.setBackgroundResource(R.color.transparent);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        configureEditText(editText);
        editText.setOnKeyListener(keyListener);

        return editText;
    }
}
