/*
 * One class serves five roles, and the constructor fixes which by setting kind: 0 progress view, 1
 * list item view, 2 thumbnail view, 3 font size menu row, 4 collection loader. As a Consumer,
 * accept branches on kind. As a MenuItem2.ViewBinder, bindView reads menu and so works only for
 * kind 3. The fields of the other roles stay null, so each instance must only be used in the role
 * its kind selects.
 */
package binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;

import android.widget.SeekBar;

import com.google.gson.JsonArray;

import app.ui.callbacks.FontScaleButtonHandler;
import app.ui.callbacks.FontScaleSeekListener;
import app.ui.callbacks.FontSettingsMenu;
import appevents.ArticleCollectionsEvent;
import autodownload.DownloadModel;
import bus.EventBus;
import collections.load.ServiceCollectionLoader;
import menu.MenuItem2;
import io.reactivex.functions.Consumer;

/**
 * Puts a stream's values into a view: a download's progress into its progress view (ring and
 * state icon), or an item's title into a My Library cell. Also fills the font size row of a
 * FontSettingsMenu (kind 3: the slider, -3..3 around its middle, and the smaller and larger
 * buttons), and takes an article's collections as the service lists them after a save (kind 4, for
 * a ServiceCollectionLoader), telling the screens.
 */
public final class FontSettingsBinder implements Consumer<Object>, MenuItem2.ViewBinder {
    public final int kind;
    /**
     * Set for kinds 0 to 2 only; the value-to-view branches of accept read it.
     */
    public final View view;
    public final FontSettingsMenu menu;
    public final ServiceCollectionLoader loader;

    public FontSettingsBinder(FontSettingsMenu menu) {
        this.kind = 3;
        this.view = null;
        this.menu = menu;
        this.loader = null;
    }

    public FontSettingsBinder(ServiceCollectionLoader loader) {
        this.kind = 4;
        this.view = null;
        this.menu = null;
        this.loader = loader;
    }

    @Override
    public void bindView(View row) {
        // The row must contain the seek bar and both buttons, or a lookup yields null and the call
        // throws.
        SeekBar seekBar = row.findViewById(R.id.font_size_seekbar);
        // Max 6 gives seven steps and a middle of (6+1)/2 = 3, so a text scale of -3 maps to 0, 0
        // to 3 and 3 to 6. Values beyond that range are clamped by setProgress.
        seekBar.setMax(6);
        seekBar.setProgress((seekBar.getMax() + 1) / 2 + menu.fontSettings.getTextScale());
        // The listener gets both the seek bar and the menu, so slider moves reach the font
        // settings.
        seekBar.setOnSeekBarChangeListener(new FontScaleSeekListener(seekBar, menu));
        // Both buttons share the one seek bar; 0 goes with the larger button and 1 with the
        // smaller.
        row.findViewById(R.id.font_size_increase).setOnClickListener(new FontScaleButtonHandler(seekBar, 0));
        row.findViewById(R.id.font_size_decrease).setOnClickListener(new FontScaleButtonHandler(seekBar, 1));
    }

    public FontSettingsBinder(DownloadProgressView view) {
        this.kind = 0;
        this.view = view;
        this.menu = null;
        this.loader = null;
    }

    public FontSettingsBinder(MyLibraryListItemView view) {
        this.kind = 1;
        this.view = view;
        this.menu = null;
        this.loader = null;
    }

    public FontSettingsBinder(MyLibraryThumbnailView view) {
        this.kind = 2;
        this.view = view;
        this.menu = null;
        this.loader = null;
    }

    @Override
    public void accept(Object value) {
        // Kind 4 expects a JsonArray. The collections are replaced before the event is posted, so
        // receivers see the new list on the same collection object.
        if (kind == 4) {
            loader.collection.setCollections((JsonArray) value);
            EventBus.instance.relay.post(new ArticleCollectionsEvent(loader.collection));
        } else if (kind == 0) {
            // Kind 0 expects a DownloadModel.Progress.
            bindProgress((DownloadModel.Progress) value);
        } else {
            // Kinds 1 and 2 write the value's text into the title view; null clears it, and a
            // layout without a title is left alone.
            TextView title = view.findViewById(R.id.title);
            if (title != null) {
                title.setText(value == null ? "" : String.valueOf(value));
            }
        }
    }

    private void bindProgress(DownloadModel.Progress progress) {
        // Both views are optional; each is updated only if the layout has it.
        ProgressBar bar = view.findViewById(R.id.item_download_progress);
        ImageView icon = view.findViewById(R.id.item_state);
        // PAUSED counts as downloading, so the bar stays visible at its last percent.
        boolean downloading = progress.state == DownloadModel.State.DOWNLOADING || progress.state == DownloadModel.State.PAUSED;
        if (bar != null) {
            bar.setVisibility(downloading ? View.VISIBLE : View.GONE);
            // Indeterminate only while downloading at 0 percent; at 40 the bar shows 40 of 100.
            bar.setIndeterminate(progress.state == DownloadModel.State.DOWNLOADING && progress.percent == 0);
            bar.setMax(100);
            bar.setProgress(progress.percent);
        }
        if (icon != null) {
            // Pause icon while downloading, play icon while paused, hidden once downloaded; any
            // other state shows the download icon.
            switch (progress.state) {
                case DOWNLOADING:
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(android.R.drawable.ic_media_pause);
                    break;
                case PAUSED:
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(android.R.drawable.ic_media_play);
                    break;
                case DOWNLOADED:
                    icon.setVisibility(View.GONE);
                    break;
                default:
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(android.R.drawable.stat_sys_download);
                    break;
            }
        }
    }
}
