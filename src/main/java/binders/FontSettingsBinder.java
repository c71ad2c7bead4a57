package binders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView;

import autodownload.DownloadModel;
import io.reactivex.functions.Consumer;

/**
 * Puts a stream's values into a view: a download's progress into its progress view (ring and
 * state icon), or an item's title into a My Library cell.
 */
public final class FontSettingsBinder implements Consumer<Object> {
    public final int kind;
    public final View view;

    public FontSettingsBinder(DownloadProgressView view) {
        this.kind = 0;
        this.view = view;
    }

    public FontSettingsBinder(MyLibraryListItemView view) {
        this.kind = 1;
        this.view = view;
    }

    public FontSettingsBinder(MyLibraryThumbnailView view) {
        this.kind = 2;
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        if (kind == 0) {
            bindProgress((DownloadModel.Progress) value);
        } else {
            TextView title = view.findViewById(R.id.title);
            if (title != null) {
                title.setText(value == null ? "" : String.valueOf(value));
            }
        }
    }

    private void bindProgress(DownloadModel.Progress progress) {
        ProgressBar bar = view.findViewById(R.id.item_download_progress);
        ImageView icon = view.findViewById(R.id.item_state);
        boolean downloading = progress.state == DownloadModel.State.DOWNLOADING || progress.state == DownloadModel.State.PAUSED;
        if (bar != null) {
            bar.setVisibility(downloading ? View.VISIBLE : View.GONE);
            bar.setIndeterminate(progress.state == DownloadModel.State.DOWNLOADING && progress.percent == 0);
            bar.setMax(100);
            bar.setProgress(progress.percent);
        }
        if (icon != null) {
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
