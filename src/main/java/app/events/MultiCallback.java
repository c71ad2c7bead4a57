package app.events;

import android.view.View;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.order.OemOrderViewModel;

/**
 * Two small callbacks of the order screen: with the view model, the logo url of the service is
 * kept on it and passed on; with a view, a Boolean turns the view on or off.
 */
public final class MultiCallback implements Function<Object, SingleSource<Object>>, Consumer<Object> {
    public final OemOrderViewModel viewModel;
    public final View view;

    /**
     * Each instance serves one role; the other field stays null.
     */
    public MultiCallback(OemOrderViewModel viewModel) {
        this.viewModel = viewModel;
        this.view = null;
    }

    public MultiCallback(View view) {
        this.viewModel = null;
        this.view = view;
    }

    @Override
    public SingleSource<Object> apply(Object url) {
        if (viewModel != null) {
            // Null becomes "" because Single.just rejects null; the view model keeps the same
            // value that is emitted.
            viewModel.logoUrl = url == null ? "" : String.valueOf(url);
        }
        return Single.just(url == null ? (Object) "" : url);
    }

    @Override
    public void accept(Object value) {
        if (view != null) {
            // Anything but Boolean.TRUE, null included, turns the view off.
            view.setEnabled(Boolean.TRUE.equals(value));
        }
    }
}
