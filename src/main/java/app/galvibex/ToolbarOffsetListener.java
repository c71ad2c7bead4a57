package app.galvibex;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evsanor.calgarysun.market2.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Shrinks and moves the home's toolbar title as the app bar collapses: from the large font size
 * when expanded to the small one when collapsed, shifted by offset pixels.
 */
public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BaseController controller;
    public final float offset;

    public ToolbarOffsetListener(BaseController controller, float offset) {
        this.controller = controller;
        this.offset = offset;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // 0 when expanded, 1 when fully collapsed; a bar that can't scroll stays expanded.
        float fraction = range != 0 ? Math.abs((float) verticalOffset / range) : 0f;
        TextView title = appBarLayout.findViewById(R.id.toolbar_title);
        if (title == null || title.getVisibility() != View.VISIBLE) {
            return;
        }
        // A title size of 0 or less falls back to the general small or large size.
        float small = controller.titleSmallFontSize > 0 ? controller.titleSmallFontSize : controller.smallFontSize;
        float large = controller.titleLargeFontSize > 0 ? controller.titleLargeFontSize : controller.largeFontSize;
        // The shift grows from 0 when expanded to the full offset when collapsed.
        title.setTranslationX(offset * fraction);
        // Without both sizes the text size is left alone and only the shift applies.
        if (small > 0 && large > 0) {
            // For example, with large 30, small 20 and the bar half collapsed: (30 - 20) * 0.5 +
            // 20 = 25 px.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (large - small) * (1 - fraction) + small);
        }
    }
}
