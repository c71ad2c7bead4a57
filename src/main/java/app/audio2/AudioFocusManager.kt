/*
 * Tracks phone call state and holds at most one audio focus request for music playback. On
 * construction it registers a call-state listener with the telephony service and forwards each
 * change to callStateCallback as a single ringing-or-in-call flag. requestFocus drops any earlier
 * focus listener before requesting gain on the music stream. abandonFocus releases the listener
 * and clears the field, so both calls can be repeated safely in either order.
 */
package app.audio2

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.handlers.ErrorReporter

internal class AudioFocusManager(private val context: Context) {

    var telephonyManager: TelephonyManager? = null
        private set
    
    var focusListener: AudioManager.OnAudioFocusChangeListener? = null
        private set

    var callStateCallback: CallStateCallback? = null

    interface CallStateCallback {
        fun onCallActiveChanged(isActive: Boolean)
    }

    interface AudioFocusCallback {
        fun onAudioFocusChange(focusChange: Int)
    }

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            // Values 1 and 2 are TelephonyManager's ringing and off-hook states, so both report an
            // active call and idle (0) reports false.
            val active = (state == 1 || state == 2)
            callStateCallback?.onCallActiveChanged(active)
        }
    }

    init {
        // A failure here is only reported and disables call tracking; focus requests do not depend
        // on it.
        try {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            ErrorReporter.report("AudioServiceUtils", e)
        }
    }

    fun abandonFocus(context: Context) {
        val listener = focusListener
        if (listener != null) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(listener)
        }
        // Cleared even when nothing was held, so calling this twice is harmless.
        focusListener = null
    }

    fun requestFocus(context: Context, callback: AudioFocusCallback) {
        if (focusListener != null) {
            abandonFocus(context)
        }
        focusListener = AudioFocusListener(callback)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }
}
