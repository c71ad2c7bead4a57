/*
 * Shows a three-step trial offer as a swiped list that snaps one step at a time, with a dot pager
 * and cancel and confirm buttons. showBackground fades the root view out, swaps its background
 * and, on tablets, repositions it by step before fading it back in. trackScreen and trackPage only
 * check that an app session exists. onDestroyView clears the presenter's disposables and drops the
 * presenter.
 */
package app.trial2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.view.DotPager;

import java.util.Objects;

import app.di.AppServices;
import app.dispatch2.ActionDispatcher;
import app.payment2.BaseFragment2;
import app.theme.ViewStateUtils;
import app.trial.TrialPresenter;
import callbacks.ConfirmClickListener;
import listeners.CancelClickListener;
import scrolling.SnapScrollListener;

public class TrialBannerFragment extends BaseFragment2 {
    /**
     * Set in onCreateView; showBackground checks it for null, but animateBanner assumes it is set.
     */
    public View rootView;
    /**
     * Here only its disposables are touched; they are cleared and the reference dropped in
     * onDestroyView.
     */
    public TrialPresenter trialSession;

    /**
     * Each item is an empty FrameLayout whose content inflateStep replaces on bind.
     */
    public static class TrialStepViewHolder extends RecyclerView.ViewHolder {
        public TrialStepViewHolder(ViewGroup viewGroup) {
            super(new FrameLayout(viewGroup.getContext()));
            int width;
            FrameLayout layout = (FrameLayout) this.itemView;
            // The width in pixels comes from the dimension resource, truncated to int; if the
            // fallback text is not an integer, parseInt throws NumberFormatException.
            try {
                width = (int) viewGroup.getResources().getDimension(R.dimen.trial_banner_item_width);
            } catch (Resources.NotFoundException e) {
                // the width may be stored as a plain number string
                width = Integer.parseInt(viewGroup.getResources().getString(R.dimen.trial_banner_item_width));
            }
            // Fixed width, the height argument -1, and a 50 dp margin converted to pixels on every
            // side.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, -1);
            int dpToPx = ViewStateUtils.dpToPx(50);
            layoutParams.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
            layout.setLayoutParams(layoutParams);
        }

        public void inflateStep(int layoutResId) {
            FrameLayout layout = (FrameLayout) this.itemView;
            // Holders are recycled between positions, so the old step content is removed first;
            // without this a rebound holder would show two layouts stacked.
            layout.removeAllViews();
            LayoutInflater.from(layout.getContext()).inflate(layoutResId, layout);
        }
    }

    public TrialBannerFragment() {
        this(null);
    }

    public TrialBannerFragment(Bundle bundle) {
        super(bundle);
    }

    public final void animateBanner(final int step, final int backgroundResId) {
        // Runs after the fade-out, so the background change and any move happen while the view is
        // invisible.
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                TrialBannerFragment.this.rootView.setBackgroundResource(backgroundResId);
                // Only on tablets: steps 0, 1 and 2 each set their own gravity; any other step
                // keeps the current gravity, but the layout params are still reapplied.
                if (ViewStateUtils.isTablet()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) TrialBannerFragment.this.rootView.getLayoutParams();
                    int i = step;
                    if (i == 0) {
                        layoutParams.gravity = 3;
                    } else if (i != 1) {
                        if (i == 2) {
                            layoutParams.gravity = 5;
                        }
                    } else {
                        layoutParams.gravity = 7;
                    }
                    TrialBannerFragment.this.rootView.setLayoutParams(layoutParams);
                }
                // Fades back in over 300 ms after the 200 ms fade-out, about half a second per
                // step change.
                ObjectAnimator.ofFloat(TrialBannerFragment.this.rootView, "alpha", new float[]{0.0f, 1.0f}).setDuration(300).start();
            }
        };
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.rootView, "alpha", new float[]{1.0f, 0.0f}).setDuration(200);
        fadeOut.addListener(listener);
        fadeOut.start();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Reports the offer screen before inflating, and the first step at the end.
        trackScreen("/premiumtrial/premiumvaluedetails/try7days");
        View view = layoutInflater.inflate(R.layout.trial_banner_details, viewGroup, false);
        this.rootView = view.findViewById(R.id.main_root_view);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.btn_yes).setOnClickListener(new ConfirmClickListener(this, view));
        DotPager dotPager = (DotPager) view.findViewById(R.id.dotPager);
        // Three dots starting at index 0, matching the adapter's fixed count of three steps.
        dotPager.setPages(3, 0);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.viewPager);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), 0, false));
        SnapHelper snapHelper = new PagerSnapHelper();
        // The snap helper makes each swipe settle on exactly one step.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new TrialStepsAdapter(this));
        // The listener gets the same snap helper and adapter, plus an ActionDispatcher holding
        // this fragment and the dot pager.
        recyclerView.addOnScrollListener(new SnapScrollListener(snapHelper, 0, recyclerView.getAdapter(), new ActionDispatcher(this, dotPager)));
        trackScreen("/premiumtrial/premiumvaluedetails/1");
        return view;
    }

    /**
     * Reports the trial page now shown: the step pages of the banner.
     */
    public final void trackPage(String path) {
        trackScreen(path);
    }

    /**
     * Shows the background of the step now shown (see animateBanner).
     */
    public final void showBackground(int step, int backgroundResId) {
        // Skips the animation until onCreateView has run, since animateBanner reads rootView
        // directly.
        if (this.rootView != null) {
            animateBanner(step, backgroundResId);
        }
    }

    // Only requires the session to be present; the path itself is not reported.
    public final void trackScreen(String path) {
        Objects.requireNonNull(AppServices.getInstance().appSession);
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        // Only acts when a presenter is attached; after clearing its disposables, the reference is
        // dropped so a later destroy does nothing.
        TrialPresenter trialPresenter = this.trialSession;
        if (trialPresenter != null) {
            trialPresenter.disposables.clear();
            this.trialSession = null;
        }
    }
}
