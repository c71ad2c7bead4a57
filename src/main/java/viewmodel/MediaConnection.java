/*
 * Keeps one queue, made of parallel title, text and article lists, plus an index into it and a
 * playing flag, and reads the item at the index. When an item finishes, onItemDone moves to the
 * next one. connect must run first: it opens the session, starts the speech engine and sets up
 * audio focus. disconnect tears all of these down. Callbacks from the speech engine and the player
 * are posted to a main-thread handler, so every state change and every LiveData setValue runs on
 * the main thread. Each change ends in publishState, which pushes the playback state and metadata
 * both to the session and to the LiveData fields.
 */
package viewmodel;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.audio.AudioPlayer;
import app.audio.PositionLimitFunction;
import app.audio2.AudioFocusManager;
import app.handlers.Logger;
import articles.Article;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's own media session for Listen: it reads a queue of articles aloud one after the other,
 * each through Android's TextToSpeech, or, where the article has a recording (audioUrl), through
 * the AudioPlayer, which cuts it to its preview unless the user has full access. It reports its
 * playback state and the current article's metadata; the screen drives it through the session's
 * transport controls. It holds the audio focus while it plays and pauses when it loses it or a
 * call comes in.
 */
public class MediaConnection {
    /**
     * This command is handled here and is never forwarded to the session.
     */
    public static final String COMMAND_TTS_FORCE_ENGLISH = "COMMAND_TTS_FORCE_ENGLISH";
    /** The AudioPlayer's messages: the recording ended (or its preview did), and it started. */
    static final int AUDIO_COMPLETED = 102;
    static final int AUDIO_PREPARED = 105;

    /**
     * These are updated with setValue, which only works on the main thread; this is why every
     * engine and player callback goes through the handler.
     */
    public final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
    public final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isConnected = new MutableLiveData<>(Boolean.FALSE);
    /** Whether the speech engine started (null until it reports). */
    public final MutableLiveData<Boolean> speechReady = new MutableLiveData<>();

    public final List<String> titles = new ArrayList<>();
    /**
     * Item i is titles[i] with texts[i]. The size of texts is the queue length used for bounds and
     * skipping, and titles may be shorter.
     */
    public final List<String> texts = new ArrayList<>();
    /** The articles of the queue, where known; an article with an audioUrl is played, not spoken. */
    public final List<Article> articles = new ArrayList<>();
    public int index;
    /**
     * playing records that playback is wanted, not that sound is coming out: it stays true while
     * speech waits for the engine or a recording is still loading.
     */
    public boolean playing;
    public float speed = 1f;

    public Context context;
    public MediaSessionCompat session;
    public MediaControllerCompat controller;
    public TextToSpeech textToSpeech;
    public boolean ttsReady;
    /** Speech is read in English (after the speech data check asked for it). */
    public boolean englishForced;
    public AudioPlayer audioPlayer;
    /** The queue index whose recording the audio player holds, -1 for none. */
    public int audioIndex = -1;
    /**
     * Set when AUDIO_PREPARED arrives, and cleared before every load and on release.
     */
    public boolean audioPrepared;
    public AudioFocusManager audioFocus;
    /**
     * The session's transport: what play, pause, skip and seek do. Controllers of the system (a
     * headset, the lock screen, MediaControllerCompat's transport controls) reach it through the
     * session; the Listen screen's own buttons call it directly.
     */
    public final MediaSessionCompat.Callback transport = new SessionCallback();

