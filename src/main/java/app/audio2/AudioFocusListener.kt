package app.audio2

import android.media.AudioManager

/**
 * Hands the changes of the audio focus that was asked for on to the player's callback.
 */
internal class AudioFocusListener(private val callback: AudioFocusManager.AudioFocusCallback) :
    AudioManager.OnAudioFocusChangeListener {

    /**
     * Every focus change passes through unchanged; the callback decides what it means.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        callback.onAudioFocusChange(focusChange)
    }
}
