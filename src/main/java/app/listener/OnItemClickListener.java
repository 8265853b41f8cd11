/*
 * Callback for item clicks that passes the clicked view, its position and the item of type T.
 */
package app.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
