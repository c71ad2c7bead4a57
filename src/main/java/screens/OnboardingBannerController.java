/*
 * A controller that covers the screen with a translucent black frame and hosts
 * OnboardingFinishedDialogFragment in a child router on that frame. Its argument bundle carries
 * the banner's destination under ARG_DESTINATION. A null banner stores a null destination. The
 * child fragment is created with a null bundle, so it receives nothing from these arguments.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.calgarysun.market2.R;

import app.onboarding.OnboardingFinishedDialogFragment;
import app.payment2.BaseFragment2;

/**
 * Shows the "all set" banner of onboarding (OnboardingFinishedDialogFragment) over the screen
 * below; it closes as the banner is dismissed ("Got it" or close).
 */
public final class OnboardingBannerController extends BaseFragment2 {
    public static final String ARG_DESTINATION = "destination";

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
        // The colour is ARGB with alpha 0x99 (153 of 255, about 60 % opaque), so the screen
        // underneath stays dimly visible.
        frame.setBackgroundColor(0x99000000);
        // Conductor ties a child router to the id of its container, so a fixed id lets the same
        // router, and its backstack, be found again when the view is recreated.
        frame.setId(R.id.onboarding_banner_frame);
        Router banner = getChildRouter(frame);
        // The root is set only on a new router; a restored router already holds the fragment, and
        // setting it again would add a duplicate.
        if (!banner.hasRootController()) {
            banner.setRoot(RouterTransaction.with(new OnboardingFinishedDialogFragment((Bundle) null)));
        }
        return frame;
    }
}
