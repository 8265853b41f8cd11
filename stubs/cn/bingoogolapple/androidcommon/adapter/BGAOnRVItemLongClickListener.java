// Stand-in for BGABaseAdapter's BGAOnRVItemLongClickListener (the served AAR is an android.support build): told when
// an item view was long-pressed; true when handled; position counts the adapter's data rows.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemLongClickListener {
    boolean onRVItemLongClick(ViewGroup parent, View view, int position);
}
