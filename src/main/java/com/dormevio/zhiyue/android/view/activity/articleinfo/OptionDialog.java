/*
 * Builds and shows a full-width bottom option dialog. Each non-null OptionItem becomes a tappable
 * row, and picking a row, tapping cancel, tapping lay_preview or touching outside dismisses the
 * dialog. Each row's name TextView carries the item's typeId as its tag, and that TextView is what
 * OptionItemClickListener hands to the OptionSelectListener.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class OptionDialog {

    public static void showOptionDialog(Context context, List<OptionItem> options, OptionSelectListener itemClickListener) {
        View view = View.inflate(context, R.layout.dialog_option_bottom, null);
        Dialog dialog = new Dialog(context, R.style.normal_dialog);
        LinearLayout lay_root_options = view.findViewById(R.id.lay_root_options);
        // Null or empty options produce a dialog with only the cancel button.
        if (null != options && options.size() > 0)
            for (int i = 0; i < options.size(); i++) {
                OptionItem item = options.get(i);
                if (item != null) {
                    View itemView = View.inflate(context, R.layout.dialog_option_bottom_tv_item, null);
                    ((TextView) itemView.findViewById(R.id.name)).setText(item.getName());
                    ((TextView) itemView.findViewById(R.id.name)).setTag(item.getTypeId());
                    // The divider is hidden by list index, not by row count. For [null, A, B] no
                    // row has its line hidden, because A sits at index 1.
                    if (i == 0) {
                        itemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    }
                    itemView.setOnClickListener(new OptionItemClickListener(dialog, itemClickListener, itemView));
                    lay_root_options.addView(itemView);
                }
            }
        lay_root_options.setBackgroundResource(R.drawable.shape_bg_f_13);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new CancelClickListener(dialog));
        view.findViewById(R.id.lay_preview).setOnClickListener(new PreviewDismissListener(dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The size is applied after show(). The cast needs context to be an Activity, and the
        // height is DisplayUtils.height minus the status bar height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(DisplayUtils.width, DisplayUtils.height - ImmersionBar.getStatusBarHeight((Activity) context));
    }

    /**
     * Receives the tapped row's name TextView; its text is the item name and its tag is the
     * typeId.
     */
    public interface OptionSelectListener {
        void onOptionSelected(View textView);
    }
}
