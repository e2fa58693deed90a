package io.reactivex.disposables;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RxJava 2's CompositeDisposable: dispose disposes of all it holds, and of any added
 * later.
 */
public class CompositeDisposable {
    private final List<Disposable> disposables = new ArrayList<>();
    private boolean disposed;

    public synchronized boolean add(Disposable disposable) {
        if (disposed) {
            disposable.dispose();
            return false;
        }
        disposables.add(disposable);
        return true;
    }

    public synchronized void dispose() {
        disposed = true;
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
