/*
 * Holds the activity and an optional root view for a screen-part controller, and routes view
 * lookups, resources, strings and toasts through that activity. findView searches inside the root
 * view when one is set and falls back to the activity's whole window otherwise. The visible flag
 * follows the root view's visibility, and setVisible keeps the two in step.
 */
package app.article.creator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.ToastUtils2;

public class BaseController {
    public final Activity activity;

    public View view;

    /**
     * Null when the activity is not a FragmentActivity, so callers that need fragment support must
     * check it first.
     */
    public final FragmentActivity fragmentActivity;

    public ZhiyueApplication app;

    public boolean visible = true;

    public BaseController(Activity activity, View view) {
        this.app = ZhiyueApplication.getInstance();
        this.activity = activity;
        this.view = view;
        if (activity instanceof FragmentActivity){
            fragmentActivity = (FragmentActivity)activity;
        } else {
            fragmentActivity = null;
        }
    }

    /**
     * Searching the root view limits matches to this controller's subtree; with a null root, the
     * id is looked up across the whole activity layout.
     */
    public View findView(int id) {
        if (view != null) {
            return view.findViewById(id);
        } else {
            return activity.findViewById(id);
        }
    }

    public Application getApp() {
        return getActivity().getApplication();
    }

    public Activity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return getActivity().getResources();
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    public String getString2(int id) {
        return getActivity().getString(id);
    }

    public boolean isVisible() {
        return visible;
    }


    public void showToast(int resId) {
        ToastUtils2.showResource(getActivity(),resId);
    }

    public void showMessage(String message) {
        ToastUtils2.showCenteredText(getActivity(),message);
    }

    /**
     * With no root view there is nothing to hide, so the flag is forced back to true and the
     * requested value is ignored.
     */
    public void setVisible(boolean visible) {
        if (view != null) {
            this.visible = visible;
            this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            this.visible = true;
        }
    }

}
