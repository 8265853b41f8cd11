/*
 * Turns three visibility signals into paired onShow and onHide calls: hide/show changes,
 * pause/resume, and the user-visible hint. Each signal goes through dispatchVisible or
 * dispatchHidden. These share the started flag, so onShow and onHide strictly alternate and
 * repeated signals are dropped. The hidden and userVisible fields keep the last hide state and
 * hint. Resume and pause dispatch only when both fields say the fragment can be seen.
 */
package app.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 懒加载 Fragment，根据可见性变化回调 onShow / onHide
 */
public class LazyFragment extends Fragment {

    public boolean hidden;
    public boolean userVisible = true;
    public boolean started;

    @Override // from  class: androidx.fragment.app.Fragment
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!userVisible) {
            return;
        }
        if (hidden) {
            dispatchHidden();
        } else {
            dispatchVisible();
        }
    }

    @Override // from  class: androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !hidden && userVisible) {
            dispatchHidden();
        }
    }

    @Override // from  class: androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !hidden && userVisible) {
            dispatchVisible();
        }
    }

    @Override // from  class: androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super.setUserVisibleHint updates the hint, so callbacks fire only when
        // the value really changes while the fragment is resumed.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isResumed() && changed) {
            if (getUserVisibleHint()) {
                dispatchVisible();
            } else {
                dispatchHidden();
            }
        }
    }

    public final void dispatchHidden() {
        if (!started) {
            return;
        }
        started = false;
        onHide();
    }

    public final void dispatchVisible() {
        if (started) {
            return;
        }
        started = true;
        onShow();
    }

    public void onBack(View back) {
    }

    public void onHide() {
    }

    public void onShow() {
    }
}
