package app.search;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Another name for a live data a screen model already has: every read, write and observer goes to
 * the target, which the supplier gives once the model has made it.
 */
public final class LiveDataAlias<T> extends MutableLiveData<T> {

    /** Gives the live data this alias stands for. */
    public interface Target<T> {
        MutableLiveData<T> get();
    }

    /**
     * The alias holds no value or observers of its own; all of that state belongs to the target.
     */
    private final Target<T> target;

    public LiveDataAlias(Target<T> target) {
        this.target = target;
    }

    @Override
    public void setValue(T value) {
        // target.get() is called on every use, so the alias may be made before its target exists
        // but must not be used before then.
        target.get().setValue(value);
    }

    @Override
    public void postValue(T value) {
        target.get().postValue(value);
    }

    @Override
    public T getValue() {
        return target.get().getValue();
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        target.get().observe(owner, observer);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        target.get().observeForever(observer);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        target.get().removeObserver(observer);
    }

    @Override
    public void removeObservers(LifecycleOwner owner) {
        target.get().removeObservers(owner);
    }

    @Override
    public boolean hasObservers() {
        // Observer counts are the target's, so the alias's own onActive and onInactive never fire.
        return target.get().hasObservers();
    }

    @Override
    public boolean hasActiveObservers() {
        return target.get().hasActiveObservers();
    }
}
