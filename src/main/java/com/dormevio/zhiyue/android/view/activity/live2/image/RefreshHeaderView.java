package com.dormevio.zhiyue.android.view.activity.live2.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.dormevio.zhiyue.android.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * The header and footer are inflated once and cached in aCg and aCl. pullArrow, refreshingGif and
 * loadingLayout are null until tq and tS have run.
 */
public class RefreshHeaderView extends cn.bingoogolapple.refreshlayout.i {

    private ImageView pullArrow;
    private GifImageView refreshingGif;
    private LinearLayout loadingLayout;

    public RefreshHeaderView(final Context context, final boolean isReserve) {
        super(context, isReserve);
    }

    @Override
    public View tq() {
        // Inflation runs only on the first call, so the child views are looked up once.
        if (aCg == null) {
            aCg = View.inflate(mContext, R.layout.layout_live_refresh_header, null);
            pullArrow = aCg.findViewById(R.id.iv_pull_down);
            refreshingGif = aCg.findViewById(R.id.giv_refreshing);
        }
        return aCg;
    }

    @Override
    public View tS() {
        if (aCl == null) {
            aCl = View.inflate(mContext, R.layout.layout_live_load_more_footer, null);
            loadingLayout = aCl.findViewById(R.id.ll_loading);
        }
        return aCl;
    }

    @Override
    public void e(final float v, final int i) {
        // Maps v onto 0.2 to 1.0: v 0 gives 0.2, v 0.5 gives 0.6, and v 1 gives 1.0. The arrow
        // never disappears fully.
        float alpha = 0.8f * v + 0.2f;
        ViewCompat.l(pullArrow, alpha);
        ViewCompat.m(pullArrow, alpha);
    }

    @Override
    public void tr() {
        // Both header views are hidden here. Of the header states, only tu shows the gif, and the
        // arrow and gif are never visible together.
        pullArrow.setVisibility(View.GONE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void ts() {
        pullArrow.setVisibility(View.VISIBLE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void tt() {
        pullArrow.setVisibility(View.VISIBLE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void tu() {
        pullArrow.setVisibility(View.GONE);
        refreshingGif.setVisibility(View.VISIBLE);
    }

    @Override
    public void tv() {
        pullArrow.setVisibility(View.VISIBLE);
        refreshingGif.setVisibility(View.GONE);
    }

    @Override
    public void tW() {
        // loadingLayout is set only in tS, so tS must have run before tW or tX.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void tX() {
        loadingLayout.setVisibility(View.GONE);
    }

}
