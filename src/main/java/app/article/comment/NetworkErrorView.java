/*
 * Controls a lazily inflated network-error panel that holds a failed view, a reloading view and a
 * retry button. updateState(0, ...) inflates the ViewStub once, shows the panel and picks the
 * failed or reloading child. Any other state hides the panel and records 8. The state codes match
 * View.VISIBLE (0) and View.GONE (8), and getState reports the last one set.
 */
package app.article.comment;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.guanquan.R;

import app.util.ToastUtils2;

public class NetworkErrorView {

    public int stateCode = 8;//初始是移除状态的
    public ViewStub viewStub;
    public LinearLayout rootLayout;
    public LinearLayout failedLayout;
    public LinearLayout reloadingLayout;
    public View retryButton;
    public RetryListener retryListener;

    public NetworkErrorView(ViewStub viewStub, RetryListener retryListener) {
        this.viewStub = viewStub;
        this.retryListener = retryListener;
    }

    public int getState() {
        return stateCode;
    }

    public void updateState(int toState, boolean isLoading) {
        if (toState == 0) {
            stateCode = 0;
            if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
                // Toasts only when the panel is already showing. The first failure shows the panel
                // silently, and a repeat failure while it is up also warns the user.
                ToastUtils2.showCenteredText(rootLayout.getContext(), "无法连接到网络，请检查WiFi或移动数据是否正常");
            }
            if (viewStub != null && rootLayout == null) {//初始化对象 创建一次
                rootLayout = (LinearLayout) viewStub.inflate();
                rootLayout.setVisibility(View.VISIBLE);
            } else {//初始化显示
                if (rootLayout != null) {
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }

            // Children are looked up and the retry listener is reattached on every show, each call
            // replacing the previous listener.
            if (rootLayout != null) {
                failedLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_alf_failed);
                reloadingLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_alf_reloading);
                retryButton = failedLayout.findViewById(R.id.b_alf_retry);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    }
                });
            }
            if (rootLayout != null) {
                if (isLoading) {
                    failedLayout.setVisibility(View.GONE);
                    reloadingLayout.setVisibility(View.VISIBLE);
                } else {
                    failedLayout.setVisibility(View.VISIBLE);
                    reloadingLayout.setVisibility(View.GONE);
                }
            }

        } else {
            if (viewStub != null) {
                stateCode = 8;
                // Once the stub has been inflated, ViewStub.setVisibility applies to the inflated
                // layout. That leaves rootLayout GONE, so the next show does not toast.
                viewStub.setVisibility(View.GONE);// 显示内容 隐藏网络错误的布局 GONE
            }

        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
