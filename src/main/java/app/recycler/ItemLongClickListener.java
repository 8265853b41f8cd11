package app.recycler;

import android.view.View;
import android.view.ViewGroup;

/** A long press on a row of a HotKeyBaseAdapter; true consumes the press. */
public interface ItemLongClickListener {
    boolean onItemLongClick(ViewGroup parent, View itemView, int position);
}
