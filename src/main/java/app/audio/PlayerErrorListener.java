/*
 * MediaPlayer error callback for AudioPlayer that acts only on the error pair 1 and -1.
 */
package app.audio;

import android.media.MediaPlayer;
import android.os.Message;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer player;

    public PlayerErrorListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AudioPlayer audioPlayer = this.player;
        boolean handled = true;
        // For that pair the player is reset, message 101 is posted and false is returned; any
        // other error returns true and is left alone.
        if (what == 1 && extra == -1) {
            handled = false;
            mediaPlayer.reset();
            audioPlayer.handler.sendMessage(Message.obtain(null, 101));
        }
        return handled;
    }
}
