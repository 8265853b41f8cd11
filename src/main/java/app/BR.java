package app;

/**
 * Variable ids of the common module's binding layouts, as the data-binding compiler numbers them
 * for the app (same ids as app.order.databinding.BindingVariables).
 */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 6;
}
