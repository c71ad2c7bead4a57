/*
 * Turns taps on the Listen screen's buttons into playback actions: the close button leaves the
 * screen, and every other button acts on the view model's media connection. One listener is made
 * per button with its kind, and onClick branches on that kind. Play, pause and skip go through the
 * connection's session callback. Seeking goes through its audio player, and a speed change is
 * pushed to both the connection and the view model's speed value so the displayed speed follows.
 */
package app.radio;

import android.content.DialogInterface;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.calgarysun.market2.R;

import java.util.ArrayList;
import java.util.List;

import articles.Article;
import viewmodel.RadioViewModel;

/**
 * Buttons of the Listen screen, by kind: 0 close, 1 the table of contents (a tap reads that
 * article), 2 play or pause, 3 next article, 4 previous article, 5 forward and 6 back by 15
 * seconds in the article's recording, 7 the next reading speed (1, 1.25, 1.5, 2, 0.75 times). The buttons
 * call the media session's transport directly.
 */
public final class ControllerClickListener implements View.OnClickListener {
    /**
     * The order is the cycle of the speed button: each tap moves to the next entry and wraps from
     * 0.75 back to 1.
     */
    public static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f, 0.75f};

    public final RadioViewController controller;
    public final int kind;

    public ControllerClickListener(RadioViewController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        RadioViewController c = controller;
        RadioViewModel vm = c.viewModel;
        if (kind == 0) {
            // Pops this screen off its router; only when a router exists and refuses the pop does
            // the controller finish. With no router, nothing happens.
            if (c.getRouter() != null && !c.getRouter().popController(c)) {
                c.finish();
            }
            return;
        }
        // Every kind past close needs the view model, so a tap before it is set is ignored.
        if (vm == null) {
            return;
        }
        // the screen's buttons drive the media session's transport in this process
        MediaSessionCompat.Callback transport = vm.mediaConnection.transport;
        switch (kind) {
            case 1:
                showContents(c, vm);
                return;
            case 2:
                // A null or false playing value counts as not playing, so the tap starts playback.
                if (Boolean.TRUE.equals(vm.isPlaying.getValue())) {
                    transport.onPause();
                } else {
                    transport.onPlay();
                }
                return;
            case 3:
                transport.onSkipToNext();
                return;
            case 4:
                transport.onSkipToPrevious();
                return;
            case 5:
            case 6: {
                // within the article's recording (a preview still ends at its limit)
                app.audio.AudioPlayer player = vm.mediaConnection.audioPlayer;
                // Seeks only when the player holds the recording of the article now selected;
                // otherwise the tap does nothing.
                if (player != null && vm.mediaConnection.audioIndex == vm.mediaConnection.index) {
                    // The start is clamped but the end is not: at 10000 ms, back gives max(0,
                    // -5000) = 0.
                    player.seekTo(Math.max(0, player.getCurrentPosition() + (kind == 5 ? 15000 : -15000)));
                }
                return;
            }
            default: {
                Float speed = vm.playbackSpeed.getValue();
                float next = SPEEDS[0];
                for (int i = 0; i < SPEEDS.length; i++) {
                    // Floats are matched within 0.01 rather than with ==. At 1.5 the match is i =
                    // 2, so next is 2. At 0.75 it is i = 4, so next is SPEEDS[0] = 1. A null or
                    // unlisted speed keeps next at 1.
                    if (speed != null && Math.abs(SPEEDS[i] - speed) < 0.01f) {
                        next = SPEEDS[(i + 1) % SPEEDS.length];
                        break;
                    }
                }
                vm.mediaConnection.setSpeed(next);
                vm.playbackSpeed.setValue(next);
            }
        }
    }

    private static void showContents(final RadioViewController c, final RadioViewModel vm) {
        View view = c.getView();
        List<Article> articles = vm.articles.getValue();
        // No dialog without a view for its context or without articles to list.
        if (view == null || articles == null || articles.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>(new ArticlesMapper<Article>().apply(articles));
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.table_of_contents)
                .setItems(titles.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tapped row's position is the index passed to skipTo, and playback
                        // then starts from that article.
                        vm.mediaConnection.skipTo(which);
                        vm.mediaConnection.play();
                    }
                })
                .show();
    }
}
