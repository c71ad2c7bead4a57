/*
 * Wraps a position callback so that, without full article access, reported positions never exceed
 * the 15000 ms preview end.
 */
package app.audio;

import articles.Article;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class PositionLimitFunction extends Lambda implements Function1 {
    public final AudioPlayer player;
    public final Function1<Long, Unit> callback;

    public PositionLimitFunction(AudioPlayer audioPlayer, Function1<? super Long, Unit> callback) {
        super(1);
        this.player = audioPlayer;
        this.callback = (Function1<Long, Unit>) callback;
    }

    /**
     * The argument arrives as a boxed Number read as milliseconds; unlike isPreviewOnly, the track
     * duration is not consulted here.
     */
    public Object invoke(Object obj) {
        long longValue = ((Number) obj).longValue();
        Article article = this.player.article;
        // Positions past the 15-second preview are reported as the preview end.
        if (!(article == null || article == null || article.access == null || article.access.hasFullAccess())) {
            boolean beyondPreview = true;
            // Worked: 20000 is reported as 15000, while 15000 and 9000 pass through unchanged.
            if (longValue <= 15000) {
                beyondPreview = false;
            }
            if (beyondPreview) {
                this.callback.invoke(Long.valueOf(15000));
                return Unit.INSTANCE;
            }
        }
        this.callback.invoke(Long.valueOf(longValue));
        return Unit.INSTANCE;
    }
}