    /** Speech and player callbacks come from other threads; they are handled on the main thread. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == AUDIO_COMPLETED) {
                // Completion reports audioIndex, not index, so onItemDone ignores a recording that
                // ends after the user has skipped away from it.
                onItemDone(audioIndex);
            } else if (message.what == AUDIO_PREPARED && audioPlayer != null) {
                audioPrepared = true;
                // If playback was paused, or moved to another item while the recording loaded, the
                // loaded player is paused.
                if (!playing || index != audioIndex) {
                    audioPlayer.pause();
                }
                publishState();
            }
        }
    };

    /**
     * Opens the session and starts the speech engine; reading starts once the engine is ready.
     */
    public void connect(Context context) {
        // Calling connect again while a session exists does nothing.
        if (session != null) {
            return;
        }
        this.context = context;
        session = new MediaSessionCompat(context, "Listen");
        session.setCallback(transport);
        session.setActive(true);
        // The controller comes from this session, so getTransportControls drives the transport of
        // this same object.
        controller = session.getController();
        createSpeech();
        audioFocus = new AudioFocusManager(context);
        audioFocus.setCallStateCallback(new AudioFocusManager.CallStateCallback() {
            @Override
            public void onCallActiveChanged(boolean isActive) {
                // An active call pauses playback only if it is currently playing; nothing resumes
                // it when the call ends.
                if (isActive && playing) {
                    pause();
                }
            }
        });
        isConnected.setValue(Boolean.TRUE);
        publishState();
    }

