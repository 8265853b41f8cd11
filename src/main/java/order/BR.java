package order;

import app.order.databinding.BindingVariables;

/** Variable ids of the order layouts under the names some bindings use (same ids as BindingVariables). */
public class BR {
    public static final int FIELD = BindingVariables.data;
    public static final int PRESENTER = BindingVariables.viewModel;
    public static final int STATUS = BindingVariables.status;
}
