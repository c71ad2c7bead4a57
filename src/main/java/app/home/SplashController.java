/*
 * Splash screen whose layout comes from the "layoutId" int in its arguments. When the inflated
 * layout has all four views (the powered-by label, both logos and the gradient background), it
 * shrinks the powered-by label to 90% on tablets. It also attaches a LogoPositionListener so the
 * gradient is repositioned before each draw. If any of the four views is missing, the layout is
 * returned unchanged.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.calgarysun.market2.R;
import app.payment2.BaseFragment2;
import app.theme.ViewStateUtils;

public final class SplashController extends BaseFragment2 {
    public SplashController(Bundle bundle) {
        super(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        LogoPositionListener logoPositionListener;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // getInt returns 0 when the key is absent, and inflating resource id 0 fails, so callers
        // must put "layoutId" in the bundle.
        int anInt = this.getArgs().getInt("layoutId");
        View splashView = inflater.inflate(anInt, container, false);
        Intrinsics.checkNotNullExpressionValue(splashView, "splashView");
        View poweredBy = splashView.findViewById(R.id.powered_by_pressreader);
        View logo = splashView.findViewById(R.id.logo);
        View logo2 = splashView.findViewById(R.id.logo2);
        View gradient = splashView.findViewById(R.id.gradient_background);
        if ((poweredBy != null) && (logo != null) && (logo2 != null) && (gradient != null)) {
            if (ViewStateUtils.isTablet()) {
                poweredBy.setScaleX(0.9f);
                poweredBy.setScaleY(0.9f);
            }
            logoPositionListener = new LogoPositionListener(gradient,logo,logo2);
            ViewTreeObserver viewTreeObserver = splashView.getViewTreeObserver();
            viewTreeObserver.addOnPreDrawListener(logoPositionListener);
        }
        return splashView;
    }
}
