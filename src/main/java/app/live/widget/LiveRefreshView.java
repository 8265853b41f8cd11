package app.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.guanquan.R;

import f.k.j.z_2;

import pl.droidsonroids.gif.GifImageView;

/**
 * arrowView and loadingGif stay null until i() inflates the header, and footerLayout until g()
 * inflates the footer. Methods touching them need that call first.
 */
public class LiveRefreshView extends h.a.c.b {
    public ImageView arrowView;
    public GifImageView loadingGif;
    public LinearLayout footerLayout;

    public LiveRefreshView(Context context, boolean isVertical) {
        super(context, isVertical);
    }

    @Override
    public void b() {
        // Hides both the arrow and the loading animation.
        arrowView.setVisibility(View.GONE);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void c() {
        footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void d() {
        arrowView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        // Only the loading animation is shown.
        arrowView.setVisibility(View.GONE);
        loadingGif.setVisibility(View.VISIBLE);
    }

    @Override
    public void f() {
        arrowView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
    }

    @Override
    public View g() {
        // The footer is inflated once and reused on later calls.
        if (null == f_4) {
            f_4 = View.inflate(c, R.layout.layout_live_load_more_footer, null);
            footerLayout = (LinearLayout) f_4.findViewById(R.id.ll_loading);
        }
        return f_4;
    }

    @Override
    public View i() {// 下拉刷新头部视图
        if (null == e) {
            // The header is inflated once, and its child views are looked up once.
            e = View.inflate(c, R.layout.layout_live_refresh_header, null);
            arrowView = (ImageView) e.findViewById(R.id.iv_pull_down);
            loadingGif = (GifImageView) e.findViewById(R.id.giv_refreshing);
        }
        return e;
    }

    @Override
    public void m(float offset, int totalScrollY) {
        // offset 0 gives 0.2, 0.5 gives 0.6 and 1 gives 1.0. This is not clamped, so offsets above
        // 1 give more than 1.
        float alpha = 0.2f + 0.8f * offset;
        z_2.P0(arrowView, alpha);
        z_2.Q0(arrowView, alpha);
    }

    @Override
    public void n() {
        footerLayout.setVisibility(View.GONE);
    }

    @Override
    public void o() {
        arrowView.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
    }
}
