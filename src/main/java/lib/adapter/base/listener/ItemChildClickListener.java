package lib.adapter.base.listener;

import android.view.View;
import android.view.ViewGroup;

/** Taps and long presses on a child view of a HotKeyBaseAdapter row. */
public interface ItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View child, int position);

    boolean onItemChildLongClick(ViewGroup parent, View child, int position);
}
