// Stand-in for SmartRefreshLayout 2.x's ClassicsFooter: the default text footer
// ("上拉加载更多" / "释放立即加载" / "正在加载..." / "没有更多数据了").
package com.scwang.smart.refresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ClassicsFooter extends ClassicsAbstract implements RefreshFooter {
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, "上拉加载更多");
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        if (newState == RefreshState.PullUpToLoad || newState == RefreshState.None) {
            mTitleText.setText("上拉加载更多");
        } else if (newState == RefreshState.ReleaseToLoad) {
            mTitleText.setText("释放立即加载");
        } else if (newState == RefreshState.LoadReleased || newState == RefreshState.Loading) {
            mTitleText.setText("正在加载...");
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return mNoMoreData ? 0 : finish(success ? "加载完成" : "加载失败");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mProgressView.setVisibility(GONE);
        mTitleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }
}
