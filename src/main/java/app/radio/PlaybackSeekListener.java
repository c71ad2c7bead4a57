/*
 * Sends seek commands to the media session when the user drags the playback seek bar. The
 * transport controls are read from the controller's view model on each change. Bar progress counts
 * seconds, scaled to the milliseconds that seekTo takes.
 */
package app.radio;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RadioViewController controller;

    public PlaybackSeekListener(RadioViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code reports fromUser as false, so only drags seek and position
        // updates cannot feed back into a seek.
        if (fromUser) {
            MediaControllerCompat.TransportControls controls = controller.viewModel.getTransportControls();
            // When the controls are null the bar still moves but no seek is sent.
            if (controls != null) {
                // For example, progress 90 becomes seekTo(90000), ninety seconds in.
                controls.seekTo(progress * 1000);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
