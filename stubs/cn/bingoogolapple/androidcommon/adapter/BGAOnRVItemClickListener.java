// Stand-in for BGABaseAdapter's BGAOnRVItemClickListener (the served AAR is an android.support build): told when
// an item view was tapped; position counts the adapter's data rows.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View view, int position);
}
