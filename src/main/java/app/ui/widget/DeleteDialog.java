/*
 * Builds and shows a full-window dialog that wraps a caller-supplied view under a title, with a
 * cancel button and a confirm button whose label comes from the del argument. Cancel and a tap on
 * the surrounding preview area just close the dialog, while confirm runs the listener first and
 * then closes it.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

import app.ui.widget.DialogHelper.ClickListener;

public class DeleteDialog {
    public static void show(final Context context, LayoutInflater inflater, String title, View view, String del, final ClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        // Stretches the window to match its parent both ways, so the preview backdrop can cover
        // the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View content = inflater.inflate(R.layout.dialog_cutt_style_view, null);
        ((TextView) content.findViewById(butterknife.R.id.title)).setText(title);
        ((TextView) content.findViewById(R.id.text_delete)).setText(del);
        ((LinearLayout) content.findViewById(R.id.dialog_view)).addView(view);
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal, so it still sees the dialog open.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A window manager is reached only through an Activity here, so with any other context the
        // backdrop keeps its layout-defined size.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            ((LinearLayout) content.findViewById(R.id.lay_preview)).setMinimumHeight(display.getHeight());
            ((LinearLayout) content.findViewById(R.id.lay_preview)).setMinimumWidth(display.getWidth());
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
