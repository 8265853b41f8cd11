/*
 * Same shape as the common hint binding but for the dialog_hint layout. inflate builds the view
 * tree, and bind collects the left and right buttons, the content text and the horizontal and
 * vertical dividers into final fields. Lookups stop at the first missing child.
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


public final class HintDialogBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final Button btnLeft;

    public final Button btnRight;

    public final TextView tvContent;

    public final View viewHorizontalDivider;

    public final View viewVerticalDivider;

    public HintDialogBinding(ConstraintLayout rootView,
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
     * Leaves the root detached; the caller adds it to a container or window itself.
     */
    public static HintDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HintDialogBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent,
                                            boolean attachToParent) {
        // Passing false keeps inflate returning the layout root; with true it would return the
        // parent and bind would search the wrong view.
        View root = inflater.inflate(R.layout.dialog_hint, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static HintDialogBinding bind(View rootView) {
        // 依次查找必需的子View，缺失时抛出带资源名的异常
        int id;
        // Each check writes its id before the lookup, so the error path after the block reports
        // exactly the view that was not found, such as tv_content when only the two buttons exist.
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

            // Reached only when all five lookups succeed; the root cast fails with
            // ClassCastException for any other root type.
            return new HintDialogBinding((ConstraintLayout) rootView, btnLeft, btnRight,
                    tvContent, viewHorizontalDivider, viewVerticalDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
