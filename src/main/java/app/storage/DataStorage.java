/*
 * Used as an Rx consumer that receives a logo url and dresses the order screen's toolbar. It sets
 * the newspaper title from the view model when one is present, then loads the logo with Glide and
 * sets it on the toolbar.
 */
package app.storage;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evsanor.calgarysun.market2.R;

import app.order.OemOrderViewModel;
import app.payment2.BaseFragment2;
import io.reactivex.functions.Consumer;

/**
 * Puts the service's logo (its url) and the title's name on the order screen's toolbar.
 */
public final class DataStorage implements Consumer<Object> {
    public final OemOrderViewModel viewModel;
    public final BaseFragment2 controller;
    public final View view;

    public DataStorage(OemOrderViewModel viewModel, BaseFragment2 controller, View view) {
        this.viewModel = viewModel;
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void accept(Object url) {
        View found = view.findViewById(R.id.toolbar);
        // Nothing is done when no Toolbar has that id in the view, or when the fragment has no
        // activity.
        if (!(found instanceof Toolbar) || controller.getActivity() == null) {
            return;
        }
        final Toolbar toolbar = (Toolbar) found;
        if (viewModel.newspaper != null && !TextUtils.isEmpty(viewModel.newspaper.title)) {
            toolbar.setTitle(viewModel.newspaper.title);
        }
        // Any value is turned into a string, and null becomes empty; the title is still set, but
        // no logo load starts.
        String logo = url == null ? "" : String.valueOf(url);
        if (logo.isEmpty()) {
            return;
        }
        Glide.with(toolbar).load(logo).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                toolbar.setLogo(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                toolbar.setLogo(null);
            }
        });
    }
}
