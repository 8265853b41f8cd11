/*
 * Paints a clip cell's background view from its ClipMeta. applyBackground skips secondary views
 * and dispatches on showType: 1 sets a semi-transparent colour built from the meta's bg string, 0
 * sets the per-type resource from ClipBackgroundResources, and any other value changes nothing.
 * Colour drawables are cached per bg string in a static map guarded by the class lock.
 */
package app.clip.ui.binder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import app.clip.model.config.ClipBackgroundResources;
import app.clip.ui.holder.ClipViewHolder;
import app.util.StringUtils;

import java.util.HashMap;

public class ClipBackgroundHelper {

    /**
     * Keyed by the bg string without the prefix. This class never removes entries, and the lock is
     * held only when the map is reached through the synchronized getColorDrawable.
     */
    public static final HashMap<String, ColorDrawable> colorCache = new HashMap<String, ColorDrawable>();

    /**
     * 获取带硬编码透明度的颜色Drawable（线程安全缓存）
     */
    public static synchronized ColorDrawable getColorDrawable(final String bgColor) {
        ColorDrawable cd = colorCache.get(bgColor);
        if (null != cd) {
            return cd;
        }
        // Prepends the alpha cc, so bgColor must be six hex RGB digits without '#': "ff0000"
        // becomes "#ccff0000", which is red at 204/255 opacity. Any other form makes
        // Color.parseColor throw IllegalArgumentException before anything is cached.
        String color = "#cc" + bgColor;
        cd = new ColorDrawable(Color.parseColor(color));
        colorCache.put(bgColor, cd);
        return cd;
    }

    /**
     * 设置背景（纯设置背景逻辑）
     */
    public static void applyBackground(ClipViewHolder holder, ClipMeta meta, ClipBackgroundResources backgrounds, boolean isSecondaryView) {
        if (isSecondaryView) {
            return;
        }
        int showType = meta.getShowType();
        switch (showType) {
            case 1:
                // 设置背景色：使用带透明度的颜色
                applyColorBackground(holder, meta);
                break;

            case 0:
                // 默认背景：使用预定义背景图片
                applyTypeBackground(holder, backgrounds);
                break;

            default:
                break;
        }
    }

    public static void applyTypeBackground(ClipViewHolder holder, ClipBackgroundResources backgrounds) {
        applyTypeBackgroundResource(holder, backgrounds);
    }

    public static void applyTypeBackgroundResource(ClipViewHolder holder, ClipBackgroundResources backgrounds) {
        // Type 16 and any other unlisted type leave the background as it was.
        switch (holder.clipType) {
            case 2:
                holder.background.setBackgroundResource(backgrounds.getBackground2());
                break;
            case 3:
                holder.background.setBackgroundResource(backgrounds.getBackground3());
                break;
            case 4:
                holder.background.setBackgroundResource(backgrounds.getBackground4());
                break;
            case 6:
                holder.background.setBackgroundResource(backgrounds.getBackground6());
                break;
            case 10:
                holder.background.setBackgroundResource(backgrounds.getBackground10());
                break;
            case 17:
                holder.background.setBackgroundResource(backgrounds.getBackground17());
                break;
            case 20:
                holder.background.setBackgroundResource(backgrounds.getBackground20());
                break;
            default:
                // Do nothing for unknown type
                break;
        }
    }

    public static void applyColorBackground(ClipViewHolder holder, ClipMeta meta) {
        // A null or blank bg leaves the existing background in place. Otherwise a single cached
        // ColorDrawable instance is shared by every view that uses that colour.
        if (StringUtils.hasText(meta.getBg())) {
            ColorDrawable cd = getColorDrawable(meta.getBg());
            holder.background.setBackgroundDrawable(cd);
        }
    }

}
