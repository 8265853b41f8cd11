/*
 * Builds a full-screen bottom menu of text options. show() inflates one row per OptionItem into
 * lay_root_options and wires each row, the cancel button and the lay_preview area to close the
 * dialog. It then sizes the window after showing it. The three-argument overload passes no cancel
 * listener, and any exception while building is caught and logged, so it does not reach callers.
 */
package app.article.creator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;

import app.util.AppLogger;
import app.util.DensityUtils;

import java.util.List;

/**
 * 底部纯文字选项菜单
 */
public class OptionDialog {

    public static void show(final Context context, final List<OptionItem> items, final ItemClickListener listener){
        show(context, items, listener, null);
    }
    public static void show(final Context context, final List<OptionItem> items, final ItemClickListener listener, final CancelListener cancelListener){
        try {
            View contentView = View.inflate(context,
                    R.layout.dialog_option_bottom, null);
            final Dialog dialog = new Dialog(context, R.style.normal_dialog);

            LinearLayout lay_root = contentView.findViewById(R.id.lay_root_options);
            // A null or empty list still opens a dialog, with only the cancel button.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    final OptionItem item = items.get(i);
                    // Null entries are skipped but still use up their index, so if entry 0 is null
                    // no row hides its line.
                    if (item != null) {
                        final View itemView = View.inflate(context, R.layout.dialog_option_bottom_tv_item, null);
                        ((TextView) itemView.findViewById(R.id.name)).setText(item.getText());
                        ((TextView) itemView.findViewById(R.id.name)).setTag(item.getTag());
                        // Only the row at index 0 hides its line view; INVISIBLE keeps the space
                        // it takes.
                        if (i == 0){
                            itemView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                        }
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dismisses before calling the item listener, while the cancel
                                // button calls its listener first and dismisses after.
                                dialog.dismiss();
                                if (listener != null){
                                    listener.onItemClick((TextView) itemView.findViewById(R.id.name));
                                }
                            }
                        });
                        lay_root.addView(itemView);
                    }
                }
            }
            lay_root.setBackgroundResource(R.drawable.shape_bg_f_13);
            ((TextView) contentView.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null){
                        cancelListener.onCancel(v);
                    }
                    dialog.dismiss();
                }
            });

            // Taps on lay_preview close the dialog without calling either listener.
            contentView.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            float width = DensityUtils.screenWidth;

            // Width is the screen width and height is screen height minus the status bar. The cast
            // needs an Activity context; any other context throws here after show(), so the catch
            // logs it and the window keeps its default size.
            dialog.getWindow().setLayout((int) width, DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight((Activity) context));
        } catch (Exception e) {
            AppLogger.logWarning("ImitateIOSOptionDialog", "createOptionDialog error ", e);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    public interface CancelListener {
        void onCancel(View view);
    }

}
