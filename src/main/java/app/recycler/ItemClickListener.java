package app.recycler;

import android.view.View;
import android.view.ViewGroup;

/** A tap on a whole row of a HotKeyBaseAdapter; position counts data rows only. */
public interface ItemClickListener {
    void onItemClick(ViewGroup parent, View itemView, int position);
}
