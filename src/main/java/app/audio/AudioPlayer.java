/*
 * Wraps a single Android MediaPlayer behind the Player contract and limits playback to a 15-second
 * preview when the current article lacks full access. Callers run init once to create and wire the
 * MediaPlayer, then load to set the source and prepare asynchronously. The prepared callback
 * starts playback, applies the stored speed and notifies the handler. PreviewTimer polls the
 * position and forces a stop at 15000 ms; start, seekTo, pause and release start or cancel it.
 * Lifecycle events reach the owner only as message codes sent to the injected Handler.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.di.AppServices;

import articles.Article;

import io.reactivex.disposables.Disposable;

public final class AudioPlayer implements Player, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Set by load before preparing, so isPreviewOnly and PositionLimitFunction see the current
     * article when playback begins.
     */
    public Article article;
    /**
     * Null until init runs; most methods skip the call or swallow the failure while it is null.
     */
    public MediaPlayer mediaPlayer;
    public Disposable disposable;
    public final CountDownTimer previewTimer;
    /**
     * Receives the completion and prepared message codes; PlayerErrorListener also posts its error
     * code through it.
     */
    public final Handler handler;
    /**
     * Percentage of normal speed: 100, the constructor value, means 1.0x.
     */
    public int playbackSpeed;

    // Stops playback once the 15-second preview position is reached.
    public static final class PreviewTimer extends CountDownTimer {
        public final AudioPlayer player;

        public PreviewTimer(AudioPlayer audioPlayer) {
            // A 16 s window ticking every 500 ms, so the 15000 ms position is checked about twice
            // a second and playback can run up to about half a second past it.
            super(16000, 500);
            this.player = audioPlayer;
        }

        /**
         * A window that runs out without reaching 15000 ms just stops checking until start or
         * seekTo runs the timer again.
         */
        public void onFinish() {
        }

        public void onTick(long millisUntilFinished) {
            // Compares the absolute track position, not elapsed time, so after a seek to 14000 ms
            // playback stops about one second later.
            if (this.player.getCurrentPosition() >= 15000) {
                cancel();
                MediaPlayer mediaPlayer = this.player.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                // MediaPlayer.stop does not fire the completion listener, so completion is
                // reported by hand and sends the same handler message as a natural end.
                MediaPlayer completed = this.player.mediaPlayer;
                if (completed != null) {
                    this.player.onCompletion(completed);
                }
            }
        }
    }

    public AudioPlayer(Handler handler2) {
        this.handler = handler2;
        this.playbackSpeed = 100;
        this.previewTimer = new PreviewTimer(this);
    }

    // Without full access to the article, only the first 15 seconds of a longer track are playable.
    public final boolean isPreviewOnly() {
        Article article = this.article;
        boolean previewOnly = true;
        // Worked: no full access and a 120000 ms track gives true; a 10000 ms track, a null access
        // object, a null article or no MediaPlayer gives false.
        if (!(article == null || (article == null || article.access == null || article.access.hasFullAccess()))) {
            if ((this.mediaPlayer == null ? 0 : (long) this.mediaPlayer.getDuration()) > 15000) {
                return previewOnly;
            }
        }
        previewOnly = false;
        return previewOnly;
    }

    public void load(Context context, Article article) throws Exception {
        this.article = article;
        // Only stores the article unless init has created the MediaPlayer; setDataSource also
        // needs the player idle, that is fresh or after reset.
        if (this.mediaPlayer != null) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(context, Uri.parse(article.audioUrl));
            }
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                // Returns at once; onPrepared runs when preparation finishes.
                mediaPlayer2.prepareAsync();
            }
        }
    }

    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        this.handler.sendMessage(Message.obtain(null, 102));
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        if (isPreviewOnly()) {
            this.previewTimer.start();
        }
        try {
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.start();
            }
        } catch (Throwable unused) {
        }
        // The speed kept by the network manager is applied to every newly prepared track,
        // replacing any earlier setPlaybackSpeed value.
        setPlaybackSpeed(AppServices.getInstance().getNetworkManager().getPlaybackSpeed());
        this.handler.sendMessage(Message.obtain(null, 105));
    }

    public long getCurrentPosition() {
        long position = 0;
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            // With no player this throws and is caught, like an illegal-state error, giving 0.
            position = (long) mediaPlayer.getCurrentPosition();
        } catch (Throwable unused) {
        }
        return position;
    }

    public long getDuration() {
        if (isPreviewOnly()) {
            // Callers see a 15 s track instead of the full length.
            return 15000;
        }
        long duration = 0;
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            duration = (long) mediaPlayer.getDuration();
        } catch (Throwable unused) {
        }
        return duration;
    }

    public int getPlaybackSpeed() {
        return this.playbackSpeed;
    }

    public void init(Context context, String str, boolean isVideo) {
        // Repeated calls keep the first player and its listeners.
        if (this.mediaPlayer == null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            this.mediaPlayer = mediaPlayer;
            mediaPlayer.setAudioStreamType(3);
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            if (mediaPlayer2 != null) {
                mediaPlayer2.setWakeMode(context, 1);
            }
            MediaPlayer mediaPlayer3 = this.mediaPlayer;
            if (mediaPlayer3 != null) {
                mediaPlayer3.setOnErrorListener(new PlayerErrorListener(this));
            }
            MediaPlayer mediaPlayer4 = this.mediaPlayer;
            if (mediaPlayer4 != null) {
                mediaPlayer4.setOnCompletionListener(this);
            }
            MediaPlayer mediaPlayer5 = this.mediaPlayer;
            if (mediaPlayer5 != null) {
                mediaPlayer5.setOnPreparedListener(this);
            }
            MediaPlayer mediaPlayer6 = this.mediaPlayer;
            if (mediaPlayer6 != null) {
                mediaPlayer6.setOnBufferingUpdateListener(this);
            }
        }
    }

    public boolean isPlaying() {
        boolean playing;
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            playing = mediaPlayer.isPlaying();
        } catch (Throwable unused) {
            playing = false;
        }
        return playing;
    }

    public void pause() {
        // Cancelled so the 16 s window does not lapse while paused; start runs it again.
        this.previewTimer.cancel();
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Throwable unused) {
        }
    }

    public void release() {
        // Cancelled first so a pending tick cannot call stop on the released player.
        this.previewTimer.cancel();
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable unused) {
        }
    }

    public void reset() {
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Throwable unused) {
        }
    }

    public void seekTo(long position) {
        if (isPreviewOnly()) {
            // A fresh 16 s window starts after each jump, so a seek late in the old window is
            // still caught at 15000 ms.
            this.previewTimer.cancel();
            this.previewTimer.start();
        }
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) position);
            }
        } catch (Throwable unused) {
        }
    }

    public void setPlaybackSpeed(int speed) {
        // Stored even when it cannot be applied, so getPlaybackSpeed returns the last requested
        // value.
        this.playbackSpeed = speed;
        // PlaybackParams exists only from API 23; on older devices the speed is only recorded.
        if (Build.VERSION.SDK_INT >= 23) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null && this.mediaPlayer != null) {
                try {
                    // Percent becomes a factor, e.g. 150 gives 1.5f; an IllegalStateException
                    // leaves the player's speed unchanged.
                    mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed * 1.0f / 100));
                } catch (IllegalStateException unused) {
                }
            }
        }
    }

    public void start() {
        // CountDownTimer.start restarts the full window, so each resume gets 16 s to reach the
        // preview limit.
        if (isPreviewOnly()) {
            this.previewTimer.start();
        }
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Throwable unused) {
        }
    }
}
