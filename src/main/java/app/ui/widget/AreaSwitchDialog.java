/*
 * Builds, shows and returns a full-screen dialog that lists area names as tappable labels. Tapping
 * a label passes its name to the callback and closes the dialog. The close button closes the
 * dialog and then calls the callback's close.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.guanquan.R;

import app.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 名称列表选择弹框
 */
public class AreaSwitchDialog {
    /**
     * The close button calls close after dismissing the dialog. A tapped label calls onSelect with
     * that entry's "name" value, and the dialog is dismissed right after.
     */
    public interface AreaSelectCallback {
        void close();

        void onSelect(String value);
    }

    public static Dialog show(Context context, List<HashMap<String, String>> dataList, AreaSelectCallback callback) {

        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        // The window is sized to fill both dimensions before any content is attached, so the
        // inflated view is laid out full screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View dialogView = View.inflate(context, R.layout.dialog_mutual_name, null);
        // 关闭
        dialogView.findViewById(R.id.ib_dm_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.close();
                }
            }
        });

        // dataList must not be null, because size() is called on it directly. Entries that are
        // null or have no "name" key get no label, so an empty list gives a dialog holding only
        // the close button.
        int size = dataList.size();
        ChangeLineView mutualNameContainer  = (ChangeLineView) dialogView.findViewById(R.id.clv_dmn);
        for (int i = 0; i < size; i++) {
            final HashMap<String, String> map = dataList.get(i);
            if (map != null && map.get("name") != null) {
                TextView tv = new TextView(context);
                tv.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
                tv.setBackgroundResource(R.drawable.shape_grey_3_05);
                tv.setText(map.get("name"));
                tv.setGravity(Gravity.CENTER);
                // Each label gets 8dp horizontal and 4dp vertical padding and a minimum width of
                // 80dp, so short names still make labels of a common width.
                tv.setPadding(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 4));
                tv.setMinWidth(DensityUtils.dp2px(context, 80));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // The name is read from the map again at tap time. Changing that map
                            // after show() would change the value reported.
                            callback.onSelect(map.get("name"));
                        }
                        dialog.dismiss();
                    }
                });
                mutualNameContainer.addView(tv);
            }
        }

        // 设置container的最小宽高为屏幕宽高
        if (context instanceof Activity) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            dialogView.findViewById(R.id.ll_dm_container).setMinimumHeight(display.getHeight());
            dialogView.findViewById(R.id.ll_dm_container).setMinimumWidth(display.getWidth());
        }

        dialog.setContentView(dialogView);
        // Touches outside the dialog do not close it. Only the close button or a selection
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
