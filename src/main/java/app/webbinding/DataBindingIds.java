package app.webbinding;

/**
 * Holds binding variable ids. setVariable in CommonWebViewBinding matches against VERSION.
 */
public class DataBindingIds {
    // id of the viewModel binding variable
    public static final int VERSION = 5;
}
