/*
 * After a layout pass, sets the header's scale pivot to its left edge at mid-height. It then
 * measures the gap between the anchor view and the header, and hands that gap, the app bar and the
 * button to a new OffsetChangedListener on the app bar. It then removes itself from the header's
 * observer so later layout passes do not add another offset listener.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.pressreader.android.reading.nativeflow.flows.DataProviderView;

import layout.ArticleLayoutUtils;

public class PivotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final DataProviderView dataProviderView;
    public final AppBarLayout appBarLayout;
    public final Button button;

    public PivotLayoutListener(DataProviderView dataProviderView, AppBarLayout appBarLayout, Button button) {
        this.dataProviderView = dataProviderView;
        this.appBarLayout = appBarLayout;
        this.button = button;
    }

    @Override
    public void onGlobalLayout() {
        dataProviderView.headerLayout.setPivotX(0f);
        // Pivot Y is half the measured height, e.g. 24 px for a 48 px header, which is why this
        // must wait for layout.
        dataProviderView.headerLayout.setPivotY(dataProviderView.headerLayout.getHeight() / 2f);
        // horizontal gap between the anchor view's right edge and the header's left edge
        int dif = ArticleLayoutUtils.getViewRect(dataProviderView.headerLayout, (Activity) dataProviderView.getContext()).left
                - ArticleLayoutUtils.getViewRect(dataProviderView.anchorView, (Activity) dataProviderView.getContext()).right;
        appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener(this, appBarLayout, dif, button));
        // Removal uses the header's observer, so this listener must have been registered on that
        // same observer.
        dataProviderView.headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

}
