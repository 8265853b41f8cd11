package com.dormevio.zhiyue.android.view.activity.live2.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.dormevio.zhiyue.android.R;

import pl.droidsonroids.gif.GifImageView;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/**
 * The header and footer are inflated once and cached in mRefreshHeaderView and mLoadMoreFooterView. pullArrow, refreshingGif and
 * loadingLayout are null until tq and tS have run.
 */
public class RefreshHeaderView extends BGARefreshViewHolder {

    private ImageView pullArrow;
    private GifImageView refreshingGif;
    private LinearLayout loadingLayout;

    public RefreshHeaderView(final Context context, final boolean isReserve) {
        super(context, isReserve);
    }

    @Override
    public View getRefreshHeaderView() {
        // Inflation runs only on the first call, so the child views are looked up once.
        if (mRefreshHeaderView == null) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.layout_live_refresh_header, null);
            pullArrow = mRefreshHeaderView.findViewById(R.id.iv_pull_down);
            refreshingGif = mRefreshHeaderView.findViewById(R.id.giv_refreshing);
        }
        return mRefreshHeaderView;
    }

    @Override
    public View getLoadMoreFooterView() {
        if (mLoadMoreFooterView == null) {
            mLoadMoreFooterView = View.inflate(mContext, R.layout.layout_live_load_more_footer, null);
            loadingLayout = mLoadMoreFooterView.findViewById(R.id.ll_loading);
        }
        return mLoadMoreFooterView;
    }

    @Override
    public void handleScale(final float scale, final int moveYDistance) {
        // Maps scale onto 0.2 to 1.0: 0 gives 0.2, 0.5 gives 0.6, and 1 gives 1.0. The arrow
        // never disappears fully.
        float arrowScale = 0.8f * scale + 0.2f;
        ViewCompat.setScaleX(pullArrow, arrowScale);
        ViewCompat.setScaleY(pullArrow, arrowScale);
    }

    @Override
    public void changeToIdle() {
        // Both header views are hidden here. Of the header states, only changeToRefreshing shows the gif, and the
        // arrow and gif are never visible together.
        pullArrow.setVisibility(View.GONE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void changeToPullDown() {
        pullArrow.setVisibility(View.VISIBLE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void changeToReleaseRefresh() {
        pullArrow.setVisibility(View.VISIBLE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void changeToRefreshing() {
        pullArrow.setVisibility(View.GONE);
        refreshingGif.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        pullArrow.setVisibility(View.VISIBLE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void changeToLoadingMore() {
        // loadingLayout is set only in getLoadMoreFooterView, so it must have run before changeToLoadingMore or onEndLoadingMore.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndLoadingMore() {
        loadingLayout.setVisibility(View.GONE);
    }

}
