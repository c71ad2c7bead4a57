package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

/**
 * Images that take turns, fading one into the next: controller holds them and shows the next one.
 */
public class AnimatedImageSwitcher extends FrameLayout {
    public final ViewFlipper controller;

    public AnimatedImageSwitcher(Context context) {
        super(context);
        controller = new ViewFlipper(context);
        // Platform fades: the incoming image fades in while the outgoing one fades out.
        controller.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        controller.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        // The flipper fills this frame.
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
