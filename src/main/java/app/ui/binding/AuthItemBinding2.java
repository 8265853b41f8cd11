/*
 * Holds typed references to the views of one auth item row, rooted at a ConstraintLayout. bind
 * looks up the four children by id in a fixed order, and it either returns a binding holding all
 * of them or throws, naming the first id it could not find. There is no inflate method here, so
 * the caller must supply a view that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.wellatro.shenghuoquan.bmanagercenter.R;

public final class AuthItemBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView ivNext;

    public final TextView tvAuth;

    public final TextView tvContent;

    public final TextView tvTitle;

    public AuthItemBinding2(ConstraintLayout rootView, ImageView ivNext, TextView tvAuth,
                            TextView tvContent, TextView tvTitle) {
        this.rootView = rootView;
        this.ivNext = ivNext;
        this.tvAuth = tvAuth;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AuthItemBinding2 bind(View rootView) {
        int id;
        // The labelled block lets every failed lookup jump to the same error path. id always holds
        // the last id tried, so the message names exactly the view that is missing.
        missingId:
        {
            id = R.id.iv_next;
            ImageView ivNext = rootView.findViewById(id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.tv_auth;
            TextView tvAuth = rootView.findViewById(id);
            if (tvAuth == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = rootView.findViewById(id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // all four children were found.
            return new AuthItemBinding2((ConstraintLayout) rootView, ivNext, tvAuth, tvContent,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
