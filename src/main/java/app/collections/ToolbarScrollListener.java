/*
 * On every scroll event, fades the toolbar's background between two colours. The blend fraction
 * comes from how much of the list overlaps the toolbar's height. ArgbEvaluatorCompat mixes each
 * colour channel linearly, so 0 gives toolbar_bg, 1 gives toolbar_bg_scrolled and 0.5 their
 * midpoint.
 */
package app.collections;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.ArgbEvaluatorCompat;

import com.evsanor.calgarysun.market2.R;

import app.core.ViewExtensionsKt;
import app.core.ViewRefresher;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        float dst;
        // While adapter updates are pending the layout is not settled. In that case the toolbar
        // gets the unscrolled colour instead of being measured.
        if (recyclerView.hasPendingAdapterUpdates()) {
            dst = 0.0F;
        } else {
            dst = ViewRefresher.getOverlappingPart(recyclerView, this.toolbar.getHeight());
        }

        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        int fromBgColor = ViewExtensionsKt.getColorResource(context, R.color.toolbar_bg);
        int toBgColor = ViewExtensionsKt.getColorResource(context, R.color.toolbar_bg_scrolled);
        Number evaluation = ArgbEvaluatorCompat.getInstance().evaluate((float) dst, (int) fromBgColor, (int) toBgColor);
        Intrinsics.checkNotNullExpressionValue(evaluation, "getInstance().evaluate(overlappingPart, fromBgColor, toBgColor)");
        int bgColor = evaluation.intValue();
        this.toolbar.setBackgroundColor(bgColor);
    }
}
