/*
 * Handles the font-size step buttons next to a seek bar. Action 0 raises the stored text scale by
 * one and any other action lowers it by one, keeping it within -3 to 3. Each change is written to
 * the text_view_scale_native preference and announced with a FontScaleChangedEvent on the event
 * bus. After every click the seek bar is moved to its midpoint plus the current scale, including
 * clicks the limit blocked.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.SeekBar;

import app.config2.AppSettings;
import app.di.AppServices;
import events.ReadingEvents;
import bus.EventBus;

public final class FontScaleButtonHandler implements View.OnClickListener {
    public final int action;
    public final SeekBar seekBar;

    public FontScaleButtonHandler(SeekBar seekBar, int action) {
        this.action = action;
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                SeekBar seekBar = this.seekBar;
                AppSettings settings = AppServices.getInstance().getNetworkManager();
                int prevValue = settings.getTextScale();
                // At 3 the click leaves the setting alone and publishes nothing, but the bar below
                // still resyncs.
                if (prevValue < 3) {
                    int nextValue = prevValue + 1;
                    settings.preferences.edit().putInt("text_view_scale_native", nextValue).apply();
                    EventBus eventBus = EventBus.instance;
                    eventBus.subject.publish(new ReadingEvents.FontScaleChangedEvent());
                }
                // Scale is stored as an offset from the bar's midpoint: with max 6, (6 + 1) / 2 =
                // 3, so scales -3..3 map to progress 0..6.
                int max = (seekBar.getMax() + 1) / 2;
                AppSettings settings3 = AppServices.getInstance().getNetworkManager();
                seekBar.setProgress(max + settings3.getTextScale());
            }
            break;
            default: {
                SeekBar seekBar2 = this.seekBar;
                AppSettings settings4 = AppServices.getInstance().getNetworkManager();
                int prevValue = settings4.getTextScale();
                // -3 is the floor, mirroring the ceiling of 3 in the other branch.
                if (prevValue > -3) {
                    int nextValue = prevValue - 1;
                    settings4.preferences.edit().putInt("text_view_scale_native", nextValue).apply();
                    EventBus eventBus2 = EventBus.instance;
                    eventBus2.subject.publish(new ReadingEvents.FontScaleChangedEvent());
                }
                int midpoint = (seekBar2.getMax() + 1) / 2;
                AppSettings settings6 = AppServices.getInstance().getNetworkManager();
                seekBar2.setProgress(midpoint + settings6.getTextScale());
            }
            break;
        }
    }
}
