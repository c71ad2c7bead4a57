/*
 * Builds a staggered entrance for a jagged grid of views. computeTotalDuration must run first: it
 * stores the views and duration, fills a delay grid of the same shape and returns the total run
 * length. playAnimations then reads that stored state. For each non-null view it builds a scale
 * and fade set, delayed by its grid value times duration, and adds the set to the caller's
 * AnimatorSet. Calling playAnimations before computeTotalDuration throws an uninitialized-property
 * exception.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class StaggeredAnimator {

    /**
     * Set by computeTotalDuration; playAnimations throws if it was never set.
     */
    public View[][] views;
    public long duration;
    /**
     * Delay multipliers, one per view cell and shaped like views; each is a fraction of duration.
     */
    public float[][] timings;

    public StaggeredAnimator(float startAlpha, float endAlpha,
                             float startTranslateX, float endTranslateX,
                             float startTranslateY, float endTranslateY) {
    }

    /**
     * Returns (1 + largest delay) * duration, truncated to int. Example: 2 rows of 3 views with
     * duration 300 give a largest delay of 0.6*2 + 0.6*1 = 1.8, so about 2.8 * 300 = 840.
     */
    public final int computeTotalDuration(View[][] views, long duration) {
        this.views = views;
        this.duration = duration;

        this.timings = createTimingGrid(views);
        // These arguments make each cell's delay 0.6 * column + 0.6 * row; an empty grid gives 0,
        // so the total is just duration.
        return (int) ((1 + computeTimings(timings, 0.6f, 0f, 0.6f, 0f)) * duration);
    }

    /**
     * Allocates an all-zero grid that copies each row's own length, so ragged rows keep their
     * widths.
     */
    public final float[][] createTimingGrid(View[][] views) {
        int rowCount = views.length;
        float[][] timings = new float[rowCount][];

        int columnCount;
        for(int y = 0; y < rowCount; ++y) {
            columnCount = views[y].length;
            timings[y] = new float[columnCount];
        }

        return timings;
    }

    // Fills each cell with its start delay and returns the largest delay.
    public final float computeTimings(float[][] timings, float startAlpha, float distance, float startTranslateX, float startTranslateY) {
        int yLength = timings.length;
        float maxDelay = 0.0F;
        // The guarded do-while loops skip an empty grid and empty rows, leaving maxDelay at 0.
        if (yLength > 0) {
            int x = 0;

            do {
                float[] row = timings[x];
                int xLength = row.length;
                if (xLength > 0) {
                    int y = 0;

                    do {
                        // Here x walks rows and y walks columns; the max(0, ...) terms add nothing
                        // for the first two indices, so distance and startTranslateY only start to
                        // count from index 2.
                        float alphaDelay = startAlpha * (float)y + distance * (float)Math.max(0, y - 1);
                        float translationXDelay = startTranslateX * (float)x + startTranslateY * (float)Math.max(0, x - 1);
                        float delay = translationXDelay + alphaDelay;
                        maxDelay = Math.max(maxDelay, delay);
                        row[y] = delay;
                        ++y;
                    } while (y < xLength);
                }

                ++x;
            } while(x < yLength);
        }

        return maxDelay;
    }

    public final void playAnimations(AnimatorSet set, int i) {
        View[][] views = this.views;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("views");
            throw null;
        }
        int y = 0;
        for (View[] row : views) {
            int xLength = row.length;
            int x = 0;

            while (x < xLength) {
                View view = row[x];
                if (view != null) {
                    float[][] timings = this.timings;
                    if (timings == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("timings");
                        throw null;
                    }
                    // For example, a cell value of 1.8 with duration 300 starts this view after
                    // 540, and the cast to long drops any fraction.
                    float startDelay = (float) this.duration * timings[y][x];
                    // The start state is applied now so the view stays shrunk and invisible while
                    // it waits out its delay.
                    view.setScaleX(0.6f);
                    view.setScaleY(0.6f);
                    view.setAlpha(0.0f);

                    // A pivot at the top-left corner makes the view grow out from that corner.
                    view.setPivotX(0.0f);
                    view.setPivotY(0.0f);

                    ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{0.6f, 1.0f});
                    ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{0.6f, 1.0f});
                    ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f});

                    // The three animators are played with no ordering between them, so they run
                    // together.
                    AnimatorSet viewSet = new AnimatorSet();
                    viewSet.play(scaleXAnimation);
                    viewSet.play(scaleYAnimation);
                    viewSet.play(alphaAnimation);
                    viewSet.setStartDelay((long) startDelay);
                    viewSet.setDuration(this.duration);

                    // This runs after the delay and duration are set, so an implementing view can
                    // change either one or add to the set.
                    if (view instanceof AnimationSetup) {
                        ((AnimationSetup) view).prepareAnimation(viewSet);
                    }
                    // Per-view sets are added without ordering; the stagger comes only from their
                    // start delays.
                    set.play(viewSet);
                }
                ++x;
            }
            ++y;
        }
    }
}
