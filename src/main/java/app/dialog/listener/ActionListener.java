/*
 * One-method callback that takes no arguments and returns nothing.
 */
package app.dialog.listener;

/**
 * 弹窗按钮操作点击监听
 */
public interface ActionListener {
    void onAction();
}
