/*
 * Exercises the Listen screen end to end. Before each test a fresh server becomes the endpoint
 * host, a new app process starts, the activity launches and a reader signs in, with Rx io work run
 * on the calling thread. downloaded hands the library a finished issue, and listen binds a cover's
 * listen button to it and taps it to reach the RadioViewController. speechEngine returns the
 * shadow of the last TextToSpeech created, whose init callback the tests fire by hand. recording
 * gives ShadowMediaPlayer an article's audio length so its player can play, and stop undoes every
 * hook so the next test starts clean.
 */
package app.radio;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.StartApp;
import app.consent.ServiceCallable;
import app.di.AppServices;
import app.login.SignInTask;
import app.navigation.ConductorActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import model.IssueKey;
import server.ServiceStandIn;
import viewmodel.MediaConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listen from the start: a downloaded issue's listen button opens the Listen screen, which reads
 * the issue's articles aloud through the speech engine, pauses and skips; a recorded article
 * plays in full only with full access, else its 15-second preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    /**
     * Each article's text is its headline, a newline, then its body, in the order the screen reads
     * the issue.
     */
    static final String TRAM = "City council backs new tram line.\nThe council voted nine to two on Tuesday to fund the first stretch of a tram line along the river.";
    static final String MARKET = "Harbour market reopens after repairs.\nStalls returned to the harbour market this weekend after a winter of roof repairs.";
    static final String CHOIR = "Youth choir wins regional prize.\nForty singers from three schools took first place at the regional festival.";

    private ConductorActivity activity;

    @Before
    public void start() throws Exception {
        // The trampoline scheduler runs io work at once on the calling thread, so its results are
        // in place after each idle.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // start(0) lets the server pick its port, and the host it returns becomes the endpoint
        // host for every request.
        ServiceEndpoints.setHost(ServiceStandIn.start(0));
        StartApp.newProcess();
        activity = (ConductorActivity) StartApp.launch();
        // the reader takes the Daily News, not the Evening Herald
        new SignInTask(ServiceCallable.INSTANCE.call(), "reader@example.com", "morning1", null).call();
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        // Clearing the instance makes the next test's newProcess build new services instead of
        // reusing this test's state.
        AppServices.instance = null;
        ServiceStandIn.stop();
        // Resets the host set in start so no later test reaches a stopped server.
        ServiceEndpoints.setHost(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An issue whose download finished, as the library holds it. */
    private static MyLibraryItem downloaded(String cid, String day) {
        MyLibraryItem item = new MyLibraryItem();
        item.issueKey = IssueKey.fromCid(cid);
        item.issueKey.date = IssueKey.parseDate(day);
        // the issue's reading facts as the service gives them: smart layout with audio, full access
        item.smartEnabled = true;
        item.radioType = 1;
        item.sequence = 1;
        item.accessLevel = 0;
        item.flags.set(1);
        // The library must hold the item as downloaded for the listen button to enable and for the
        // screen to find the issue.
        AppServices.getInstance().getMyLibrary().onItemDownloaded(item);
        return item;
    }

    /** Taps the listen button of the issue's cover in the library list. */
    private RadioViewController listen(MyLibraryItem item) {
        // The cover is built outside any list, only to bind its listen button to the item; the
        // enabled check shows the item qualifies for Listen.
        MyLibraryListItemView cover = new MyLibraryListItemView(activity, null);
        cover.bindListenButton(cover.findViewById(R.id.item_listen), item);
        assertTrue(cover.findViewById(R.id.item_listen).isEnabled());
        cover.findViewById(R.id.item_listen).performClick();
        idle();
        // Listen opens on the dialog router when the activity has one, and the screen is the last
        // entry of that router's backstack.
        Router router = activity.getDialogRouter() != null ? activity.getDialogRouter() : activity.getRouter();
        return (RadioViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private static ShadowTextToSpeech speechEngine() {
        // Each new engine becomes the last instance, so after the engine restarts this returns the
        // new one.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static void click(RadioViewController screen, int id) {
        screen.getView().findViewById(id).performClick();
    }

    /** The recording of an article as the player finds it: its length read from the file. */
    private static void recording(Context context, String articleId) throws Exception {
        // The file is fetched over HTTP only to count its bytes.
        String url = ServiceStandIn.baseUrl() + "services/v1/audio/" + articleId;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int bytes;
        try (InputStream in = connection.getInputStream()) {
            bytes = in.readAllBytes().length;
        }
        // 8000 one-byte samples a second after the 44-byte header
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo((bytes - 44) / 8, 0));
    }

    @Test
    public void listenReadsTheDownloadedIssuesArticlesInOrder() {
        RadioViewController screen = listen(downloaded("dnews", "20240305"));
        // The engine only starts reading once init reports success, and that callback is fired
        // here by hand.
        speechEngine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();

        assertEquals(Arrays.asList(TRAM, MARKET, CHOIR), speechEngine().getSpokenTextList());
        // After idle all three articles have been read in order, the position shows the last one
        // and playback has ended.
        assertEquals("3 / 3", ((TextView) screen.getView().findViewById(R.id.radio_toolbar_current_position)).getText().toString());
        assertFalse(screen.viewModel.isPlaying.getValue());
    }

    @Test
    public void pauseStopsTheReadingAndNextMovesToTheNextArticle() {
        RadioViewController screen = listen(downloaded("dnews", "20240305"));
        speechEngine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Without an idle, only the first article has been handed to the engine.
        assertEquals(Collections.singletonList(TRAM), speechEngine().getSpokenTextList());

        // The play button toggles, so a press during reading pauses it: the engine is stopped and
        // nothing more is spoken.
        click(screen, R.id.playback_control_play);
        idle();
        assertFalse(screen.viewModel.isPlaying.getValue());
        assertTrue(speechEngine().isStopped());
        assertEquals(Collections.singletonList(TRAM), speechEngine().getSpokenTextList());

        // Next moves to article 2 but speaks nothing while paused.
        click(screen, R.id.playback_control_next);
        idle();
        assertEquals("2 / 3", ((TextView) screen.getView().findViewById(R.id.radio_toolbar_current_position)).getText().toString());
        assertEquals(1, speechEngine().getSpokenTextList().size());

        // Play resumes at article 2 and reads to the end; the spoken list still starts with the
        // first article, so it holds all three once.
        click(screen, R.id.playback_control_play);
        idle();
        assertEquals(Arrays.asList(TRAM, MARKET, CHOIR), speechEngine().getSpokenTextList());
    }

    @Test
    public void aRecordingWithoutFullAccessStopsAt15SecondsAndOneWithAccessPlaysOn() throws Exception {
        // Both lengths are registered before any screen opens, so each player finds its length
        // when it is given its source.
        recording(activity, "eh-0305-1");
        recording(activity, "dn-0304-1");

        // the reader does not take the Evening Herald: its recording is a preview
        RadioViewController preview = listen(downloaded("eherald", "20240305"));
        speechEngine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The connection is taken before idle, while the preview's first article is current.
        MediaConnection connection = preview.viewModel.mediaConnection;
        idle();
        MediaPlayer player = connection.audioPlayer.mediaPlayer;
        assertTrue(player.isPlaying());
        // the seek bar spans the preview, in seconds
        assertEquals(15, preview.playbackProgress.getMax());
        // Twenty seconds of looper time pass the 15-second cut. The player has stopped within a
        // second after it, so its raw position lies between 15000 and 16000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertTrue(shadowOf(player).getCurrentPositionRaw() >= 15000 && shadowOf(player).getCurrentPositionRaw() < 16000);
        // the next article is read
        assertEquals(1, connection.index);
        assertTrue(speechEngine().getLastSpokenText().startsWith("Bakery turns one hundred"));
        // The preview screen is popped so the next listen pushes a new screen.
        preview.getRouter().popController(preview);
        idle();

        // the reader takes the Daily News: the whole recording plays
        RadioViewController full = listen(downloaded("dnews", "20240304"));
        speechEngine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        MediaPlayer fullPlayer = full.viewModel.mediaConnection.audioPlayer.mediaPlayer;
        // The full recording lasts longer than 20 seconds, so it is still playing: the index stays
        // at 0 and the speech engine has spoken nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(fullPlayer.isPlaying());
        assertTrue(fullPlayer.getCurrentPosition() >= 20000);
        // the elapsed time follows the recording; the bar spans all of it
        assertEquals(full.formatTime(fullPlayer.getCurrentPosition() / 1000), full.playbackPlayed.getText().toString());
        assertEquals(40, full.playbackProgress.getMax());
        assertEquals(0, full.viewModel.mediaConnection.index);
        assertTrue(speechEngine().getSpokenTextList().isEmpty());
    }

    @Test
    public void anEngineWithoutSpeechDataOffersTheInstallThenChecksItAndReads() {
        RadioViewController screen = listen(downloaded("dnews", "20240305"));
        ShadowTextToSpeech failed = speechEngine();
        // ERROR from init is what leads the screen to offer the speech data install.
        failed.getOnInitListener().onInit(TextToSpeech.ERROR);
        idle();

        // the engine has no speech data: its install is offered (request 10001)
        org.robolectric.shadows.ShadowActivity host = shadowOf(activity);
        android.content.Intent install = host.getNextStartedActivity();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", install.getAction());
        assertTrue(screen.viewModel.ttsInstallRequested);
        // The failed engine must not have spoken anything.
        assertTrue(failed.getSpokenTextList().isEmpty());

        // back from the install, the data is checked (10002)
        screen.onActivityResult(10001, Activity.RESULT_OK, null);
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", host.getNextStartedActivity().getAction());

        // the check finds no data: the user is told, and OK offers the install again
        screen.onActivityResult(10002, 0, null);
        idle();
        androidx.appcompat.app.AlertDialog notice = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tts_not_installed),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button starts the install again.
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", host.getNextStartedActivity().getAction());

        // the check finds the data: the engine starts again and reads in English
        screen.onActivityResult(10001, Activity.RESULT_OK, null);
        screen.onActivityResult(10002, 1, null);
        ShadowTextToSpeech started = speechEngine();
        assertTrue(started != failed);
        started.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        assertEquals(java.util.Locale.ENGLISH, started.getCurrentLanguage());
        assertEquals(Arrays.asList(TRAM, MARKET, CHOIR), started.getSpokenTextList());
    }

    @Test
    public void aPhoneCallOrALostAudioFocusPausesTheReadingAndAShortDuckDoesNot() {
        RadioViewController screen = listen(downloaded("dnews", "20240305"));
        speechEngine().getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The listener is taken from the last audio focus request, the one the screen made when it
        // started reading.
        android.media.AudioManager.OnAudioFocusChangeListener focus = shadowOf((android.media.AudioManager)
                activity.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // another app may lower the reading's volume for a moment: it reads on
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // A duck only lowers the volume for a moment, so the reading stays on.
        assertTrue(screen.viewModel.mediaConnection.playing);
        // another app takes the audio: the reading pauses
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS);
        idle();
        assertFalse(screen.viewModel.isPlaying.getValue());
        assertEquals(Collections.singletonList(TRAM), speechEngine().getSpokenTextList());

        // play again, then the phone rings: the reading pauses at the article it had reached
        click(screen, R.id.playback_control_play);
        assertTrue(screen.viewModel.mediaConnection.playing);
        // The ringing state is set through the telephony shadow, and the idle lets the screen's
        // call listener pause the reading.
        shadowOf((android.telephony.TelephonyManager) activity.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE)).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(screen.viewModel.isPlaying.getValue());
        assertTrue(speechEngine().isStopped());
        assertEquals(Arrays.asList(TRAM, TRAM), speechEngine().getSpokenTextList());
    }

    /** A Listen screen taken off the backstack before it ever showed is destroyed without a crash. */
    @Test
    public void aListenScreenRemovedBeforeItShowedIsDestroyedQuietly() {
        // Inserting Listen just below the top entry adds it to the backstack without ever showing
        // it, so its view stays null. This needs a non-empty backstack, or the insert position is
        // negative.
        Router router = activity.getRouter();
        List<RouterTransaction> backstack = router.getBackstack();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("issue_cid", "dnews");
        args.putString("issue_date", "20240305");
        RadioViewController screen = new RadioViewController(args);
        List<RouterTransaction> withListen = new java.util.ArrayList<>(backstack);
        withListen.add(withListen.size() - 1, RouterTransaction.with(screen));
        router.setBackstack(withListen, null);
        idle();
        assertTrue(screen.getView() == null);

        // Putting back the original backstack removes the screen, which must then be destroyed
        // even though it never had a view.
        router.setBackstack(backstack, null);
        idle();
        assertTrue(screen.isDestroyed());
    }
}
