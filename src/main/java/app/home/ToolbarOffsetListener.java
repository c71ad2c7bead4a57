/*
 * Animates a collapsing app bar's title from its vertical offset, for one of three targets chosen
 * by the constructor. Each mode turns the offset into a fraction of the total scroll range, from 0
 * when expanded to 1 when fully collapsed. Modes 0 and 1 treat a zero range as fraction 0, while
 * mode 2 then does nothing. Mode 0 shifts and resizes the library screen's title, mode 1 shifts,
 * lifts and scales a publications toolbar's title, and mode 2 only shifts the details screen's
 * title.
 */
package app.home;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;

import app.di.AppServices;
import app.publications.PublicationDetailsController;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Its runtime type must match kind, because each case casts it without a check.
     */
    public final Object target;
    public final int kind;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float fraction = 0.0f;
        switch(kind) {
            case 0 : {
                MyLibraryFragment owner = (MyLibraryFragment) target;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (totalScrollRange != 0) {
                    // For example, an offset of -60 with a range of 120 gives a fraction of 0.5.
                    fraction = Math.abs((float) verticalOffset / totalScrollRange);
                }
                TextView title = appBarLayout.findViewById(R.id.toolbar_title);
                // A title that is not VISIBLE keeps its previous position and size.
                if (title.getVisibility() == View.VISIBLE) {
                    title.setTranslationX(owner.titleOffsetX * fraction);
                    float smallSize = owner.titleSmallSize;
                    // The size runs linearly from the large size when expanded to the small size
                    // when collapsed; with 20 and 12 at fraction 0.5 it is 8 * 0.5 + 12 = 16
                    // pixels.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (owner.titleLargeSize - smallSize) * (1 - fraction) + smallSize);
                }
                break;
            }
            case 1 : {
                PublicationsToolbar toolbar = (PublicationsToolbar) target;
                // With animation disabled the title is left exactly as it is.
                if (!toolbar.titleAnimationDisabled) {
                    int totalScrollRange = appBarLayout.getTotalScrollRange();
                    float abs;
                    if (totalScrollRange != 0) {
                        abs = Math.abs((float) verticalOffset / totalScrollRange);
                    } else {
                        abs = 0.0f;
                    }
                    toolbar.getToolbarTitle().setTranslationX(toolbar.getTitleOffsetX() * abs);
                    if (toolbar.isTitleOffsetYEnabled()) {
                        // The title starts titleOffsetY below its resting place when expanded and
                        // reaches 0 when collapsed; at fraction 0.5 it is half the offset below.
                        toolbar.getToolbarTitle().setTranslationY(toolbar.getTitleOffsetY() * (abs - 1));
                    } else {
                        toolbar.getToolbarTitle().setTranslationY(0.0f);
                    }
                    toolbar.getToolbarTitle().setPivotX(0.0f);
                    // Pivoting at the left edge and vertical middle keeps the title anchored on
                    // the left while it scales.
                    toolbar.getToolbarTitle().setPivotY(toolbar.getToolbarTitle().getHeight() / 2);
                    TextView toolbarTitle = toolbar.getToolbarTitle();
                    // The scale falls from 1.0 when expanded to 0.6 when collapsed; fraction 0.5
                    // gives 0.8.
                    float scale = (1 - abs) * 0.4f + 0.6f;
                    toolbarTitle.setScaleX(scale);
                    toolbar.getToolbarTitle().setScaleY(scale);
                    // A compact title stays at its collapsed size and position
                    if (AppServices.getInstance().getSettings().toolbarParams.compactTitle) {
                        toolbar.getToolbarTitle().setTranslationX(toolbar.getTitleOffsetX());
                        // This cancels the bar's scroll: with a toolbar range of 120, offset 0
                        // gives -120 and offset -120 gives 0.
                        toolbar.getToolbarTitle().setTranslationY(-(float) (toolbar.getTotalScrollRange() + verticalOffset));
                        toolbar.getToolbarTitle().setPivotX(0.0f);
                        toolbar.getToolbarTitle().setPivotY(toolbar.getToolbarTitle().getHeight() / 2);
                        toolbar.getToolbarTitle().setScaleX(0.6f);
                        toolbar.getToolbarTitle().setScaleY(0.6f);
                    }
                }
                break;
            }
            default: {
                PublicationDetailsController controller = (PublicationDetailsController) target;
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // With a zero range the title keeps whatever translation it had before.
                if (totalScrollRange != 0) {
                    float abs = Math.abs((float) verticalOffset / totalScrollRange);
                    TextView title = controller.toolbarTitle;
                    // The controller's title view may not exist yet, in which case the offset is
                    // ignored.
                    if (title != null) {
                        title.setTranslationX(abs * controller.titleOffsetX);
                    }
                }
                break;
            }
        }
    }

    public ToolbarOffsetListener(MyLibraryFragment thiz) {
        super();
        kind = 0;
        target = thiz;
    }

    public ToolbarOffsetListener(PublicationsToolbar toolbar) {
        super();
        kind = 1;
        target = toolbar;
    }

    public ToolbarOffsetListener(PublicationDetailsController thiz) {
        super();
        kind = 2;
        target = thiz;
    }
}
