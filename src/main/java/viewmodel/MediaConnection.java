package viewmodel;

import android.content.Context;
import android.os.Bundle;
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

/**
 * The app's own media session for Listen: it reads a queue of texts aloud through Android's
 * TextToSpeech, one after the other, and reports its playback state and the current text's
 * metadata. The screen drives it through the session's transport controls.
 */
public class MediaConnection {
    public static final String COMMAND_TTS_FORCE_ENGLISH = "COMMAND_TTS_FORCE_ENGLISH";

    public final MutableLiveData<PlaybackStateCompat> playbackState = new MutableLiveData<>();
    public final MutableLiveData<MediaMetadataCompat> metadata = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isConnected = new MutableLiveData<>(Boolean.FALSE);

    public final List<String> titles = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public int index;
    public boolean playing;
    public float speed = 1f;

    public MediaSessionCompat session;
    public MediaControllerCompat controller;
    public TextToSpeech textToSpeech;
    public boolean ttsReady;

    /**
     * Opens the session and starts the speech engine.
     */
    public void connect(Context context) {
        if (session != null) {
            return;
        }
        session = new MediaSessionCompat(context, "Listen");
        session.setCallback(new SessionCallback());
        session.setActive(true);
        controller = session.getController();
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS && playing) {
                    speakCurrent();
                }
            }
        });
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                if (playing && index + 1 < texts.size()) {
                    index++;
                    speakCurrent();
                } else {
                    playing = false;
                    publishState();
                }
            }

            @Override
            public void onError(String utteranceId) {
                playing = false;
                publishState();
            }
        });
        isConnected.postValue(Boolean.TRUE);
        publishState();
    }

    public void disconnect() {
        playing = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        if (session != null) {
            session.setActive(false);
            session.release();
            session = null;
            controller = null;
        }
        isConnected.postValue(Boolean.FALSE);
    }

    public MediaControllerCompat.TransportControls getTransportControls() {
        return controller != null ? controller.getTransportControls() : null;
    }

    public void sendCommand(String command, Bundle args) {
        if (COMMAND_TTS_FORCE_ENGLISH.equals(command)) {
            if (textToSpeech != null) {
                textToSpeech.setLanguage(Locale.ENGLISH);
            }
        } else if (controller != null) {
            controller.sendCommand(command, args, null);
        }
    }

    /**
     * Replaces the queue of texts; playback starts again at the first.
     */
    public void setQueue(List<String> newTitles, List<String> newTexts) {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        titles.clear();
        titles.addAll(newTitles);
        texts.clear();
        texts.addAll(newTexts);
        index = 0;
        publishState();
    }

    public void play() {
        if (texts.isEmpty()) {
            return;
        }
        playing = true;
        speakCurrent();
    }

    public void pause() {
        playing = false;
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
        publishState();
    }

    public void skipTo(int newIndex) {
        if (newIndex < 0 || newIndex >= texts.size()) {
            return;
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
        publishState();
    }

    /**
     * Speaks the current text. An engine that is not ready yet answers ERROR; playing stays on and
     * the text is spoken once the engine reports it is ready.
     */
    void speakCurrent() {
        publishState();
        if (textToSpeech == null || index >= texts.size()) {
            return;
        }
        textToSpeech.setSpeechRate(speed);
        int result = textToSpeech.speak(texts.get(index), TextToSpeech.QUEUE_FLUSH, null, "listen-" + index);
        ttsReady = result != TextToSpeech.ERROR;
    }

    void publishState() {
        int state = playing ? PlaybackStateCompat.STATE_PLAYING
                : (texts.isEmpty() ? PlaybackStateCompat.STATE_NONE : PlaybackStateCompat.STATE_PAUSED);
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_STOP;
        PlaybackStateCompat playback = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setActiveQueueItemId(index)
                .setState(state, index, speed)
                .build();
        if (session != null) {
            session.setPlaybackState(playback);
        }
        playbackState.postValue(playback);
        if (index < titles.size()) {
            MediaMetadataCompat current = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, titles.get(index))
                    .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, index + 1)
                    .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, texts.size())
                    .build();
            if (session != null) {
                session.setMetadata(current);
            }
            metadata.postValue(current);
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
            pause();
        }

        @Override
        public void onSkipToNext() {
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
         * Positions are text indexes in seconds (the seek bar's maximum is the number of texts).
         */
        @Override
        public void onSeekTo(long position) {
            skipTo((int) (position / 1000));
        }
    }
}
