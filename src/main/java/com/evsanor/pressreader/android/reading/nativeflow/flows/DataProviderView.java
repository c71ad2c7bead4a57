/*
 * Builds, in the constructor, a header row of a grey circle icon, a title that takes the spare
 * width, and a hidden button. The row sits in an AppBarLayout above the inherited list, and both
 * live in a CoordinatorLayout that fills this view. The list is moved out of the base FrameLayout
 * and re-added under the coordinator, so scrolling it moves the bar.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.calgarysun.market2.R;
import com.google.android.material.appbar.AppBarLayout;

import app.ui.callbacks.PivotLayoutListener;
import app.theme.ViewStateUtils;

/**
 * A flow's list under a header that scrolls away with it: the icon (anchorView, R.id.iv_icon),
 * the title (titleView, in headerLayout) and a button, in an app bar over the list. As the bar
 * goes, PivotLayoutListener shrinks the title towards the icon and fades the icon and the button;
 * isCollapsed tells when the bar is gone.
 */
public class DataProviderView extends FlowBlockListView {
    public final CoordinatorLayout coordinator;
    public final AppBarLayout appBarLayout;
    public final LinearLayout headerLayout;
    public final ImageView anchorView;
    public final TextView titleView;
    public final Button button;
    public boolean isCollapsed;

    public DataProviderView(Context context) {
        super(context);
        int pad = ViewStateUtils.dpToPx(16);
        // A view can have only one parent, so adding recyclerView to the coordinator without first
        // removing it here would throw IllegalStateException.
        removeView(recyclerView);
        coordinator = new CoordinatorLayout(context);
        appBarLayout = new AppBarLayout(context);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        anchorView = new ImageView(context);
        anchorView.setId(R.id.iv_icon);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xFF9E9E9E);
        // Without a set size a GradientDrawable reports an intrinsic size of -1, so the
        // wrap-content ImageView would measure it as zero; 32dp gives the circle its size.
        icon.setSize(ViewStateUtils.dpToPx(32), ViewStateUtils.dpToPx(32));
        anchorView.setImageDrawable(icon);
        bar.addView(anchorView);
        headerLayout = new LinearLayout(context);
        headerLayout.setPadding(pad, 0, pad, 0);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        headerLayout.addView(titleView);
        // Width 0 with weight 1 gives headerLayout all the width left after the icon and button,
        // which keeps the button at the right end.
        bar.addView(headerLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        button = new Button(context);
        // GONE takes no space, so until something shows the button the title runs to the right
        // padding.
        button.setVisibility(GONE);
        bar.addView(button);

        AppBarLayout.LayoutParams barParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With only SCROLL, the bar leaves as the list scrolls up and comes back only when the
        // list returns to its top, since no enterAlways flag is set.
        barParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBarLayout.addView(bar, barParams);
        coordinator.addView(appBarLayout, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CoordinatorLayout.LayoutParams listParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This behavior places the list below the app bar and routes the list's nested scrolls to
        // it; without it the list would lie under the bar and the bar would not move.
        listParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(recyclerView, listParams);
        addView(coordinator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The listener hears every layout pass of the whole view tree, not only headerLayout's,
        // and stays registered after construction.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PivotLayoutListener(this, appBarLayout, button));
    }
}
