/*
 * Shows a top-anchored dialog with three comment source filters: all, app and weibo, coded as -1,
 * -2 and -3. The nested builder collects the listeners, the y offset and the default code, then
 * create inflates the layout and positions the window. For each supplied listener it wires a
 * button that marks the selection, calls the listener with the code as which, and dismisses. The
 * stored code decides which button is white and which label getSelectedText returns, and
 * toFilterIndex maps codes to 0, 1 and 2.
 */
package app.article.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.guanquan.R;

public class CommentFilterDialog extends Dialog {

    public static class CommentFilterBuilder {

        private final Context context;
        /**
         * Pixel offset from the top of the screen, applied as the window's y with TOP gravity; 40
         * unless setYOffset is called.
         */
        private int yOffset = 40;
        private DialogInterface.OnClickListener allListener;
        private DialogInterface.OnClickListener appListener;
        private DialogInterface.OnClickListener weiboListener;
        /**
         * -1 selects "all"; any code other than -2 or -3 is also treated as "all" by the dialog.
         */
        private int defaultSelection = -1;

        public CommentFilterBuilder(Context context) {
            this.context = context;
        }

        public CommentFilterBuilder setYOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public CommentFilterBuilder setAppListener(final DialogInterface.OnClickListener listener) {
            this.appListener = listener;
            return this;
        }

        public CommentFilterBuilder setWeiboListener(final DialogInterface.OnClickListener listener) {
            this.weiboListener = listener;
            return this;
        }

        public CommentFilterBuilder setAllListener(final DialogInterface.OnClickListener listener) {
            this.allListener = listener;
            return this;
        }

        public CommentFilterBuilder setDefaultSelection(int selection) {
            this.defaultSelection = selection;
            return this;
        }

        public CommentFilterDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CommentFilterDialog dialog = new CommentFilterDialog(context, R.style.common_dialog);
            View layout = inflater.inflate(R.layout.dialog_comment_filter, null);

            // All three buttons are looked up before any listener check, so updateSelection and
            // getSelectedText work even for buttons with no listener.
            dialog.allButton = (Button) layout.findViewById(R.id.btn_comment_from_all);
            dialog.appButton = (Button) layout.findViewById(R.id.btn_comment_from_app);
            dialog.weiboButton = (Button) layout.findViewById(R.id.btn_comment_from_weibo);
            // The window attributes are changed in place to full width and wrap-content height,
            // centred horizontally at the top.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.y = yOffset;
            // The ViewGroup.LayoutParams copy constructor takes only the width and height from lp.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(lp));

            // A button with no listener gets no click handler, so tapping it neither selects nor
            // closes the dialog.
            if (allListener != null) {
                dialog.allButton = (Button) layout.findViewById(R.id.btn_comment_from_all);
                dialog.allButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The selection is stored before the listener runs, so a listener that
                        // calls getSelectedText already sees the new label.
                        CommentFilterDialog.selectFilter(dialog, -1);
                        allListener.onClick(dialog, -1);
                        dialog.dismiss();
                    }
                });
            }

            if (appListener != null) {
                dialog.appButton = (Button) layout.findViewById(R.id.btn_comment_from_app);
                dialog.appButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommentFilterDialog.selectFilter(dialog, -2);
                        appListener.onClick(dialog, -2);
                        dialog.dismiss();
                    }
                });
            }

            if (weiboListener != null) {
                dialog.weiboButton = (Button) layout.findViewById(R.id.btn_comment_from_weibo);
                dialog.weiboButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommentFilterDialog.selectFilter(dialog, -3);
                        weiboListener.onClick(dialog, -3);
                        dialog.dismiss();
                    }
                });
            }
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            // Runs after the buttons are bound, because updateSelection sets their text colours.
            CommentFilterDialog.selectFilter(dialog, defaultSelection);
            return dialog;
        }
    }

    /**
     * "All" has no constant; it is -1 and is handled by the default branches.
     */
    private static final int FROM_APP = -2;
    private static final int FROM_WEIBO = -3;

    /**
     * 0 until create applies defaultSelection; 0 falls into the default "all" branches.
     */
    private int selectedFilter;
    private final Context context;
    private Button allButton, appButton, weiboButton;

    public CommentFilterDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Reads the button's current text, so after applyLabels it returns the string resource label.
     */
    public String getSelectedText() {
        switch (selectedFilter) {
            case FROM_WEIBO:
                return weiboButton.getText().toString();
            case FROM_APP:
                return appButton.getText().toString();
            default:
                return allButton.getText().toString();
        }
    }

    /**
     * Colours exactly one button white and the other two gray. The code is stored as given, so an
     * unknown value such as 5 is kept but behaves as "all".
     */
    private void updateSelection(int selection) {
        switch (selection) {
            case FROM_WEIBO:
                allButton.setTextColor(context.getResources().getColor(R.color.font_gray));
                appButton.setTextColor(context.getResources().getColor(R.color.font_gray));
                weiboButton.setTextColor(context.getResources().getColor(R.color.font_white));
                break;
            case FROM_APP:
                allButton.setTextColor(context.getResources().getColor(R.color.font_gray));
                appButton.setTextColor(context.getResources().getColor(R.color.font_white));
                weiboButton.setTextColor(context.getResources().getColor(R.color.font_gray));
                break;
            default:
                allButton.setTextColor(context.getResources().getColor(R.color.font_white));
                appButton.setTextColor(context.getResources().getColor(R.color.font_gray));
                weiboButton.setTextColor(context.getResources().getColor(R.color.font_gray));
                break;
        }
        selectedFilter = selection;
    }

    /**
     * Replaces whatever text the layout gave the buttons with the string resources.
     */
    public void applyLabels() {
        allButton.setText(context.getResources().getString(R.string.comment_filter_dialog_from_all));
        appButton.setText(context.getResources().getString(R.string.comment_filter_dialog_from_app));
        weiboButton.setText(context.getResources().getString(R.string.comment_filter_dialog_from_weibo));
    }

    /**
     * Example: -2 gives 1, -3 gives 2, and -1 or any other value gives 0.
     */
    public static int toFilterIndex(int selection) {
        switch (selection) {
            case FROM_APP:
                return 1;
            case FROM_WEIBO:
                return 2;
            default:
                return 0;
        }
    }

    private static void selectFilter(CommentFilterDialog dialog, int index) {
        dialog.updateSelection(index);
    }
}
