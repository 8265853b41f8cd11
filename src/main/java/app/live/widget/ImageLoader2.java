package app.live.widget;

import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import i.c.a.k.m.d.i_2;
import i.c.a.k.m.d.k_2;
import i.c.a.k.m.d.w_2;
import i.c.a.o.g_2;

public class ImageLoader2 {
    /**
     * Created lazily on first getInstance, with double-checked locking.
     */
    public static ImageLoader2 instance;

    // 头像加载配置
    public final g_2 avatarOptions = new g_2()
            .h0(new k_2())
            .g0(true);

    // 圆角图片配置
    public final g_2 roundedOptions = new g_2()
            .l0(new i_2(),
                    new w_2(Math.round(4 * ZhiyueApplication.getInstance().getResources().getDisplayMetrics().density))) // 4dp圆角
            .g0(true);

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * 加载头像
     */
    public void loadAvatar(ImageView imageView, String url) {
        // Loads use the application context, not the image view's context.
        i.c.a.b.t(ZhiyueApplication.getInstance())
                .k(url)
                .X(R.drawable.default_avatar_ios7)
                .a(avatarOptions)
                .A0(imageView);
    }

    /**
     * 加载圆角图片
     */
    public void loadRoundedImage(ImageView imageView, String url) {
        i.c.a.b.t(ZhiyueApplication.getInstance())
                .k(url)
                .a(roundedOptions)
                .A0(imageView);
    }
}
