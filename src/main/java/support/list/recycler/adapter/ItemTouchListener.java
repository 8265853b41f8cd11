package support.list.recycler.adapter;

import android.view.MotionEvent;
import android.view.View;

import app.recycler.BaseViewHolder2;

/** Touches on a row of a HotKeyBaseAdapter; true consumes the touch. */
public interface ItemTouchListener {
    boolean onItemTouch(BaseViewHolder2 holder, View itemView, MotionEvent e);
}
