/*
 * Handles several asynchronous callbacks of CampaignFragment in one Consumer; the kind fixed at
 * construction decides how the emitted object is cast and handled. Kind 0 takes connectivity
 * booleans, 1 gift-request errors, 2 the parsed Campaign and 3 promo-block errors, and any other
 * kind takes a ServerInfo used for the logo. Kind 2 stores the campaign, picks a promo block and
 * styles the screen, may show a dialog, and subscribes a kind 4 consumer so the logo URL is
 * resolved later.
 */
package app.norriria;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import com.evsanor.calgarysun.market2.R;

import java.util.Objects;

import app.di.AppServices;

import campaign.Campaign;

import campaign.ServerInfo;

import app.dispatch2.ActionDispatcher;

import app.core.NetworkUtils;

import promo.PromoBlockRegistry;

/**
 * Handles the campaign screen's async results; the kind selects which one.
 */
public final class ResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final CampaignFragment fragment;

    public ResultConsumer(CampaignFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0: {
                CampaignFragment cf = this.fragment;
                Boolean ready = (Boolean) obj;
                Objects.requireNonNull(cf);
                // Reloads only when connectivity is reported and no campaign has arrived yet, so a
                // later reconnect never refetches a loaded campaign.
                if (ready && cf.campaign == null) {
                    cf.loadPromoBlock();
                    return;
                } else {
                    return;
                }
            }
            case 1: {
                CampaignFragment cf = this.fragment;
                Throwable t = (Throwable) obj;
                // Clears the guard so loadCampaign can be tried again after this failure.
                cf.loading = false;
                Toast.makeText(cf.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                CampaignFragment cf = this.fragment;
                Campaign newCampaign = (Campaign) obj;
                cf.campaign = newCampaign;
                // The promo type picks a factory from the registry; with no factory for that type,
                // promoBlock becomes null.
                cf.promoBlock =
                        PromoBlockRegistry.FACTORIES.containsKey(newCampaign.promo.type)
                                ? PromoBlockRegistry.FACTORIES.get(newCampaign.promo.type).create() : null;
                if (cf.promoBlock != null) {
                    // Posting defers showing the block to the root view's message queue, after
                    // this callback has returned.
                    cf.root.post(new PostRunnable(cf, 0));
                } else {
                    cf.progress.setVisibility(View.GONE);
                    Toast.makeText(cf.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                    // Without a promo block, the gift request starts at once.
                    cf.loadCampaign();
                }
                cf.disposables.add(ServerInfo.observe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultConsumer(cf, 4),
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                Campaign c = cf.campaign;
                int bgColor = 0xFF000000;
                if (!TextUtils.isEmpty(c.backgroundColor)) {
                    // OR-ing in full alpha makes the color opaque whatever alpha the string gives:
                    // a parsed 0x80336699 becomes 0xFF336699, and an empty value leaves opaque
                    // black.
                    bgColor = 0xFF000000 | Color.parseColor(c.backgroundColor);
                }
                cf.root.setBackgroundColor(bgColor);
                // The shadow fades from the same color with zero alpha at the top to the opaque
                // color at the bottom, for example from 0x00336699 to 0xFF336699.
                cf.customShadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{bgColor & 0x00FFFFFF, bgColor}));
                if (TextUtils.isEmpty(c.backgroundImageUrl)) {
                    cf.imageBackground.setVisibility(View.GONE);
                } else {
                    cf.imageBackground.setVisibility(View.VISIBLE);
                    // Only visibility is set here; the dispatcher receives the fragment and the
                    // campaign once server info is emitted on the main thread.
                    cf.disposables.
                            add(ServerInfo.observe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionDispatcher(cf, c),
                                    io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
                }
                cf.userCustom1.setTextColor(c.textColor);
                cf.userCustom2.setTextColor(c.textColor);
                cf.disclaimer.setTextColor(c.textColor);
                cf.userCustom1.setText(c.customText1);
                if (!TextUtils.isEmpty(c.customText2)) {
                    cf.userCustom2.setText(c.customText2);
                } else {
                    cf.userCustom2.setVisibility(View.GONE);
                }
                // The open button shows only for status 40, and it falls back to the green color
                // resource when the campaign gives no button color.
                cf.openButton.setVisibility(c.status == 40 ? View.VISIBLE : View.GONE);
                cf.openButton.setBackgroundColor(TextUtils.isEmpty(c.buttonColor) ?
                        cf.getResources().getColor(R.color.pressreader_main_green) : Color.parseColor(c.buttonColor));
                // A campaign not at status 40, or one with no issues left, gets the
                // all-issues-claimed dialog. Closing it finishes the fragment, and the hotspots
                // button is added only when that feature is enabled.
                if (cf.getActivity() != null && (c.status != 40 || c.remainingIssues == 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(cf.getActivity());
                    builder.setTitle(R.string.campaign_all_issues_claimed);
                    builder.setMessage(R.string.campaign_all_issues_claimed_description);
                    builder.setPositiveButton(R.string.close, new DialogClickListener(cf, 4));
                    if (AppServices.getInstance().getSettings().features.hotspotsEnabled) {
                        builder.setNegativeButton(R.string.hotspots, new DialogClickListener(cf, 5));
                    }
                    builder.show();
                    return;
                } else {
                    return;
                }
            }
            case 3: {
                CampaignFragment cf = this.fragment;
                Throwable t = (Throwable) obj;
                cf.progress.setVisibility(View.GONE);
                // No dialog is built once the fragment has lost its activity or is detached,
                // though the progress view is still hidden.
                if (cf.getActivity() != null && cf.isAttached()) {
                    // Offline failures offer close or wireless settings; failures while connected
                    // offer close or contact us.
                    if (!NetworkUtils.isConnected()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(cf.getActivity());
                        builder.setTitle(R.string.error_no_internet_connection);
                        builder.setMessage(R.string.error_no_internet_connection_description);
                        builder.setPositiveButton(R.string.close, new DialogClickListener(cf, 0));
                        builder.setNegativeButton(R.string.main_settings, new DialogClickListener(cf, 1));
                        builder.show();
                        return;
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(cf.getActivity());
                        builder.setTitle(R.string.unexpected_error);
                        builder.setMessage(R.string.unexpected_error_description);
                        builder.setPositiveButton(R.string.close, new DialogClickListener(cf, 2));
                        builder.setNegativeButton(R.string.contact_us, new DialogClickListener(cf, 3));
                        builder.show();
                        return;
                    }
                } else {
                    return;
                }
            }
            default: {
                CampaignFragment cf = this.fragment;
                ServerInfo ci = (ServerInfo) obj;
                // Relative logo paths get the server base URL prepended with no separator added.
                // The result is written back, so a later emission leaves it alone if the base
                // starts with http; https addresses also pass this check.
                if (!cf.campaign.logoUrl.startsWith("http")) {
                    cf.campaign.logoUrl = ci.baseUrl + cf.campaign.logoUrl;
                }
                Glide.with(cf.customLogo).load(cf.campaign.logoUrl).into(cf.customLogo);
            }
        }
    }
}
