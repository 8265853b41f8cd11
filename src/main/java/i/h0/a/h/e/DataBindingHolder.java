package i.h0.a.h.e;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Keeps the data binding of a page; its root view is the page's content. */
public class DataBindingHolder {
    public ViewDataBinding binding;

    public DataBindingHolder(ViewDataBinding binding) {
        this.binding = binding;
    }

    public static View getContentView(DataBindingHolder holder) {
        return holder.binding.getRoot();
    }
}
