/*
 * Stand-in for android.arch.lifecycle:livedata-core (served at no version here); only what the
 * support library calls. Observers are kept until removed and told of each new value.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Observer<? super T>> observers = new ArrayList<>();
    private T value;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Unlike the library, the owner is checked only here: observers are never paused or
        // removed with its lifecycle, and observe sends no current value.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (observers.size() == 1) {
            onActive();
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onInactive();
        }
    }

    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    protected void setValue(T value) {
        this.value = value;
        for (Observer<? super T> observer : new ArrayList<>(observers)) {
            observer.onChanged(value);
        }
    }

    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }
}
