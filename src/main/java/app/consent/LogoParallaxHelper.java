package app.consent;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the sign-in screen's gradient centred on its logo as the page scrolls; on phones the logo
 * also fades as it scrolls away.
 */
public final class LogoParallaxHelper implements Function0<Unit> {
    public final View logo;
    public final boolean isTablet;
    public final View gradientBackground;
    /**
     * Reused on every call so nothing is allocated before each draw.
     */
    private final int[] location = new int[2];

    public LogoParallaxHelper(View logo, boolean isTablet, View gradientBackground) {
        this.logo = logo;
        this.isTablet = isTablet;
        this.gradientBackground = gradientBackground;
    }

    @Override
    public Unit invoke() {
        logo.getLocationInWindow(location);
        // The logo's centre in window pixels: a top of 100 and a height of 80 give 140.
        float logoCentre = location[1] + logo.getHeight() / 2f;
        gradientBackground.setY(logoCentre - gradientBackground.getHeight() / 2f);
        // A height of 0 before layout would divide by zero.
        if (!isTablet && logo.getHeight() > 0) {
            // Share of the logo still below the window's top: top -20 with height 80 gives 60/80 =
            // 0.75, clamped to 0..1.
            float visible = Math.max(0f, Math.min(1f, (location[1] + logo.getHeight()) / (float) logo.getHeight()));
            logo.setAlpha(visible);
        }
        return Unit.INSTANCE;
    }
}
