/*
 * Turns a header view into the trigger for a CommentFilterDialog. Tapping the root view shows the
 * dialog and plays the open arrow animation. Picking an option sets the title to that option's
 * label and reports 0, 1 or 2 to FilterListener, and dismissal plays the close animation. One
 * click listener serves all three options, because the dialog passes the chosen code as which.
 */
package app.article.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.guanquan.R;

/**
 * 评论页筛选 header部分
 */
public class CommentFilterHeader {

    public static interface FilterListener {
        /**
         * filter is 0 for all, 1 for app, 2 for weibo.
         */
        void onFilterSelected(int filter);
    }

    private final CommentFilterDialog dialog;
    private final View rootView;
    private final View filterView;
    private final View arrowView;
    private final TextView titleView;

    public CommentFilterHeader(final Context context, View view,
                               final FilterListener listener) {
        rootView = view;
        titleView = (TextView) rootView.findViewById(R.id.header_title);
        filterView = rootView.findViewById(R.id.comment_filter);
        arrowView = rootView.findViewById(R.id.comment_filter_arrow);

        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog field is read at click time, after the constructor has assigned it,
                // and already holds the new selection.
                CommentFilterHeader.this.titleView.setText(CommentFilterHeader.this.dialog.getSelectedText());
                if (listener != null)
                    listener.onFilterSelected(CommentFilterDialog.toFilterIndex(which));
            }
        };
        final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // isShowing is checked so the arrow plays the close animation when the dialog no
                // longer reports itself as showing.
                updateArrow(CommentFilterHeader.this.dialog.isShowing());
            }
        };
        CommentFilterDialog.CommentFilterBuilder builder = new CommentFilterDialog.CommentFilterBuilder(context);
        builder.setAllListener(clickListener);
        builder.setWeiboListener(clickListener);
        builder.setAppListener(clickListener);
        builder.setYOffset(context.getResources().getDimensionPixelSize(R.dimen.banner_height));
        // -1 means "all", so the title starts with the "all" label.
        builder.setDefaultSelection(-1);
        dialog = builder.create();
        // Labels are applied before the title is read, so the title shows the resource text.
        dialog.applyLabels();
        dialog.setOnDismissListener(dismissListener);

        ((TextView) rootView.findViewById(R.id.header_title)).setText(dialog.getSelectedText());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentFilterHeader.this.dialog.show();
                // The dialog has just been shown, so this plays the open animation.
                updateArrow(CommentFilterHeader.this.dialog.isShowing());
            }
        });
    }

    private void updateArrow(boolean opened) {
        animateArrow(opened);
    }

    private void animateArrow(boolean opened) {
        if (opened) {
            arrowView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.comment_filter_open));
        } else {
            arrowView.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(), R.anim.comment_filter_close));
        }
    }
}
