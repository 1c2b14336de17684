package app;

/**
 * Ids of the bindable fields: {@code _all} stands for a change of the whole value.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
