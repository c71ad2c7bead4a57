/*
 * Before each draw, sets the gradient view's y from the two logo views. The value is logoY +
 * secondLogoY + half the second logo's height − half the gradient's width, and both halves are
 * rounded down by integer division. For example, 100 + 50 + 41/2 (20) − 201/2 (100) = 70.
 */
package app.home;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LogoPositionListener implements ViewTreeObserver.OnPreDrawListener {
    public final View gradientView;
    public final View logoView;
    public final View secondLogoView;

    @Override
    public final boolean onPreDraw() {
        View view = this.gradientView;
        View logo = this.logoView;
        View secondLogo = this.secondLogoView;
        int width = view.getWidth();
        float y = logo.getY();
        view.setY((y + secondLogo.getY()) + ((float) (secondLogo.getHeight() / 2)) - ((float) (width / 2)));
        // Returning true lets this draw pass go ahead with the new position.
        return true;
    }

    public LogoPositionListener(View gradientView, View logoView, View secondLogoView) {
        this.gradientView = gradientView;
        this.logoView = logoView;
        this.secondLogoView = secondLogoView;
    }
}
