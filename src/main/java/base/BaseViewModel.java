package base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen model whose subscriptions end with it.
 */
public abstract class BaseViewModel extends ViewModel {
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onCleared() {
        // Disposes every subscription added, so no callback reaches the model after it is cleared;
        // overrides must call super.
        subscriptions.clear();
    }
}
