package viewmodel;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

/**
 * Passes the media connection's news to the Listen screen's view model, by kind: 0 the playback
 * state, 1 the current text's metadata, 2 whether the connection is up.
 */
public final class ViewModelObserver implements Observer<Object> {
    public final RadioViewModel viewModel;
    public final int kind;

    public ViewModelObserver(RadioViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        // Any kind other than 0 and 1 goes to onConnected. The value must be of the type its kind
        // casts to, or a ClassCastException is thrown. A null passes every cast.
        switch (kind) {
            case 0:
                viewModel.onPlaybackState((PlaybackStateCompat) value);
                return;
            case 1:
                viewModel.onMetadata((MediaMetadataCompat) value);
                return;
            default:
                viewModel.onConnected((Boolean) value);
        }
    }
}
