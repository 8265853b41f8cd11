/*
 * Binds a title bar rooted in a ConstraintLayout, holding a back icon, a menu icon, a menu text
 * and a title text. bind looks them up in that order and returns a binding only when all four
 * exist.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;


public final class TitleBarBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final ImageView ivBack;

    public final ImageView ivMenu;

    public final TextView tvMenu;

    public final TextView tvTitle;

    public TitleBarBinding(ConstraintLayout rootView, ImageView ivBack,
                           ImageView ivMenu, TextView tvMenu,
                           TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivMenu = ivMenu;
        this.tvMenu = tvMenu;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TitleBarBinding bind(View rootView) {
        // 依次查找必需的子View，缺失时抛出带资源名的异常
        int id;
        // For example, a layout with iv_back and iv_menu but no tv_menu breaks out after the third
        // lookup, and id still equals R.id.tv_menu when the message is built.
        missingId:
        {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_menu;
            ImageView ivMenu = rootView.findViewById(id);
            if (ivMenu == null) {
                break missingId;
            }

            id = R.id.tv_menu;
            TextView tvMenu = rootView.findViewById(id);
            if (tvMenu == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            return new TitleBarBinding((ConstraintLayout) rootView, ivBack, ivMenu, tvMenu, tvTitle);
        }
        // The resource name is looked up only on failure, so the success path never touches
        // Resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
