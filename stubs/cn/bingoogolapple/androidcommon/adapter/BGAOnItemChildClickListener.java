// Stand-in for BGABaseAdapter's BGAOnItemChildClickListener (the served AAR is an android.support build): told when
// a registered child view of an item was tapped; position counts the adapter's data rows.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View view, int position);
}
