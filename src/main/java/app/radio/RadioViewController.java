/*
 * Builds and drives the radio playback screen: it inflates the listening layout, looks up the
 * issue named in its arguments, and gets a RadioViewModel from the view model store through an
 * injected factory. Twenty model LiveData sources feed numbered observers that update the views.
 * Numbered click listeners and a seek listener send user actions back through the model. The media
 * connection's state, metadata and connection flag are routed into the model, and data-provider
 * events come from the bus on the main thread. A text-to-speech check and install sequence runs
 * through startActivityForResult and onActivityResult, and onDestroy disconnects the media
 * connection.
 */
package app.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import bus.RxBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import content.ContentType;
import app.core.OrderHelper;
import app.di.AppServices;
import io.reactivex.disposables.Disposable;
import ep.odyssey.ImageLoader;
import ep.odyssey.PdfDocument;
import app.events.DataProviderEvent;
import injection.RadioComponent;
import injection.RadioComponentImpl;
import kotlin.Unit;
import app.handlers.Logger;
import app.payment2.BaseFragment2;
import playback.PlaybackController;
import app.reader.touch.MultiTouchListener;
import viewmodel.RadioViewModel;
import viewmodel.ViewModelEventConsumer;
import viewmodel.ViewModelObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * onCreateView must run before most methods here, since it assigns viewModel and the view fields
 * that forceTtsEnglish, setupGestures and the TTS callbacks read.
 */
public final class RadioViewController extends BaseFragment2 {

    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * controller.
     */
    public final Handler handler = new Handler();
    /**
     * Set only when the issue was found, PDF rendering is supported and the issue is downloaded,
     * and otherwise left null.
     */
    public ImageLoader document;
    /**
     * Looked up from the library by cid and parsed date, and left null when no date argument is
     * given.
     */
    public MyLibraryItem issue;
    public OrderHelper issuesLoader;
    /**
     * Assigned in onCreateView, so it is null until a view has been created, which is why
     * onDestroy checks it.
     */
    public RadioViewModel viewModel;
    public ViewModelProvider.Factory viewModelProvider;

    public ViewSwitcher articlePreviewSwitcher;
    /**
     * Created in onCreateView and inserted behind the switcher. The home-feed variant is used when
     * no issue cid is passed.
     */
    public RadioPagePreview preview;
    public ImageView articlePreviewImage;

    public SeekBar playbackProgress;
    public TextView playbackPlayed;
    public ImageView playbackSpeedButton;

    public DotPager dotPager;

    public TextView toolbarTitle, toolbarCurrentPosition;
    public ImageView toolbarMasthead;

    public RadioViewController(Bundle bundle) {
        super(bundle);
    }

