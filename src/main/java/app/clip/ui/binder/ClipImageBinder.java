/*
 * Sets a clip cell's icon from its ClipMeta. bindByShowType picks a path by showType: 3 and 2 load
 * meta.getImage(), 1 loads meta.getIcon() without resizing, and any other value first tries the
 * per-type placeholder id from ClipTypeCounts for non-user-defined types. Every path that uses a
 * URL ends in loadImage, which hands the URL to ImageLoader2 and, when asked, sizes the icon from
 * the copied dimensions.
 */
package app.clip.ui.binder;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import app.clip.model.config.ClipDimensionsCopy;
import app.clip.model.config.ClipTypeCounts;
import app.clip.ui.holder.ClipViewHolder;
import app.filter.ImageLoader2;
import app.util.StringUtils;

/**
 * 设置图标
 */
public class ClipImageBinder {

    public static void bindByShowType(ClipViewHolder holder, ClipMeta meta, ClipTypeCounts counts, ClipDimensionsCopy layoutParams, boolean isSecondaryViewItem) {

        // Every branch passes false for isSecondaryView, so from here bindImageOrPlaceholder
        // always reaches loadImage, and only the default branch can show a placeholder.
        switch (meta.getShowType()) {
            case 3:
                bindPreviewImage(holder, meta, counts, layoutParams, false);
                break;
            case 1:
                bindIcon(holder, meta, counts, layoutParams, false);
                break;
            case 2:
                bindImage(holder, meta, counts, layoutParams, false);
                break;
            default:
                bindMainImage(holder, meta, counts, layoutParams, false);
                break;
        }
    }

    // ========== 图片绑定方法群 ==========
    /**
     * 主图片绑定（根据meta.getImage()）
     * 非自定义类型且有预置图片时优先使用预置图片
     */
    public static void bindMainImage(ClipViewHolder holder, ClipMeta meta, ClipTypeCounts counts, ClipDimensionsCopy layoutParams, boolean isSecondaryView) {
        // Example: a non-user-defined clipType 6 with a nonzero count6 shows that drawable and
        // skips both the URL and the resizing; with count6 at 0 it loads meta.getImage() and sizes
        // the icon instead.
        if (!ClipMeta.userDefinedType(holder.clipType) && hasContent(holder, counts)) {
            setPlaceholder(holder, counts);
        } else {
            bindImageOrPlaceholder(holder, meta.getImage(), true, layoutParams, isSecondaryView, counts);
        }
    }

    /**
     * 图标绑定（根据meta.getIcon()）
     */
    public static void bindIcon(ClipViewHolder holder, ClipMeta meta, ClipTypeCounts counts, ClipDimensionsCopy layoutParams, boolean isSecondaryView) {
        // Passes false, so the icon keeps its current layout size, unlike the image variants.
        bindImageOrPlaceholder(holder, meta.getIcon(), false, layoutParams, isSecondaryView, counts);
    }

    /**
     * 标准图片绑定
     */
    public static void bindImage(ClipViewHolder holder, ClipMeta meta, ClipTypeCounts counts, ClipDimensionsCopy layoutParams, boolean isSecondaryView) {
        bindImageOrPlaceholder(holder, meta.getImage(), true, layoutParams, isSecondaryView, counts);
    }

    /**
     * 预览图片绑定
     */
    public static void bindPreviewImage(ClipViewHolder holder, ClipMeta meta, ClipTypeCounts counts, ClipDimensionsCopy layoutParams, boolean isSecondaryView) {
        // Same call as bindImage; showTypes 2 and 3 differ only in how ClipViewBinder handles the
        // text and the secondary view.
        bindImageOrPlaceholder(holder, meta.getImage(), true, layoutParams, isSecondaryView, counts);
    }

    /**
     * 根据点击类型检查是否有内容
     */
    public static boolean hasContent(ClipViewHolder holder, ClipTypeCounts counts) {
        // Any type besides the eight listed gives false, so bindMainImage loads the URL for it.
        switch (holder.clipType) {
            case 2:
                return counts.getCount2() > 0;
            case 3:
                return counts.getCount3() > 0;
            case 4:
                return counts.getCount4() > 0;
            case 6:
                return counts.getCount6() > 0;
            case 10:
                return counts.getCount10() > 0;
            case 16:
                return counts.getCount16() > 0;
            case 17:
                return counts.getCount17() > 0;
            case 20:
                return counts.getCount20() > 0;
                default:
                    return false;
        }
    }

    /**
     * bindImageOrPlaceholder calls this without checking hasContent first. An unlisted type leaves
     * the icon's image unchanged.
     */
    public static void setPlaceholder(ClipViewHolder holder, ClipTypeCounts counts) {
        switch (holder.clipType) {
            case 2:
                holder.icon.setImageResource(counts.getCount2());
                break;
            case 3:
                holder.icon.setImageResource(counts.getCount3());
                break;
            case 4:
                holder.icon.setImageResource(counts.getCount4());
                break;
            case 6:
                holder.icon.setImageResource(counts.getCount6());
                break;
            case 10:
                holder.icon.setImageResource(counts.getCount10());
                break;
            case 16:
                holder.icon.setImageResource(counts.getCount16());
                break;
            case 17:
                holder.icon.setImageResource(counts.getCount17());
                break;
            case 20:
                holder.icon.setImageResource(counts.getCount20());
                break;
                default:
                    break;
        }
    }
    // ========== 通用图片加载方法 ==========
    /**
     * 通用图片或占位符加载方法
     * @param holder 视图持有者
     * @param imageUrl 图片URL
     * @param applyPlaceholder 是否按布局参数设置图标尺寸
     * @param layoutParams 布局参数
     * @param isSecondaryViewItem 是否为二级入口项
     * @param counts 类型计数
     */
    public static void bindImageOrPlaceholder(ClipViewHolder holder, String imageUrl, boolean applyPlaceholder, ClipDimensionsCopy layoutParams, boolean isSecondaryViewItem, ClipTypeCounts counts) {
        // With the secondary flag set, a non-user-defined type gets its placeholder whatever its
        // count; user-defined types always load the URL.
        if (!ClipMeta.userDefinedType(holder.clipType) && isSecondaryViewItem) {
            setPlaceholder(holder, counts);
        } else {
            loadImage(holder, imageUrl, applyPlaceholder, layoutParams);
        }
    }

    public static void loadImage(ClipViewHolder holder, String imageUrl, boolean applyPlaceholder, ClipDimensionsCopy layoutParams) {
        // 图片加载
        if (StringUtils.hasText(imageUrl)) {
            // A null or blank URL skips loading and keeps the icon's current image, but the
            // resizing below still runs.
            ImageLoader2.getInstance().displayAvatarFade(imageUrl, holder.icon, ImageLoader2.getSplitMenuPlaceholder());
        }

        // 图标尺寸设置
        if (applyPlaceholder) {
            // Changes the icon's existing LayoutParams in place, so the icon must already have
            // them, for example from inflation, or this throws NullPointerException.
            holder.icon.getLayoutParams().width = layoutParams.getWidth();
            holder.icon.getLayoutParams().height = layoutParams.getHeight();
        }
    }
}
