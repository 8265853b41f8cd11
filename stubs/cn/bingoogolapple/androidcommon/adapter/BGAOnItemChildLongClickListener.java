// Stand-in for BGABaseAdapter's BGAOnItemChildLongClickListener (the served AAR is an android.support build): told when
// a registered child view of an item was long-pressed; true when handled; position counts the adapter's data rows.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildLongClickListener {
    boolean onItemChildLongClick(ViewGroup parent, View view, int position);
}
