/*
 * Binding for the dialog_common_hint layout. inflate creates the view tree and bind finds its two
 * buttons, content text and two divider views. The result exposes them as final fields, and
 * getRoot returns the ConstraintLayout root. Lookups run in a fixed order and stop at the first
 * child that is not found.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


/**
 * title: 通用hint弹窗布局，采用ConstraintLayout约束布局
 */
public final class CommonHintDialogBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button btnLeft;

    public final Button btnRight;

    public final TextView tvContent;

    public final View viewHorizontalDivider;

    public final View viewVerticalDivider;

    public CommonHintDialogBinding(ConstraintLayout rootView,
                                   Button btnLeft,
                                   Button btnRight,
                                   TextView tvContent,
                                   View viewHorizontalDivider,
                                   View viewVerticalDivider) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.tvContent = tvContent;
        this.viewHorizontalDivider = viewHorizontalDivider;
        this.viewVerticalDivider = viewVerticalDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout parameters from any container.
     */
    public static CommonHintDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CommonHintDialogBinding inflate(LayoutInflater inflater,
                                                  ViewGroup parent,
                                                  boolean attachToParent) {
        // Always passes false to inflate so the parent is used only for layout parameters;
        // attaching is done separately below so the returned root is the inflated layout itself
        // rather than the parent.
        View root = inflater.inflate(R.layout.dialog_common_hint, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommonHintDialogBinding bind(View rootView) {
        // 依次查找必需的子View，缺失时抛出带资源名的异常
        int id;
        // id is updated before each lookup, so after a break it holds the id that failed; e.g. a
        // missing view_vertical_divider makes the message end with that entry's resource name.
        missingId:
        {
            id = R.id.btn_left;
            Button btnLeft = rootView.findViewById(id);
            if (btnLeft == null) {
                break missingId;
            }

            id = R.id.btn_right;
            Button btnRight = rootView.findViewById(id);
            if (btnRight == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.view_horizontal_divider;
            View viewHorizontalDivider = rootView.findViewById(id);
            if (viewHorizontalDivider == null) {
                break missingId;
            }

            id = R.id.view_vertical_divider;
            View viewVerticalDivider = rootView.findViewById(id);
            if (viewVerticalDivider == null) {
                break missingId;
            }

            return new CommonHintDialogBinding((ConstraintLayout) rootView, btnLeft, btnRight,
                    tvContent, viewHorizontalDivider, viewVerticalDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
