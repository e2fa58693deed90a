package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentTransaction: hands on to the framework's.
 * a(id, fragment) = replace, b() = commit.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** commit */
    public int b() {
        return transaction.commit();
    }
}
