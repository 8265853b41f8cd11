package ui.adapter.base.listener;

import android.view.View;
import android.view.ViewGroup;

/** A long press on a child view of a HotKeyBaseAdapter row; true consumes it. */
public interface ReplyLongClickListener {
    boolean onReplyLongClick(ViewGroup parent, View childView, int position);
}
