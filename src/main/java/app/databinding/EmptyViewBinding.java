/*
 * Binds an empty-state layout rooted in a ConstraintLayout, holding its placeholder image and two
 * text views. bind checks the three children in order. No inflate method is offered, so callers
 * supply an already inflated root view.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


public final class EmptyViewBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ImageView ivPlaceHolder;

    public final TextView tvEmptyContent;

    public final TextView tvEmptyTips;

    public EmptyViewBinding(ConstraintLayout rootView, ImageView ivPlaceHolder,
                            TextView tvEmptyContent, TextView tvEmptyTips) {
        this.rootView = rootView;
        this.ivPlaceHolder = ivPlaceHolder;
        this.tvEmptyContent = tvEmptyContent;
        this.tvEmptyTips = tvEmptyTips;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static EmptyViewBinding bind(View rootView) {
        // 依次查找必需的子View，缺失时抛出带资源名的异常
        int id;
        // The break skips the constructor call, so a partly found set of views never produces a
        // binding object.
        missingId:
        {
            id = R.id.iv_place_holder;
            ImageView ivPlaceHolder = rootView.findViewById(id);
            if (ivPlaceHolder == null) {
                break missingId;
            }

            id = R.id.tv_empty_content;
            TextView tvEmptyContent = rootView.findViewById(id);
            if (tvEmptyContent == null) {
                break missingId;
            }

            id = R.id.tv_empty_tips;
            TextView tvEmptyTips = rootView.findViewById(id);
            if (tvEmptyTips == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new EmptyViewBinding((ConstraintLayout) rootView, ivPlaceHolder,
                    tvEmptyContent, tvEmptyTips);
        }
        // Resolves the failing id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
