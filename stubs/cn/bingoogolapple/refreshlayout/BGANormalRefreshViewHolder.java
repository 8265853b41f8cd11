// Stand-in for BGARefreshLayout's BGANormalRefreshViewHolder (the served AAR is an android.support
// build): a text header ("下拉刷新" / "释放更新" / "加载中...") with a progress spinner while refreshing.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    private TextView statusText;
    private ProgressBar progress;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    /**
     * The header is only a small ProgressBar and a status text. The library's normal header also
     * shows an arrow image that turns between the pull-down and release states, and this stub has
     * no such arrow.
     */
    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            LinearLayout header = new LinearLayout(mContext);
            header.setGravity(Gravity.CENTER);
            int padding = (int) (15 * mContext.getResources().getDisplayMetrics().density);
            header.setPadding(0, padding, 0, padding);
            progress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(View.GONE);
            statusText = new TextView(mContext);
            statusText.setText("下拉刷新");
            header.addView(progress);
            header.addView(statusText);
            if (mRefreshViewBackgroundColorRes != -1) {
                header.setBackgroundResource(mRefreshViewBackgroundColorRes);
            }
            if (mRefreshViewBackgroundDrawableRes != -1) {
                header.setBackgroundResource(mRefreshViewBackgroundDrawableRes);
            }
            mRefreshHeaderView = header;
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {
        statusText.setText("下拉刷新");
        progress.setVisibility(View.GONE);
    }

    @Override
    public void changeToPullDown() {
        statusText.setText("下拉刷新");
    }

    @Override
    public void changeToReleaseRefresh() {
        statusText.setText("释放更新");
    }

    @Override
    public void changeToRefreshing() {
        statusText.setText("加载中...");
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }
}
