/*
 * Turns seek-bar drags into single text-scale steps. Only user-driven changes are handled. The bar
 * position is converted to an offset from its midpoint and compared with the scale held by the
 * FontSettingsMenu settings. The stored scale then moves one step toward it within -3..3, and a
 * FontScaleChangedEvent is published. The bar is then snapped to the stored scale's position, so
 * each progress callback advances at most one step.
 */
package app.ui.callbacks;

import android.widget.SeekBar;

import app.config2.AppSettings;
import app.di.AppServices;
import events.ReadingEvents;
import bus.EventBus;
import base.PreferenceUtils;

public final class FontScaleSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SeekBar seekBar;
    public final FontSettingsMenu settings;

    public FontScaleSeekListener(SeekBar seekBar, FontSettingsMenu settings) {
        this.seekBar = seekBar;
        this.settings = settings;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The setProgress call at the end fires this callback again with fromUser false, and this
        // check makes that call do nothing.
        if (fromUser) {
            // Example: max 6 gives midpoint 3, so progress 5 yields delta 2 and progress 1 yields
            // -2.
            int delta = progress - (this.seekBar.getMax() + 1) / 2;
            if (delta < this.settings.fontSettings.getTextScale()) {
                AppSettings settings = AppServices.getInstance().getNetworkManager();
                int prevValue = settings.getTextScale();
                if (prevValue > -3) {
                    int newScale = prevValue - 1;
                    PreferenceUtils.putInt(settings.preferences, "text_view_scale_native", newScale);
                    EventBus eventBus = EventBus.instance;
                    eventBus.subject.publish(new ReadingEvents.FontScaleChangedEvent());
                }
            } else if (delta > this.settings.fontSettings.getTextScale()) {
                AppSettings settings3 = AppServices.getInstance().getNetworkManager();
                int prevValue2 = settings3.getTextScale();
                if (prevValue2 < 3) {
                    int newScale = prevValue2 + 1;
                    PreferenceUtils.putInt(settings3.preferences, "text_view_scale_native", newScale);
                    EventBus eventBus2 = EventBus.instance;
                    eventBus2.subject.publish(new ReadingEvents.FontScaleChangedEvent());
                }
            }
            SeekBar progressBar = this.seekBar;
            int midpoint = (progressBar.getMax() + 1) / 2;
            // Snapping back means a jump from 0 to 6 still moves the scale by only one step per
            // callback.
            progressBar.setProgress(this.settings.fontSettings.getTextScale() + midpoint);
        }
    }

    /**
     * Touch start and stop need no work, since changes are applied on each progress callback.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
