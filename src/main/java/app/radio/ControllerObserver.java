/*
 * Applies one changed view model value to the Listen screen's views, choosing what to update by
 * the kind fixed at construction. ControllerObservers attaches one instance per value, so many of
 * these observers share the same controller and its view fields. Each case checks its own view for
 * null, and nothing happens while the controller has no view. Some kinds read other view model
 * values rather than the one passed in, so a change to either of two related values gives the same
 * result.
 */
package app.radio;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evsanor.calgarysun.market2.R;

import java.util.List;

import articles.Article;
import content.ContentType;
import viewmodel.RadioViewModel;

/**
 * Shows one of the Listen screen's view model values, by kind: 0 the pages, 1 the title, 2 the
 * subtitle, 3 playing, 4 loading, 5 buffering, 6 and 7 the play buttons, 8 and 9 whether there is
 * a next or previous article, 10 the speed, 11 the page, 12 the articles, 13 the current article,
 * 14 its image, 15 its title, 16 what is read, 17 the position, 18 the length, 19 the buffered part.
 * Positions and lengths come in milliseconds; the seek bar and the elapsed time show seconds.
 */
public final class ControllerObserver implements Observer<Object> {
    public final RadioViewController controller;
    public final int kind;

    public ControllerObserver(RadioViewController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        RadioViewController c = controller;
        View root = c.getView();
        // Before the view exists or after it is gone there is nothing to update.
        if (root == null) {
            return;
        }
        switch (kind) {
            case 0: {
                List<?> pages = (List<?>) value;
                if (c.preview != null) {
                    c.preview.setPages(pages);
                }
                if (c.dotPager != null) {
                    // The dot count is 0 for a null list, and the current dot comes from the
                    // preview's page, or 0 without a preview.
                    c.dotPager.setPages(pages == null ? 0 : pages.size(), c.preview == null ? 0 : c.preview.getPage());
                }
                return;
            }
            case 1:
                if (c.toolbarTitle != null) {
                    // A null title clears the text instead of showing "null".
                    c.toolbarTitle.setText(value == null ? "" : value.toString());
                }
                return;
            case 2:
                // The subtitle only becomes the title's content description; a null subtitle
                // leaves the previous one.
                if (c.toolbarTitle != null && value != null) {
                    c.toolbarTitle.setContentDescription(value.toString());
                }
                return;
            case 4:
            case 5: {
                View status = root.findViewById(R.id.playback_control_status);
                RadioViewModel vm = c.viewModel;
                // Both flags are read from the view model, not from value, so the status shows
                // while either is true. For example, loading false with buffering true still gives
                // VISIBLE.
                boolean busy = vm != null && (Boolean.TRUE.equals(vm.isLoading.getValue()) || Boolean.TRUE.equals(vm.isBuffering.getValue()));
                if (status != null) {
                    status.setVisibility(busy ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 6: {
                ImageView play = root.findViewById(R.id.playback_control_play);
                // Only an Integer equal to BUTTON_PAUSE shows the pause icon; any other value,
                // null included, shows play.
                boolean pause = value instanceof Integer && (Integer) value == RadioViewModel.BUTTON_PAUSE;
                if (play != null) {
                    play.setImageResource(pause ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
                    play.setContentDescription(c.getString(pause ? R.string.pause : R.string.play));
                }
                return;
            }
            case 8:
                enable(root.findViewById(R.id.playback_control_next), Boolean.TRUE.equals(value));
                return;
            case 9:
                enable(root.findViewById(R.id.playback_control_prev), Boolean.TRUE.equals(value));
                return;
            case 10:
                if (c.playbackSpeedButton != null && value != null) {
                    // A speed of 1.25 is read out as "1.25x".
                    c.playbackSpeedButton.setContentDescription(value + "x");
                }
                return;
            case 11: {
                // A missing or non-Integer page falls back to page 0 for both the preview and the
                // dots.
                int index = value instanceof Integer ? (Integer) value : 0;
                if (c.preview != null) {
                    c.preview.showPage(index);
                }
                if (c.dotPager != null) {
                    c.dotPager.setCurrentItem(index);
                }
                return;
            }
            case 12:
            case 13:
                // The "n / total" label depends on both the list and the current article, so a
                // change to either rebuilds it; kind 13 also puts the value's text into the
                // preview title.
                showCurrentPosition(c);
                if (kind == 13 && c.preview != null && value != null) {
                    c.preview.setTitle(value.toString());
                }
                return;
            case 14:
                if (c.preview != null) {
                    c.preview.setImage(value == null ? null : value.toString());
                }
                return;
            case 15:
                if (c.preview != null && value != null) {
                    c.preview.setTitle(value.toString());
                }
                return;
            case 16:
                if (value instanceof ContentType) {
                    c.setupGestures((ContentType) value);
                    if (c.toolbarMasthead != null) {
                        // The masthead shows only for an issue; any other ContentType hides it. A
                        // value that is not a ContentType changes nothing.
                        c.toolbarMasthead.setVisibility(value == ContentType.ISSUE ? View.VISIBLE : View.GONE);
                    }
                }
                return;
            case 17: {
                // Integer division truncates milliseconds: 95500 gives 95 seconds. A non-Long
                // value resets the bar and the time to 0.
                int seconds = value instanceof Long ? (int) ((Long) value / 1000) : 0;
                if (c.playbackProgress != null) {
                    c.playbackProgress.setProgress(seconds);
                }
                if (c.playbackPlayed != null) {
                    c.playbackPlayed.setText(c.formatTime(seconds));
                }
                return;
            }
            case 18:
                if (c.playbackProgress != null && value instanceof Long) {
                    // The bar's maximum is in seconds like its progress, so 180000 ms becomes 180.
                    c.playbackProgress.setMax((int) ((Long) value / 1000));
                }
                return;
            case 19:
                if (c.playbackProgress != null && value instanceof Long) {
                    c.playbackProgress.setSecondaryProgress((int) ((Long) value / 1000));
                }
                return;
            // Kinds with no case here, such as 3 and 7, change nothing.
            default:
        }
    }

    private static void enable(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            // A disabled button stays visible but is drawn at 40% opacity.
            view.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /** "3 / 10": the article being read and how many there are. */
    static void showCurrentPosition(RadioViewController c) {
        RadioViewModel vm = c.viewModel;
        if (c.toolbarCurrentPosition == null || vm == null) {
            return;
        }
        List<Article> articles = vm.articles.getValue();
        Article current = vm.currentArticle.getValue();
        int total = articles == null ? 0 : articles.size();
        // indexOf matches the current article by equals. An article not in the list, or a null
        // list or article, gives -1.
        int index = articles == null || current == null ? -1 : articles.indexOf(current);
        // The shown position is 1-based: index 2 of 10 reads "3 / 10". An empty list or an unknown
        // index clears the label.
        c.toolbarCurrentPosition.setText(total == 0 || index < 0 ? "" : (index + 1) + " / " + total);
    }

    /** The transport controls, or null while the connection is not up. */
    static MediaControllerCompat.TransportControls controls(RadioViewController c) {
        return c.viewModel == null ? null : c.viewModel.getTransportControls();
    }
}
