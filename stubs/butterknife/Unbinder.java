package butterknife;

/**
 * Stand-in for ButterKnife's Unbinder: clears the views a binding set.
 */
public interface Unbinder {

    void unbind();
}