    /** Starts the speech engine; it reports through onSpeechInit. */
    void createSpeech() {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(final int status) {
                // onInit may arrive on any thread; it is run directly on the main thread or posted
                // there, because onSpeechInit sets LiveData.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onSpeechInit(status);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSpeechInit(status);
                    }
                });
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(final String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The utterance id maps back to the item index. An id that cannot be read
                        // gives -1, which never matches index, so it is ignored.
                        onItemDone(utteranceIndex(utteranceId));
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On an error playback stops, but the index stays, so play retries the
                        // same item.
                        playing = false;
                        publishState();
                    }
                });
            }
        });
    }

    void onSpeechInit(int status) {
        // The engine was shut down before it reported, so its result is dropped.
        if (textToSpeech == null) {
            return;
        }
        ttsReady = status == TextToSpeech.SUCCESS;
        if (ttsReady && englishForced) {
            textToSpeech.setLanguage(Locale.ENGLISH);
        }
        speechReady.setValue(ttsReady);
        // If play was pressed before the engine was ready, the current item is read now.
        if (ttsReady && playing) {
            speakCurrent();
        }
    }

    public void disconnect() {
        playing = false;
        // Removing every pending message and callback, including recordingTick and posted speech
        // results, means nothing touches the state after teardown.
        handler.removeCallbacksAndMessages(null);
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        releaseAudio();
        if (audioFocus != null && context != null) {
            audioFocus.abandonFocus(context);
        }
        if (session != null) {
            session.setActive(false);
            session.release();
            session = null;
            controller = null;
        }
        isConnected.setValue(Boolean.FALSE);
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        // This is null before connect and after disconnect.
        return controller != null ? controller.getTransportControls() : null;
    }

    public void sendCommand(String command, Bundle args) {
        if (COMMAND_TTS_FORCE_ENGLISH.equals(command)) {
            englishForced = true;
            // A ready engine switches language in place. Otherwise the engine is recreated, and
            // onSpeechInit applies English once it starts.
            if (textToSpeech != null && ttsReady) {
                textToSpeech.setLanguage(Locale.ENGLISH);
            } else if (context != null) {
                // the speech data was just installed or checked: the engine starts again
                if (textToSpeech != null) {
                    textToSpeech.shutdown();
                }
                createSpeech();
            }
        } else if (controller != null) {
            // Any other command is passed to the session through the controller; with no session
            // it is dropped.
            controller.sendCommand(command, args, null);
        }
    }

    /**
     * Replaces the queue of texts; playback starts again at the first.
     */
    public void setQueue(List<String> newTitles, List<String> newTexts) {
        setQueue(newTitles, newTexts, null);
    }

    /**
     * Replaces the queue: the titles, the texts spoken and the articles (null where unknown).
     */
    public void setQueue(List<String> newTitles, List<String> newTexts, List<Article> newArticles) {
        // Current speech stops and the recording is released before the lists change, because the
        // index goes back to 0 and old callbacks must not match the new queue.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        releaseAudio();
        titles.clear();
        // The title and text lists must not be null, since addAll would throw.
        titles.addAll(newTitles);
        texts.clear();
        texts.addAll(newTexts);
        articles.clear();
        if (newArticles != null) {
            articles.addAll(newArticles);
        }
        index = 0;
        // While playing, reading carries on at the first item of the new queue.
        if (playing) {
            speakCurrent();
        } else {
            publishState();
        }
    }

    public void play() {
        // With an empty queue play is ignored and playing stays false.
        if (texts.isEmpty()) {
            return;
        }
        playing = true;
        if (audioFocus != null && context != null) {
            // Only permanent or transient loss of focus pauses playback; any other focus change
            // leaves playback as it is.
            audioFocus.requestFocus(context, new AudioFocusManager.AudioFocusCallback() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        pause();
                    }
                }
            });
        }
        // A recording already loaded for this item resumes where it was. Anything else goes
        // through speakCurrent, which reloads a recording from its start.
        if (audioPlayer != null && audioIndex == index && audioPrepared) {
            audioPlayer.start();
            publishState();
        } else {
            speakCurrent();
        }
    }

    public void pause() {
        playing = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        publishState();
    }

    public void skipTo(int newIndex) {
        // An index out of range is ignored, so skipping to the next item on the last one, or to
        // the previous item on the first, does nothing.
        if (newIndex < 0 || newIndex >= texts.size()) {
            return;
        }
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        if (audioPlayer != null) {
            // The player is only paused, not released; if the new item has a recording,
            // playRecording resets the same player.
            audioPlayer.pause();
        }
        index = newIndex;
        if (playing) {
            speakCurrent();
        } else {
            publishState();
        }
    }

    public void setSpeed(float newSpeed) {
        speed = newSpeed;
        if (textToSpeech != null) {
            textToSpeech.setSpeechRate(newSpeed);
        }
        if (audioPlayer != null) {
            // The player gets the speed times a hundred, rounded: 1.25 gives 125.
            audioPlayer.setPlaybackSpeed(Math.round(newSpeed * 100));
        }
        publishState();
    }

    /** The article of the current item when it has a recording to play, else null. */
    Article currentRecording() {
        // articles can be shorter than texts, or empty after the two-list setQueue; past its end
        // there is no recording.
        Article article = index < articles.size() ? articles.get(index) : null;
        return article != null && article.audioUrl != null && !article.audioUrl.isEmpty() ? article : null;
    }

    /**
     * Reads the current item: plays its recording, or speaks its text once the speech engine is
     * ready (until then playing stays on and the engine's start reads it).
     */
    void speakCurrent() {
        // The state is published first, so the new index shows even when nothing can start yet.
        publishState();
        if (index >= texts.size()) {
            return;
        }
        Article recording = currentRecording();
        if (recording != null) {
            playRecording(recording);
            return;
        }
        // If the engine is not ready, playing stays true, and onSpeechInit reads the item once the
        // engine starts.
        if (textToSpeech == null || !ttsReady) {
            return;
        }
        textToSpeech.setSpeechRate(speed);
        // QUEUE_FLUSH drops any speech still queued. The id "listen-" plus the index, for example
        // "listen-3", is parsed back by utteranceIndex.
        int result = textToSpeech.speak(texts.get(index), TextToSpeech.QUEUE_FLUSH, null, "listen-" + index);
        // ERROR means speech could not even be queued, so playback stops on this item.
        if (result == TextToSpeech.ERROR) {
            playing = false;
            publishState();
        }
    }

    void playRecording(Article article) {
        if (context == null) {
            return;
        }
        // The player is created once, using the first recording's URL; later items reuse it
        // through reset and load.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(handler);
            audioPlayer.init(context, article.audioUrl, false);
        }
        audioPlayer.previewTimer.cancel();
        audioPlayer.reset();
        // audioIndex and audioPrepared are set before loading, so the prepared and completion
        // messages for this load refer to this item.
        audioIndex = index;
        audioPrepared = false;
        try {
            audioPlayer.load(context, article);
        } catch (Exception e) {
            Logger.error("MediaConnection", e);
            // A load that fails counts as finished, so reading moves on to the next item.
            onItemDone(index);
        }
    }

    void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // -1 matches no index, so loadedRecording returns null and a late AUDIO_COMPLETED is
        // ignored.
        audioIndex = -1;
        audioPrepared = false;
    }

    static int utteranceIndex(String utteranceId) {
        try {
            // substring(7) skips the seven characters of "listen-": "listen-12" gives 12, while
            // "listen-x" or any other prefix gives -1.
            return utteranceId != null && utteranceId.startsWith("listen-") ? Integer.parseInt(utteranceId.substring(7)) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * An item finished (its text was spoken, or its recording or preview ended): the next one is
     * read while playing; after the last, playing stops. An item that is not the current one any
     * more (stopped by pause or a skip) changes nothing.
     */
    void onItemDone(int doneIndex) {
        if (doneIndex != index || !playing) {
            return;
        }
        // With three texts and the index at 1, item 2 is read next. With the index at 2, playing
        // stops and the index stays at 2.
        if (index + 1 < texts.size()) {
            index++;
            speakCurrent();
        } else {
            playing = false;
            publishState();
        }
    }

    /** While a recording plays, its position is published again each second. */
    final Runnable recordingTick = new Runnable() {
        @Override
        public void run() {
            // Each run calls publishState, which posts this runnable again, so it repeats every
            // second for as long as a loaded recording plays.
            publishState();
        }
    };

    /** The current item's recording when it is loaded in the audio player, else null. */
    AudioPlayer loadedRecording() {
        // The player must hold the current item and be prepared; while it is loading, or after a
        // skip, positions fall back to the per-text scheme.
        return audioPlayer != null && audioIndex == index && audioPrepared ? audioPlayer : null;
    }

    /**
     * Positions and lengths are in milliseconds: those of the recording being played (its preview
     * for a listener without full access), else a second for each text, the position at its index.
     */
    void publishState() {
        final AudioPlayer recording = loadedRecording();
        // Without a recording the position is one second per item: index 4 gives 4000 ms.
        final long[] position = {index * 1000L};
        if (recording != null) {
            // The callback writes into a one-element array, because an anonymous class can only
            // capture effectively final locals.
            new PositionLimitFunction(recording, new Function1<Long, Unit>() {
                @Override
                public Unit invoke(Long limited) {
                    position[0] = limited;
                    return Unit.INSTANCE;
                }
            }).invoke(recording.getCurrentPosition());
        }
        // The old tick is removed first, so at most one is ever pending; pausing therefore stops
        // the ticking.
        handler.removeCallbacks(recordingTick);
        if (recording != null && playing) {
            handler.postDelayed(recordingTick, 1000);
        }
        // Playing gives PLAYING; stopped with an empty queue gives NONE; stopped with items gives
        // PAUSED.
        int state = playing ? PlaybackStateCompat.STATE_PLAYING
                : (texts.isEmpty() ? PlaybackStateCompat.STATE_NONE : PlaybackStateCompat.STATE_PAUSED);
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP;
        PlaybackStateCompat playback = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setActiveQueueItemId(index)
                .setState(state, position[0], speed)
                .build();
        if (session != null) {
            session.setPlaybackState(playback);
        }
        playbackState.setValue(playback);
        // Metadata is published only when the index has a title, since titles may be shorter than
        // texts.
        if (index < titles.size()) {
            MediaMetadataCompat current = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, titles.get(index))
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, index + 1)
                    .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, texts.size())
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, recording != null ? recording.getDuration() : texts.size() * 1000L)
                    .build();
            if (session != null) {
                session.setMetadata(current);
            }
            metadata.setValue(current);
        }
    }

    final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            play();
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            // Stop only pauses; the session and the queue stay.
            pause();
        }

        @Override
        public void onSkipToNext() {
            // skipTo checks the bounds, so these do nothing at either end of the queue.
            skipTo(index + 1);
        }

        @Override
        public void onSkipToPrevious() {
            skipTo(index - 1);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            skipTo((int) id);
        }

        /**
         * A position in the recording being played, else in the texts (a second each).
         */
        @Override
        public void onSeekTo(long position) {
            AudioPlayer recording = loadedRecording();
            if (recording != null) {
                recording.seekTo(position);
                publishState();
            } else {
                // Without a recording, 2500 ms selects item 2.
                skipTo((int) (position / 1000));
            }
        }
    }
}
