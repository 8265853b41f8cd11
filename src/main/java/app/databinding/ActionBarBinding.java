/*
 * Binds an action bar layout rooted in a ConstraintLayout by looking up its back image, action
 * text and title text, and holds them in final fields. bind returns a binding only when all three
 * are found.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


public final class ActionBarBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ImageView ivBack;

    public final TextView tvAction;

    public final TextView tvTitle;

    public ActionBarBinding(ConstraintLayout rootView, ImageView ivBack,
                            TextView tvAction, TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvAction = tvAction;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActionBarBinding bind(View rootView) {
        // 依次查找必需的子View，缺失时抛出带资源名的异常
        int id;
        // The labeled block lets each failed lookup jump to the shared error path with id still
        // holding the lookup that failed; for example, if iv_back is found but tv_action is not,
        // the message names tv_action.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.tv_action;
            TextView tvAction = rootView.findViewById(id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casts the root; a root that is not a ConstraintLayout throws ClassCastException
            // here.
            return new ActionBarBinding((ConstraintLayout) rootView, ivBack, tvAction, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
