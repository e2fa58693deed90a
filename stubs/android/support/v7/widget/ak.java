package android.support.v7.widget;

/**
 * Stand-in for SimpleItemAnimator under its obfuscated name; RecyclerView's default animator.
 */
public class ak extends SimpleItemAnimator {

    /** setSupportsChangeAnimations */
    public void a(boolean supportsChangeAnimations) {
        setSupportsChangeAnimations(supportsChangeAnimations);
    }
}
