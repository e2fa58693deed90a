package a.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RxJava 2's CompositeDisposable under its obfuscated name: a(d) = add, c() =
 * dispose (of all it holds, and of any added later).
 */
public class a_2 {
    private final List<b_2> disposables = new ArrayList<>();
    private boolean disposed;

    /** add */
    public synchronized boolean a(b_2 disposable) {
        if (disposed) {
            disposable.dispose();
            return false;
        }
        disposables.add(disposable);
        return true;
    }

    /** dispose */
    public synchronized void c() {
        disposed = true;
        for (b_2 disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
