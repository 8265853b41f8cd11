package app.order.databinding;

/**
 * Ids of the data-binding variables of the order layouts (the BR of this module): "all" stands
 * for every variable at once; the others follow in alphabetical order.
 */
public class BindingVariables {
    public static final int all = 0;
    public static final int data = 1;
    public static final int hintVisible = 2;
    public static final int selected = 3;
    public static final int selectedId = 4;
    public static final int status = 5;
    public static final int viewModel = 6;
}