    /**
     * Formats seconds as minutes and zero-padded seconds with no hour field: 125 gives 2:05, 59
     * gives 0:59 and 3725 gives 62:05.
     */
    public final String formatTime(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(minutes);
        sb.append(seconds < 10 ? ":0" : ":");
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Launches the standard text-to-speech data installer under the given request code, and its
     * result returns through onActivityResult.
     */
    public final void startTtsInstall(int code) {
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
        try {
            // The model is notified before launching, so this runs even when no installer exists
            // and the catch path follows.
            viewModel.onTtsInstall();
            startActivityForResult(intent, code);
        } catch (ActivityNotFoundException ex) {
            Logger.error("RadioViewController", ex);

            View view = getView();
            // Without an attached view or context no alert appears, and the failure is only
            // logged.
            if (view != null) {
                Context context = view.getContext();
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_tts_not_supported);
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.btn_cancel), (dlg, i) -> dlg.dismiss());
                    builder.show();
                }
            }
        }
    }

    public final void forceTtsEnglish() {
        viewModel.mediaConnection.sendCommand("COMMAND_TTS_FORCE_ENGLISH", new Bundle());
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupGestures(ContentType mode) {
        Activity activity = getActivity();

        // Page swipes are enabled only for ContentType.ISSUE. Other content types get the listener
        // with paging off.
        boolean supportViewPaging = mode == ContentType.ISSUE;

        // The four callbacks, in order, skip to the next track, skip to the previous track, go to
        // the previous page and go to the next page. Each returns Unit.INSTANCE because the
        // listener takes Kotlin function types.
        SwipeGestureListener listener = new SwipeGestureListener(supportViewPaging,
                () -> {
                    // Controls and the playback controller are read when the gesture fires, not at
                    // setup, so a null at that moment just skips the action.
                    MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
                    if (controls != null) {
                        controls.skipToNext();
                    }
                    return Unit.INSTANCE;
                },
                () -> {
                    MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
                    if (controls != null) {
                        controls.skipToPrevious();
                    }
                    return Unit.INSTANCE;
                },
                () -> {
                    PlaybackController controller = viewModel.playbackController;
                    if (controller != null) {
                        controller.previousPage();
                    }
                    return Unit.INSTANCE;
                },
                () -> {
                    PlaybackController controller = viewModel.playbackController;
                    if (controller != null) {
                        controller.nextPage();
                    }
                    return Unit.INSTANCE;
                });

        GestureDetector gestures = new GestureDetector(activity, listener);

        // The detector is attached only to the article switcher, so this must run after
        // onCreateView has found it. If the layout lacks the switcher, no gestures are installed.
        if (articlePreviewSwitcher != null) {
            articlePreviewSwitcher.setOnTouchListener(new MultiTouchListener(gestures));
        }
    }

    public final void showConfirmDialog(String message, String okTxt, String playTxt, Runnable onOk, Runnable onCancel,
                                        Runnable onPlay) {
        // Returns without showing anything or running any callback when the screen is finishing or
        // has no view or context.
        if (isFinishing()) {
            return;
        }

        View view = getView();
        if (view == null) {
            return;
        }

        Context ctx = view.getContext();
        if (ctx == null) {
            return;
        }


        // Sets the alert parameters through the builder. The message is set with no title and the
        // dialog cannot be cancelled by back or touching outside. Cancel, OK and a third "play"
        // button are set, and each runs its matching callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(null);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.btn_cancel), (dlg, i) -> onCancel.run());
        builder.setPositiveButton(okTxt, (dlg, i) -> onOk.run());
        builder.setNeutralButton(playTxt, (dlg, i) -> onPlay.run());
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Runs the TTS setup sequence. Request 10001 follows an install and starts a data check,
        // 10002 receives that check, and 10000 goes straight to forcing English.
        switch (requestCode) {
            case 10001:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
                    // Whatever the installer returned, the voice data is checked again under
                    // request 10002.
                    startActivityForResult(intent, 10002);
                } catch (Throwable e) {
                    // A failure to launch the check is printed and the sequence stops, with no
                    // dialog.
                    e.printStackTrace();
                }
                break;

            case 10000:
                forceTtsEnglish();
                break;

            case 10002:
                // 1 is the check's pass result, meaning voice data is present, so English is
                // forced.
                if (resultCode == 1) {
                    forceTtsEnglish();
                } else {
                    // When the check fails, OK restarts the install at 10001 and cancel still
                    // forces English. The play label is null, and AppCompat hides a button with
                    // empty text, so the null play callback is not reachable.
                    showConfirmDialog(getString(R.string.tts_not_installed),
                            getString(R.string.btn_ok), null,
                            () -> startTtsInstall(10001),
                            () -> forceTtsEnglish(),
                            null);
                }
                break;

            default:
                break;
        }
        // The base class is still notified for every request code, including unhandled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        try {
            // The component comes from a static holder and is cast to its implementation to reach
            // the factory provider, so it must be set before any view is created.
            RadioComponent component = RadioComponent.Companion.component;
            this.viewModelProvider = ((RadioComponentImpl) component).viewModelFactoryProvider.get();

            View view = inflater.inflate(R.layout.radio_listen, container, false);

            // Both arguments may be absent; the date is an eight-digit year-month-day string.
            String cid = getArgs().getString("issue_cid");
            String publishUId = getArgs().getString("issue_date");
            Date date = null;
            if (publishUId != null) {
                // A malformed date throws ParseException, which the outer catch rethrows
                // unchanged.
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(publishUId);
                issue = AppServices.getInstance().getMyLibrary().getItem(cid, date);
            }
            if (issue != null && PdfDocument.isPDFSupported() && issue.isDownloaded()) {
                document = new ImageLoader(issue, true);
            }

            Activity activity = getActivity();
            if (activity != null) {

                preview = (cid == null) ? new HomeFeedRadioPagePreview(activity) : new RadioPagePreview(activity);
                preview.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                articlePreviewSwitcher = view.findViewById(R.id.article_preview_switcher);
                ViewParent parent = (articlePreviewSwitcher == null) ? null : articlePreviewSwitcher.getParent();
                ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (group != null) {
                    // Index 0 makes the preview the parent's first child, so it is drawn beneath
                    // the switcher and later siblings.
                    group.addView(preview, 0);
                }
            }

            articlePreviewImage = view.findViewById(R.id.article_preview_image);

            playbackSpeedButton = view.findViewById(R.id.playback_control_speed);

            toolbarTitle = view.findViewById(R.id.radio_toolbar_title);
            toolbarMasthead = view.findViewById(R.id.radio_toolbar_masthead);
            toolbarCurrentPosition = view.findViewById(R.id.radio_toolbar_current_position);

            dotPager = view.findViewById(R.id.dotPager);

            playbackProgress = view.findViewById(R.id.radio_playback_progress);
            playbackPlayed = view.findViewById(R.id.radio_playback_played);

            ViewModelProvider.Factory provider = viewModelProvider;
            ViewModelStore viewModelStore = getViewModelStore();

            // Gets or creates the model through ViewModelProvider under its default key. An
            // existing model in this store is reused across view recreation.
            ViewModel result = new ViewModelProvider(viewModelStore, provider).get(RadioViewModel.class);

            viewModel = (RadioViewModel) result;
            // Loading starts only after viewModel is assigned, with a date that stays null when no
            // date argument was given.
            ContentLoader.start(this, viewModel, cid, date);

            // Each source is paired with a code from 0 to 19, each used once, and observation ends
            // with the view lifecycle. contentType and the two play button states hold a LiveData
            // as their value, and that inner LiveData is what gets observed.
            ControllerObservers.observe(this, 0, viewModel.pages, getViewLifecycleOwner());

            ControllerObservers.observe(this, 11, viewModel.pageIndex, getViewLifecycleOwner());

            // Articles and the current article are mapped first, so their observers receive mapped
            // values.
            ControllerObservers.observe(this, 12, Transformations.map(viewModel.articles, new ArticlesMapper<>()), getViewLifecycleOwner());

            ControllerObservers.observe(this, 13, Transformations.map(viewModel.currentArticle, new CurrentArticleMapper<>()), getViewLifecycleOwner());

            ControllerObservers.observe(this, 14, viewModel.articleImage, getViewLifecycleOwner());

            ControllerObservers.observe(this, 15, viewModel.articleTitle, getViewLifecycleOwner());

            ((LiveData) viewModel.contentType.getValue()).observe(getViewLifecycleOwner(), new ControllerObserver(this, 16));


            ControllerObservers.observe(this, 17, viewModel.position, getViewLifecycleOwner());

            ControllerObservers.observe(this, 18, viewModel.duration, getViewLifecycleOwner());

            ControllerObservers.observe(this, 19, viewModel.bufferedPosition, getViewLifecycleOwner());


            ControllerObservers.observe(this, 1, viewModel.title, getViewLifecycleOwner());

            ControllerObservers.observe(this, 2, viewModel.subtitle, getViewLifecycleOwner());


            ControllerObservers.observe(this, 3, viewModel.isPlaying, getViewLifecycleOwner());

            ControllerObservers.observe(this, 4, viewModel.isLoading, getViewLifecycleOwner());

            ControllerObservers.observe(this, 5, viewModel.isBuffering, getViewLifecycleOwner());


            ((LiveData) viewModel.playButtonState.getValue()).observe(getViewLifecycleOwner(), new ControllerObserver(this, 6));

            ((LiveData) viewModel.barPlayButtonState.getValue()).observe(getViewLifecycleOwner(), new ControllerObserver(this, 7));

            ControllerObservers.observe(this, 8, viewModel.hasNext, getViewLifecycleOwner());

            ControllerObservers.observe(this, 9, viewModel.hasPrevious, getViewLifecycleOwner());

            ControllerObservers.observe(this, 10, viewModel.playbackSpeed, getViewLifecycleOwner());


            RadioViewModel viewModel2 = viewModel;

            // These three observers are bound to the controller rather than the view lifecycle, so
            // they keep feeding the model while the view is gone.
            viewModel2.mediaConnection.playbackState.observe(this, new ViewModelObserver(viewModel2, 0));

            viewModel2.mediaConnection.metadata.observe(this, new ViewModelObserver(viewModel2, 1));

            viewModel2.mediaConnection.isConnected.observe(this, new ViewModelObserver(viewModel2, 2));

            // Network state is seeded once here and not tracked afterward by this method.
            viewModel2.networkAvailable.setValue(AppServices.getInstance().getNetworkManager().isConnected());

            // Events are moved to the main thread before the model's consumer sees them, and the
            // subscription is kept in the model's disposables, not in this controller.
            Disposable disposable = RxBus.instance.listen(DataProviderEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new ViewModelEventConsumer(viewModel2, 0));
            viewModel2.disposables.add(disposable);

            view.findViewById(R.id.radio_toolbar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.playback_control_status).setVisibility(View.GONE);

            // Click codes 0 to 7 cover close, contents, play, next, previous, skip 15, rewind 15
            // and speed.
            view.findViewById(R.id.radio_toolbar_close).setOnClickListener(new ControllerClickListener(this, 0));

            view.findViewById(R.id.radio_toolbar_toc).setOnClickListener(new ControllerClickListener(this, 1));

            view.findViewById(R.id.playback_control_play).setOnClickListener(new ControllerClickListener(this, 2));

            view.findViewById(R.id.playback_control_next).setOnClickListener(new ControllerClickListener(this, 3));

            view.findViewById(R.id.playback_control_prev).setOnClickListener(new ControllerClickListener(this, 4));

            view.findViewById(R.id.playback_control_skip15).setOnClickListener(new ControllerClickListener(this, 5));

            view.findViewById(R.id.playback_control_rewind15).setOnClickListener(new ControllerClickListener(this, 6));

            // Only the seek bar and speed button are null-checked; the other views here must exist
            // in the layout.
            if (playbackProgress != null) {
                playbackProgress.setOnSeekBarChangeListener(new PlaybackSeekListener(this));
            }

            if (playbackSpeedButton != null) {
                playbackSpeedButton.setOnClickListener(new ControllerClickListener(this, 7));
            }

            // Returning true consumes every touch that reaches the root, so it does not pass
            // through to views underneath this screen.
            view.setOnTouchListener((v, event) -> {
                return true;
            });

            return view;
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates unchanged. The throw keyword lets the
            // compiler treat the call as terminal.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposed only when a loader has been set.
        if (issuesLoader != null) {
            issuesLoader.dispose();
        }
        // The view model exists only if onCreateView ran.
        if (viewModel != null) {
            // The model can outlive the view in its store, but its media connection is closed
            // along with the controller.
            viewModel.mediaConnection.disconnect();
        }
    }

    // Rethrows checked exceptions (e.g. from date parsing) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown without
        // wrapping or a cast check.
        throw (T) thrown;
    }
}
