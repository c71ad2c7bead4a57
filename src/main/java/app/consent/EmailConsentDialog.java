/*
 * Shows an email-consent screen for the active subscription service, with a news-digest switch, an
 * offers switch and a continue button. onCreateView builds the layout and presets both switches
 * from the service's user info without firing the listener. Each later toggle sends both consents
 * through ConsentApi.updateEmailConsent, observed on the main thread; ActionRunnable handles
 * success and ActionDispatcher handles failure. Back closes the dialog and calls the continue
 * listener, and onPointSelected reports the size the dialog wants.
 */
package app.consent;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.api.ConsentApi;
import androidx.core.content.ContextCompat;
import app.di.AppServices;
import app.dispatch2.ActionDispatcher;
import app.layout.LayoutBuilder;
import app.listeners.ContinueClickListener;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.payment2.BaseFragment2;
import app.payment2.PointCallback;
import app.theme.ViewStateUtils;
import app.util.StringFormats;

import com.evsanor.calgarysun.market2.R;
import com.evsanor.pressreader.android.core.Service;

public final class EmailConsentDialog extends BaseFragment2 implements PointCallback, CompoundButton.OnCheckedChangeListener {
    public OnContinueListener continueListener;
    /**
     * Read once when the dialog is created and may be null, in which case the switches are not
     * preset.
     */
    public Service service = AppServices.getInstance().getSubscriptionStore().getActiveService();
    /**
     * newsDigestEnabled and promoEnabled hold the pair for the update being sent; each toggle
     * rebuilds them from the stored consents.
     */
    public boolean newsDigestEnabled;
    public boolean promoEnabled;
    /**
     * The consents that the service holds: set once an update is sent, and turned back by the
     * failure handler when the service refuses it; each change starts from them.
     */
    public boolean newsConsent;
    public boolean promoConsent;

    public interface OnContinueListener {
        void onContinue();
    }

    public EmailConsentDialog(Bundle bundle) {
        super(bundle);
    }

