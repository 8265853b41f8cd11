/*
 * Callback for plain and long clicks on an item view, given that view.
 */
package app.interaction.ui;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v);
    void onItemLongClick(View v);
}
