package android.support.v7.widget;

/**
 * Stand-in for the support library's DefaultItemAnimator: RecyclerView's default animator.
 */
public class DefaultItemAnimator extends SimpleItemAnimator {
}
