package app.publications2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evsanor.calgarysun.market2.R;

import app.payment2.BaseFragment2;

/**
 * The page before onboarding: Continue goes on to it (through the registered callback, else the
 * onboarding shown as a dialog), Not now ends the intro. The result goes to the screen that
 * opened it (BaseFragment2.finish).
 */
public final class OnboardingIntroFragment extends BaseFragment2 {

    /** Takes over the intro's Continue. */
    public interface OnboardingCallback {
        void onContinue();
    }

    /**
     * Optional. When none is set, Continue shows the onboarding as a dialog, as the class
     * describes.
     */
    public OnboardingCallback callback;

    public OnboardingIntroFragment(Bundle args) {
        super(args);
    }

    public void finishWithResult(int resultCode) {
        // Only the code is returned, with no data.
        finish(resultCode, null);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The layout is built in code: Continue above Not now, stacked vertically.
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button go = new Button(inflater.getContext());
        go.setText(R.string.onboarding_continue);
        // Kind 0 is Continue and kind 1 is Not now; ClickHandler tells them apart by this number.
        go.setOnClickListener(new ClickHandler(this, 0));
        Button notNow = new Button(inflater.getContext());
        notNow.setText(R.string.not_now);
        notNow.setOnClickListener(new ClickHandler(this, 1));
        layout.addView(go);
        layout.addView(notNow);
        return layout;
    }
}
