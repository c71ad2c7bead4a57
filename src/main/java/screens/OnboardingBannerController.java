package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import app.onboarding.OnboardingFinishedDialogFragment;
import app.payment2.BaseFragment2;

/**
 * Shows the "all set" banner of onboarding (OnboardingFinishedDialogFragment) over the screen
 * below; it closes as the banner is dismissed ("Got it" or close).
 */
public final class OnboardingBannerController extends BaseFragment2 {
    public static final String ARG_DESTINATION = "destination";
    private static final String KEY_FRAME_ID = "OnboardingBannerController.frameId";

    private int frameId;

    public OnboardingBannerController(OnboardingBanner banner) {
        this(bundle(banner));
    }

    public OnboardingBannerController(Bundle args) {
        super(args);
    }

    private static Bundle bundle(OnboardingBanner banner) {
        Bundle args = new Bundle();
        args.putString(ARG_DESTINATION, banner == null ? null : banner.destination);
        return args;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setBackgroundColor(0x99000000);
        if (frameId == 0) {
            frameId = View.generateViewId();
        }
        frame.setId(frameId);
        Router banner = getChildRouter(frame);
        if (!banner.hasRootController()) {
            banner.setRoot(RouterTransaction.with(new OnboardingFinishedDialogFragment((Bundle) null)));
        }
        return frame;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FRAME_ID, frameId);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        frameId = savedInstanceState.getInt(KEY_FRAME_ID, frameId);
    }
}
