package app.ui.gifrefresh;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.guanquan.R;

import f.k.j.z_2;

import h.a.c.b;

import pl.droidsonroids.gif.GifImageView;

/**
 * Header with two indicators; each state method below shows at most one of chrysanthemumView and
 * gifView.
 */
public class GifRefreshHeader extends b {
    public GifImageView gifView;
    public ImageView chrysanthemumView;

    public GifRefreshHeader(Context context, boolean isPinnedHeader) {
        super(context, isPinnedHeader);

    }

    /**
     * Hides both indicators, the only state that shows neither.
     */
    @Override
    public void b() {
        chrysanthemumView.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "changeToIdle");

    }

    @Override
    public void d() {
        chrysanthemumView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "changeToPullDown");

    }

    /**
     * The only state that shows the GIF instead of the static image.
     */
    @Override
    public void e() {
        chrysanthemumView.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        Log.d("GifViewHolder", "changeToRefreshing");

    }

    @Override
    public void f() {
        chrysanthemumView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "changeToReleaseRefresh");

    }

    /**
     * Inflates once and then reuses e; the two view fields are set only here, so this must run
     * before the state methods or m().
     */
    @Override
    public View i() {
        if (null == e) {
            e = View.inflate(c, R.layout.ll, null);
            e.setBackgroundColor(0);

            // -1 means unset; when both n and o are set, o is applied last and wins.
            if (n != -1) e.setBackgroundResource(n);
            if (o != -1) e.setBackgroundResource(o);

            chrysanthemumView = (ImageView) e.findViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
            gifView = (GifImageView) e.findViewById(R.id.giv_ll);
        }
        return e;
    }

    @Override
    public void m(float scale, int scaleType) {
        // For scale 0..1 this gives alpha 0.2..1.0: 0 gives 0.2, 0.5 gives 0.6, 1 gives 1.0.
        float alpha = 0.2f + scale * 0.8f;
        z_2.P0(chrysanthemumView, alpha);
        z_2.Q0(chrysanthemumView, alpha);
        Log.d("GifViewHolder", "handleScale");
    }

    @Override
    public void o() {
        chrysanthemumView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        Log.d("GifViewHolder", "onEndRefreshing");
    }
}
