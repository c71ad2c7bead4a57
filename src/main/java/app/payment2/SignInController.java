/*
 * Builds the About screen as a Conductor controller. onCreateView creates an AboutViewModel from
 * the DI graph and binds the logo and version text from it. It shows the social and online-view
 * buttons only when their URLs are set, and wires the toolbar back, privacy policy, legal and
 * version views to AboutClickListener kinds 0 to 3. It then registers one AboutLayoutAdjuster for
 * pre-draw and scroll events. versionClickTimes is shared with AboutClickListener, which reads and
 * trims it on each version tap.
 */
package app.payment2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.calgarysun.market2.R;

import java.util.ArrayList;
import java.util.Objects;

import app.about.AboutViewModel;
import app.config2.AppConfig;
import app.config2.GeneralInfo;
import app.consent.PreDrawListener;
import app.consent.ScrollListener;
import app.di.AppComponent;
import app.di.AppHolder;
import app.di.AppServices;
import app.di.ComponentGraph;
import app.di.ContextFactory;
import app.links.LinkClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.util.Cache;

public final class SignInController extends BaseFragment2 {
    /**
     * Set in onCreateView; if it is still null there, the method throws.
     */
    public AboutViewModel aboutViewModel;
    /**
     * Tap timestamps in milliseconds. AboutClickListener keeps at most three and clears the list
     * when hidden settings open.
     */
    public ArrayList<Long> versionClickTimes = new ArrayList<>();
    /**
     * Fetched from AppServices when the controller is constructed. It supplies every link URL and
     * the online-view options used below.
     */
    public final AppConfig settings = AppServices.getInstance().getConfig();

    /**
     * Does nothing for a null view. A null or empty URL sets the view to GONE (8). Otherwise the
     * view is made VISIBLE (0) and given a LinkClickListener for that URL.
     */
    public final void bindLinkButton(View view, String str) {
        if (view != null) {
            boolean z = true;
            if (str == null || str.length() == 0) {
                z = false;
            }
            if (z) {
                view.setVisibility(0);
                view.setOnClickListener(new LinkClickListener(this, str));
                return;
            }
            view.setVisibility(8);
        }
    }

    public final void openPage(String str) {
        // Delegates to the page controller with the current activity.
        getPageController().openUrl(getActivity(), str);
    }

    @Override // com.bluelinelabs.conductor.Controller
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        // When the graph is null, aboutViewModel keeps any earlier value; if there is none, the
        // method throws below.
        ComponentGraph componentGraph = AppHolder.component;
        if (componentGraph != null) {
            AppComponent appComponent = (AppComponent) componentGraph;
            Cache cache = appComponent.cacheModule;
            Context provideContext = ContextFactory.provideContext(appComponent.contextModule);
            GeneralInfo generalInfo = appComponent.generalInfoProvider.get();
            // The cache is only null-checked and not passed on.
            Objects.requireNonNull(cache);
            Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
            aboutViewModel = new AboutViewModel(provideContext, generalInfo);
        }
        View inflate = layoutInflater.inflate(R.layout.pr_about, viewGroup, false);
        AboutViewModel viewModel = this.aboutViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
            throw null;
        }
        Number number = viewModel.logoResId;
        // A null logoResId leaves the image from the layout.
        if (number != null) {
            int intValue = number.intValue();
            ImageView imageView = (ImageView) inflate.findViewById(R.id.logo2);
            if (imageView != null) {
                imageView.setImageResource(intValue);
            }
        }
        // Each social button is hidden when its configured link is empty.
        bindLinkButton(inflate.findViewById(R.id.button_facebook), this.settings.links.facebook);
        bindLinkButton(inflate.findViewById(R.id.button_twitter), this.settings.links.twitter);
        bindLinkButton(inflate.findViewById(R.id.button_instagram), this.settings.links.instagram);
        bindLinkButton(inflate.findViewById(R.id.button_youtube), this.settings.links.youtube);
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            // Kind 0 makes the router handle back.
            toolbar.setNavigationOnClickListener(new AboutClickListener(this, 0));
        }
        // These two buttons skip bindLinkButton, so they are always visible and must exist in the
        // layout. Their URLs are read at click time.
        inflate.findViewById(R.id.button_privacy_policy).setOnClickListener(new AboutClickListener(this, 1));
        inflate.findViewById(R.id.button_legal).setOnClickListener(new AboutClickListener(this, 2));
        // The online-view button appears only when its location is About, and even then it is
        // hidden when its URL is empty.
        if (this.settings.options.onlineView.location == AppConfig.OnlineViewLocation.About) {
            TextView textView = (TextView) inflate.findViewById(R.id.button_online_view_text);
            if (textView != null) {
                textView.setText(this.settings.options.onlineView.title);
            }
            bindLinkButton(inflate.findViewById(R.id.button_online_view), this.settings.options.onlineView.url);
        } else {
            View findViewById = inflate.findViewById(R.id.button_online_view);
            if (findViewById != null) {
                findViewById.setVisibility(8);
            }
        }
        TextView textView2 = (TextView) inflate.findViewById(R.id.version);
        AboutViewModel viewModel2 = this.aboutViewModel;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("aboutViewModel");
            throw null;
        }
        textView2.setText(viewModel2.versionText);
        ((TextView) inflate.findViewById(R.id.version)).setOnClickListener(new AboutClickListener(this, 3));
        AboutLayoutAdjuster aboutLayoutAdjuster = new AboutLayoutAdjuster(inflate);
        // The same adjuster runs before each draw and after each scroll, so the gradient follows
        // the logo whenever it moves.
        inflate.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(aboutLayoutAdjuster, 1));
        inflate.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(aboutLayoutAdjuster, 1));
        return inflate;
    }
}
