// Stand-in for SmartRefreshLayout 2.x's ClassicsHeader: the default text header
// ("下拉可以刷新" / "释放立即刷新" / "正在刷新...").
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsHeader extends ClassicsAbstract implements RefreshHeader {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, "下拉可以刷新");
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.PullDownToRefresh || newState == RefreshState.None) {
            mTitleText.setText("下拉可以刷新");
        } else if (newState == RefreshState.ReleaseToRefresh) {
            mTitleText.setText("释放立即刷新");
        } else if (newState == RefreshState.RefreshReleased || newState == RefreshState.Refreshing) {
            mTitleText.setText("正在刷新...");
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return finish(success ? "刷新完成" : "刷新失败");
    }
}
