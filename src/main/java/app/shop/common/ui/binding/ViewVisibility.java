package app.shop.common.ui.binding;

import android.view.View;

import androidx.databinding.BindingAdapter;

/** The visible binding of the layouts: shows the view when true, else takes it out of the layout. */
public class ViewVisibility {

    @BindingAdapter("visible")
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
