/*
 * Pull-to-refresh header for the BGA refresh layout that switches between two images by state.
 * chrysanthemumView shows while pulling, on release and after a refresh ends; the GIF shows only
 * while refreshing; both are hidden when idle. getRefreshHeaderView builds and caches the view and
 * sets both view fields. The state methods and handleScale then change only visibility and scale,
 * logging each step under one tag.
 */
package app.ui.gifrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.guanquan.R;

import androidx.core.view.ViewCompat;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import pl.droidsonroids.gif.GifImageView;

public class GifRefreshHeader extends BGARefreshViewHolder {
    public GifImageView gifView;
    public ImageView chrysanthemumView;

    /**
     * Does not touch the two view fields, so they stay null until getRefreshHeaderView runs.
     */
    public GifRefreshHeader(Context context, boolean isPinnedHeader) {
        super(context, isPinnedHeader);

    }

    @Override
    public void changeToIdle() {
        chrysanthemumView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "changeToIdle");

    }

    @Override
    public void changeToPullDown() {
        chrysanthemumView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "changeToPullDown");

    }

    @Override
    public void changeToRefreshing() {
        chrysanthemumView.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        Log.d("GifViewHolder", "changeToRefreshing");

    }

    @Override
    public void changeToReleaseRefresh() {
        chrysanthemumView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "changeToReleaseRefresh");

    }

    /**
     * Inflates once and then reuses mRefreshHeaderView; the two view fields are set only here, so this must run
     * before the state methods or handleScale.
     */
    @Override
    public View getRefreshHeaderView() {
        if (null == mRefreshHeaderView) {
            mRefreshHeaderView = View.inflate(mContext, R.layout.ll, null);
            // Sets a transparent base background, which a configured color or drawable resource
            // replaces below.
            mRefreshHeaderView.setBackgroundColor(Color.TRANSPARENT);

            // -1 means unset; when both are set, the drawable is applied last and wins.
            if (mRefreshViewBackgroundColorRes != -1) mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundColorRes);
            if (mRefreshViewBackgroundDrawableRes != -1) mRefreshHeaderView.setBackgroundResource(mRefreshViewBackgroundDrawableRes);

            chrysanthemumView = (ImageView) mRefreshHeaderView.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            gifView = (GifImageView) mRefreshHeaderView.findViewById(R.id.giv_ll);
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int scaleType) {
        // Maps the pull scale linearly onto 0.2 to 1.0, so the image never shrinks to nothing:
        // scale 0 gives 0.2, 0.5 gives 0.6 and 1 gives 1.0. The value named alpha is used as the X
        // and Y scale, not as opacity.
        float alpha = 0.2f + scale * 0.8f;
        ViewCompat.setScaleX(chrysanthemumView, alpha);
        ViewCompat.setScaleY(chrysanthemumView, alpha);
        Log.d("GifViewHolder", "handleScale");
    }

    @Override
    public void onEndRefreshing() {
        chrysanthemumView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "onEndRefreshing");
    }
}
