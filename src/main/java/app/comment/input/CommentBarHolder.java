/*
 * Holds a comment bar's container, button and count label so they change together: setVisibility
 * applies one value to all three views, and setCount writes the count into the label.
 */
package app.comment.input;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class CommentBarHolder {

    public final View container;

    public final ImageButton button;

    public final TextView countView;

    /**
     * 构造函数
     */
    public CommentBarHolder(View container, ImageButton button, TextView countView) {
        this.container = container;
        this.button = button;
        this.countView = countView;
    }

    /**
     * 获取按钮
     */
    public ImageButton getButton() {
        return button;
    }

    /**
     * 设置评论数
     */
    public void setCount(int count) {
        // Only positive counts are shown, so 5 becomes "5", while 0 or a negative count leaves the
        // label blank.
        if (count > 0) {
            countView.setText("" + count);
        } else {
            countView.setText("");
        }
    }

    /**
     * 显示隐藏逻辑
     */
    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
        button.setVisibility(visibility);
        countView.setVisibility(visibility);
    }

    public void reset() {

    }

    public void release() {

    }

}
