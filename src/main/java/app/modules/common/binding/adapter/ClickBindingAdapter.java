package app.modules.common.binding.adapter;

import android.view.View;

import androidx.databinding.BindingAdapter;

/** The onClick binding of the layouts: sets the view's click listener. */
public class ClickBindingAdapter {

    @BindingAdapter("onClick")
    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
