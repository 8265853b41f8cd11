/*
 * Callback contract for a click or a long click on a list item, given its view and position.
 */
package app.guide;

import android.view.View;

public interface GuideItemListener {
    void onClickItem(View view, int position);

    void onLongClickItem(View view, int position);
}
