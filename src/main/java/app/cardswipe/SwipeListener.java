package app.cardswipe;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks from CardSwipeCallback; T is the item type of its list.
 */
public interface SwipeListener<T> {
    /**
     * 滑动过程中监听回调。
     *
     * @param viewHolder   RecyclerView ViewHolder
     * @param dX           水平方向移动的距离
     * @param dY           垂直方向移动的距离
     * @param swipeState   拖动状态（向上拖动，向下拖动，向左拖动，向右拖动）
     * @param xDrift       水平方向拖动飘移量(百分比)：负值为左(0~1)，正值为右(0~1)
     * @param yDrift       主拖动方向上的飘移量(百分比)，范围-1~1
     */
    void onSwiping(RecyclerView.ViewHolder viewHolder, float dX, float dY, int swipeState, float xDrift, float yDrift);

    /**
     * 滑动结束监听回调
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, T object, int direction, int remainCount, boolean swipeButton);

    /**
     * Called after onSwiped when remainCount is 0.
     */
    void onSwipeEmpty();

}
