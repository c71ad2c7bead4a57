/*
 * Runs the campaign screen. onCreateView binds the views, starts watching connectivity and
 * requests the campaign's promo block. ResultConsumer, PostRunnable and DialogClickListener
 * instances handle each result and button, reading and writing this fragment's public fields
 * directly. loadCampaign then asks for the gift behind a progress dialog. onDestroyView disposes
 * pending requests and tears down the promo block.
 */
package app.norriria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Single;

import com.evsanor.calgarysun.market2.R;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.concurrent.TimeUnit;

import io.reactivex.internal.operators.single.SingleFromCallable;

import app.payment2.BaseFragment2;

import gifts.GiftService;

import app.core.NetworkUtils;

import app.util.ServiceAccess;

import app.consent.ProviderSource;

import app.config.ResponseMapper;

import io.reactivex.disposables.Disposable;

import campaign.Campaign;

import promo.PromoBlock;

import actions.GiftResultConsumer;

import listeners.OpenButtonClickListener;

import progress.ProgressDialogTransformer;

public class CampaignFragment extends BaseFragment2 implements PromoBlock.PromoBlockListener {
    /**
     * Stops loadCampaign from starting a second gift request while one is running; ResultConsumer
     * kind 1 clears it when that request fails.
     */
    public volatile boolean loading = false;

    /**
     * Collects the ServerInfo subscriptions that ResultConsumer kind 2 adds for the logo and the
     * background image.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    // views
    public View root;
    public View progress;
    public ImageView customLogo;
    public Button openButton;
    public View customShadow;
    public TextView userCustom1;
    public TextView userCustom2;
    public TextView disclaimer;
    public ImageView imageBackground;
    /** The image the campaign's picture is loaded into: the page's background image. */
    public ImageView bannerImage;

    public PromoBlock promoBlock;
    /**
     * Null until the promo block request succeeds; ResultConsumer kind 0 relies on that to decide
     * whether to reload, and loadCampaign needs it already set.
     */
    public Campaign campaign;
    /**
     * Holds the promo block request first, and loadCampaign later reassigns it to the gift
     * request.
     */
    public Disposable promoRequest;
    /**
     * Holds the connectivity subscription started in onCreateView.
     */
    public Disposable giftRequest;

    public CampaignFragment(Bundle args) {
        super(args);
    }

    /**
     * Disposes pending subscriptions before the views go, so no consumer writes to a destroyed
     * view; each field may still be null if its request never started.
     */
    @Override
    public void onDestroyView(View view) {
        if (promoRequest != null) {
            promoRequest.dispose();
        }
        if (giftRequest != null) {
            giftRequest.dispose();
        }
        if (promoBlock != null) {
            promoBlock.destroy();
        }
        super.onDestroyView(view);
    }

    public final void loadPromoBlock() {
        progress.setVisibility(View.VISIBLE);
        final String campaignId = getArgs().getString("id");
        final Single promoBlockObservable;
        // The id -1 skips the network and emits the fallback source after a one-second delay on
        // the computation scheduler. Any other id fetches that campaign's promo block and parses
        // it into the Campaign that ResultConsumer kind 2 casts to.
        if (campaignId.equals("-1")) {
            promoBlockObservable = (new SingleFromCallable<>(ProviderSource.FALLBACK)).delay(1L,
                    TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation());
        } else {
            promoBlockObservable = new ApiRequest(
                    ServiceAccess.getCurrent(), String.format("v1/gifts/campaigns/%s/promoblock", campaignId))
                    .execute().map(ResponseMapper.PARSE_DETAILS);
        }
        // Results are delivered through AndroidSchedulers.mainThread(); success fills the screen, failure shows an
        // error dialog.
        promoRequest = promoBlockObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResultConsumer(this, 2), new ResultConsumer(this, 3));
    }

    public void loadCampaign() {
        if (loading) return;
        loading = true;
        // Reads fields of the loaded campaign, so campaign must already be set by ResultConsumer
        // kind 2 before this runs.
        final String accountUrl = campaign.accountUrl, key = campaign.key, hmac = campaign.auth.hmac;
        promoRequest = GiftService.request(accountUrl, hmac).compose(new ProgressDialogTransformer<>(getActivity()))
                .subscribe(new GiftResultConsumer(this), new ResultConsumer(this, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_gifted_issue_campaign, container, false);
        // A click listener makes the root clickable, so taps on empty parts of the screen are
        // consumed here instead of reaching views beneath the fragment.
        root.setOnClickListener(ViewClickListener.EMPTY);

        progress = root.findViewById(R.id.progress);
        customLogo = root.findViewById(R.id.customLogo);
        openButton = root.findViewById(R.id.open_button);
        customShadow = root.findViewById(R.id.customShadow);
        imageBackground = root.findViewById(R.id.imageBackground);
        bannerImage = imageBackground;
        userCustom1 = root.findViewById(R.id.userCustom1);
        userCustom2 = root.findViewById(R.id.userCustom2);
        disclaimer = root.findViewById(R.id.disclaimer);

        openButton.setOnClickListener(new OpenButtonClickListener(this));
        openButton.setEnabled(false);
        openButton.setAlpha(0.5f);

        // Connectivity updates go to ResultConsumer kind 0, which reloads the promo block if the
        // device comes online before a campaign has loaded.
        giftRequest = NetworkUtils.observeConnectivity(new ResultConsumer(this, 0));

        loadPromoBlock();

        return root;
    }
}
