/*
 * Animates an app bar header as the bar collapses, driven by how far it has scrolled. The icon
 * fades and shrinks, a button fades, and the title slides sideways and scales down. The first
 * constructor sets kind 0 for a CategoryView owner, which also records whether the bar is fully
 * collapsed. The second sets kind 1 for a PivotLayoutListener owner, whose DataProviderView title
 * is animated instead.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Button;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

import java.util.Objects;

public final class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener
{
    public final int kind;
    /**
     * Horizontal distance the title travels by full collapse, applied as a negative translationX.
     */
    public final int offset;
    public final Button button;
    public final AppBarLayout appBarLayout;
    public final Object owner;

    @Override
    public final void onOffsetChanged(final AppBarLayout appBarLayout, final int n)
    {
        switch( this.kind) {
            case 0:
            {
                final AppBarLayout barLayout = this.appBarLayout;
                final int offset = this.offset;
                final CategoryView categoryView = (CategoryView)this.owner;
                // n is the bar's vertical offset, from 0 when expanded to minus the total scroll
                // range when collapsed, so result2 runs from 1 down to 0. For example, range 200
                // and n -100 give 0.5. The title then scales to 0.5*0.4+0.6 = 0.8, and with offset
                // 40, a2 = 20 and translationX = -20.
                final float result2 = 1 - Math.abs(n / (float)barLayout.getTotalScrollRange());
                final float b = result2 * 0.39999998F + 0.6F;
                final float a2 = -offset * result2 + offset;
                // This is an exact float comparison, so isCollapsed is true only when n reaches
                // the full scroll range.
                categoryView.isCollapsed = result2 == 0.0f;
                final View viewById = appBarLayout.findViewById(R.id.iv_icon);
                viewById.setAlpha(result2);
                viewById.setScaleX(result2);
                viewById.setScaleY(result2);
                this.button.setAlpha(result2);
                categoryView.titleView.setTranslationX(-a2);
                categoryView.titleView.setScaleX(b);
                categoryView.titleView.setScaleY(b);
                break;
            }
            default:
            {
                final PivotLayoutListener pivotLayoutListener = (PivotLayoutListener)this.owner;
                final int offset2 = this.offset;
                Objects.requireNonNull(pivotLayoutListener);
                // Same progress, scale and shift as kind 0, but isCollapsed is not updated and the
                // icon is looked up again for each property.
                final float result3 = 1.0F - Math.abs(n / (float)this.appBarLayout.getTotalScrollRange());
                final float b2 = result3 * 0.39999998F + 0.6F;
                final DataProviderView dataProviderView = pivotLayoutListener.dataProviderView;
                Objects.requireNonNull(dataProviderView);
                appBarLayout.findViewById(R.id.iv_icon).setAlpha(result3);
                appBarLayout.findViewById(R.id.iv_icon).setScaleX(result3);
                appBarLayout.findViewById(R.id.iv_icon).setScaleY(result3);
                this.button.setAlpha(result3);
                pivotLayoutListener.dataProviderView.titleView.setTranslationX(-(-offset2 * result3 + offset2));
                pivotLayoutListener.dataProviderView.titleView.setScaleX(b2);
                pivotLayoutListener.dataProviderView.titleView.setScaleY(b2);
                break;
            }
        }
    }

    public OffsetChangedListener(final AppBarLayout appBarLayout, final int offset, final CategoryView categoryView, final Button button) {
        super();
        this.kind = 0;
        this.appBarLayout = appBarLayout;
        this.offset = offset;
        this.owner = categoryView;
        this.button = button;
    }

    public OffsetChangedListener(final PivotLayoutListener owner, final AppBarLayout appBarLayout, final int offset, final Button button) {
        this.kind = 1;
        this.owner = owner;
        this.appBarLayout = appBarLayout;
        this.offset = offset;
        this.button = button;
    }
}
