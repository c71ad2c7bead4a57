/*
 * Re-centres the gradient_background image vertically on the centre of logo1 each time it is
 * invoked. SignInController registers one instance for both pre-draw and scroll events.
 */
package app.payment2;

import android.view.View;
import android.widget.ImageView;

import com.evsanor.calgarysun.market2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AboutLayoutAdjuster extends Lambda implements Function0 {
    public final View view;

    public AboutLayoutAdjuster(View view) {
        super(0);
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int[] iArr = new int[2];
        ((ImageView) this.view.findViewById(R.id.logo1)).getLocationInWindow(iArr);
        int i = iArr[1];
        int width = ((ImageView) this.view.findViewById(R.id.gradient_background)).getWidth();
        ((ImageView) this.view.findViewById(R.id.gradient_background)).setY((((float) i) + (((ImageView) this.view.findViewById(R.id.logo1)).getHeight() / 2)) - (width / 2));
        return Unit.INSTANCE;
    }
}
