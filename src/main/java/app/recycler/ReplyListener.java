package app.recycler;

import android.view.View;
import android.view.ViewGroup;

/** A tap on a child view of a row (registered with ItemHolder.setReplyClickListener). */
public interface ReplyListener {
    default void onReplyClick(ViewGroup parent, View childView, int position) {
    }
}