    /** Sets a consent switch without sending the change. */
    private void showConsent(View container, int id, boolean checked) {
        View view = container.findViewById(id);
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            // Detaching the listener keeps setChecked from calling onCheckedChanged and sending an
            // update; reattaching it lets user toggles send again. A view that is not a
            // CompoundButton is left alone.
            button.setOnCheckedChangeListener(null);
            button.setChecked(checked);
            button.setOnCheckedChangeListener(this);
        }
    }

    public OnContinueListener getListener() {
        return continueListener;
    }

    public void setListener(OnContinueListener listener) {
        this.continueListener = listener;
    }

    @Override
    public void onPointSelected(int index, Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        View view = getView();
        if (view != null) {
            // The minimum height is capped by the real display height, then the larger of that cap
            // and the view height gets 150dp added. For example, min 600px, display 500px and view
            // 400px give 500px plus 150dp; without a view, outSize is left unchanged.
            int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_min_height);
            View dialogView = getView();
            Point realDisplaySize = ViewStateUtils.getRealDisplaySize(dialogView == null ? null : dialogView.getContext());
            dimensionPixelOffset = Math.min(dimensionPixelOffset, realDisplaySize.y);
            outSize.x = view.getResources().getDimensionPixelOffset(R.dimen.onboarding_finished_dialog_width);
            outSize.y = Math.max(view.getHeight(), dimensionPixelOffset) + ViewStateUtils.dpToPx(150);
        }
    }

    @Override
    public boolean handleBack() {
        // Back is always consumed; finish runs before the continue listener is notified.
        finish();
        OnContinueListener onContinueListener = this.continueListener;
        if (onContinueListener != null) {
            onContinueListener.onContinue();
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        Intrinsics.checkNotNullParameter(compoundButton, "button");
        // Both values restart from the stored consents and only the switch that fired is
        // overridden, so the other consent is sent unchanged. For example, stored news true and
        // promo false with promo turned on sends promo true and news true. An unknown id sends the
        // stored pair under "unknown".
        this.newsDigestEnabled = this.newsConsent;
        this.promoEnabled = this.promoConsent;
        int id = compoundButton.getId();
        String analyticsName = "unknown";
        if (id == R.id.email_consent_news_switch) {
            this.newsDigestEnabled = checked;
            analyticsName = "newsdigest";
        } else if (id == R.id.email_consent_offers_and_promo_switch) {
            this.promoEnabled = checked;
            analyticsName = "promo";
        }
        // The stored consents advance before the request finishes, so a second toggle made while
        // the first is in flight builds on the first.
        this.newsConsent = this.newsDigestEnabled;
        this.promoConsent = this.promoEnabled;
        // The request is added to getSubscription(); the success action receives the analytics
        // name and the new switch state for its report.
        getSubscription().add(ConsentApi.updateEmailConsent(this.service, this.promoEnabled, this.newsDigestEnabled)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActionRunnable(this, analyticsName, checked), new ActionDispatcher(compoundButton, this)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        Context context = container.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "container.context");
        // Views are added in this order: image, title, text, the two switches and the button. The
        // switch ids given here are the ones onCheckedChanged and showConsent look up.
        LayoutBuilder builder = new LayoutBuilder(context, 0, 0, false, 14);
        String newsTitle = StringResources.getString2(context, R.string.news_digest, "context.resources.getString(R.string.news_digest)");
        String newsDescription = StringResources.getString2(context, R.string.news_digest_description, "context.resources.getString(R.string.news_digest_description)");
        String offersTitle = StringResources.getString2(context, R.string.offers_and_promotions, "context.resources.getString(R.string.offers_and_promotions)");
        String offersDescription = StringResources.getString2(context, R.string.offers_and_promotions_description, "context.resources.getString(R.string.offers_and_promotions_description)");
        // Inserts the app name into the offers description as its single format argument.
        offersDescription = StringFormats.format(new Object[]{context.getResources().getString(R.string.app_name)}, 1, offersDescription, "java.lang.String.format(format, *args)");
        LayoutBuilder.addImage(builder, R.drawable.email_optin, 0, ViewStateUtils.dpToPx(20), 0, 0, 24);
        LayoutBuilder.addTitle(builder, R.string.stay_up_to_date, 0, ViewStateUtils.dpToPx(10), 0.0F, null, 0, 0, 0, 0, 0, 1016);
        LayoutBuilder.addText(builder, R.string.get_latest_news_updates_and_new_issue_alerts, 0, ViewStateUtils.dpToPx(30), 0, 0, ViewStateUtils.dpToPx(35), ViewStateUtils.dpToPx(35), 0, 0, 0, 0.0F, 0, 3992);
        LayoutBuilder.addSwitch(builder, newsTitle, newsDescription, 0, ViewStateUtils.dpToPx(12), this, 0, 0, R.id.email_consent_news_switch, 96);
        LayoutBuilder.addSwitch(builder, offersTitle, offersDescription, 0, ViewStateUtils.dpToPx(30), this, 0, 0, R.id.email_consent_offers_and_promo_switch, 96);
        LayoutBuilder.addButton(builder, R.string.onboarding_continue, 0, ViewStateUtils.dpToPx(2), new ContinueClickListener(this), 0, 0, R.id.btn_yes, 48);
        // The switches start from the consents that the account has.
        if (service != null && service.userInfo != null) {
            // The stored consents are filled before the switches are shown, so the first toggle
            // starts from the account's values; without user info both stay false.
            newsConsent = service.userInfo.newsDigestEnabled;
            promoConsent = service.userInfo.offersEnabled;
            showConsent(builder.container, R.id.email_consent_news_switch, newsConsent);
            showConsent(builder.container, R.id.email_consent_offers_and_promo_switch, promoConsent);
        }
        LinearLayout linearLayout = builder.container;
        // Gravity 16 is Gravity.CENTER_VERTICAL, and the -1 layout params are MATCH_PARENT in both
        // directions.
        linearLayout.setGravity(16);
        linearLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.banner_bg));
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return linearLayout;
    }
}
