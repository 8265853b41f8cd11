/*
 * Supplies the header and footer views for a BGA refresh layout and switches an arrow image and a
 * loading GIF for each refresh state. The header and footer are inflated once, on first request,
 * and the same calls look up arrowView, loadingGif and footerLayout. The state callbacks use those
 * fields, so they rely on the getters having run first.
 */
package app.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.guanquan.R;

import androidx.core.view.ViewCompat;

import pl.droidsonroids.gif.GifImageView;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

public class LiveRefreshView extends BGARefreshViewHolder {
    public ImageView arrowView;
    public GifImageView loadingGif;
    public LinearLayout footerLayout;

    public LiveRefreshView(Context context, boolean isVertical) {
        super(context, isVertical);
    }

    @Override
    public void changeToIdle() {
        // Idle hides both the arrow and the GIF.
        arrowView.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void changeToLoadingMore() {
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeToPullDown() {
        arrowView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void changeToRefreshing() {
        arrowView.setVisibility(View.GONE);
        loadingGif.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeToReleaseRefresh() {
        arrowView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public View getLoadMoreFooterView() {
        if (null == mLoadMoreFooterView) {
            // Inflated only on the first call; later calls return the cached footer.
            mLoadMoreFooterView = View.inflate(mContext, R.layout.layout_live_load_more_footer, null);
            footerLayout = (LinearLayout) mLoadMoreFooterView.findViewById(R.id.ll_loading);
        }
        return mLoadMoreFooterView;
    }

    @Override
    public View getRefreshHeaderView() {// 下拉刷新头部视图
        if (null == mRefreshHeaderView) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.layout_live_refresh_header, null);
            arrowView = (ImageView) mRefreshHeaderView.findViewById(R.id.iv_pull_down);
            loadingGif = (GifImageView) mRefreshHeaderView.findViewById(R.id.giv_refreshing);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float offset, int totalScrollY) {
        // Scales the arrow from 0.2 to 1.0 as offset goes from 0 to 1; offset 0.5 gives 0.6.
        float alpha = 0.2f + 0.8f * offset;
        ViewCompat.setScaleX(arrowView, alpha);
        ViewCompat.setScaleY(arrowView, alpha);
    }

    @Override
    public void onEndLoadingMore() {
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onEndRefreshing() {
        // The arrow is shown again once refreshing ends, ready for the next pull.
        arrowView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
    }
}
