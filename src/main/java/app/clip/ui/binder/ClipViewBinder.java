/*
 * Fills a clip cell's title and description from ClipMeta, then adjusts them by showType: 3 hides
 * the description, 2 hides the secondary view, and 1 shrinks both texts, as does any other value
 * on a non-user-defined type. shrinkTextSizes scales the two font sizes by one ratio so that their
 * summed measured height fits within 40% of the cell width. It tags the title "checked" so each
 * title view is shrunk at most once.
 */
package app.clip.ui.binder;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;

import app.clip.model.config.ClipDimensions;
import app.clip.ui.holder.ClipViewHolder;
import app.device.DeviceInfo;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * 设置文字的具体显示效果
 */
public class ClipViewBinder {

    public static void shrinkTextSizes(TextView tvMain, TextView tvSecondary,
                                       int layoutParamsWidth, Resources resources) {
        int textHeight = 0;
        // Height budget for both texts together; for example, a width of 300 gives 120 px.
        int BGHeight = (int) (layoutParamsWidth * 0.4f);

        // 空引用检查
        if (null == tvMain || null == tvSecondary) {
            return;
        }

        // 防止重复设置Tag
        if (null != tvMain.getTag() && tvMain.getTag().equals("checked")) {
            return;
        }
        // Tagged before the texts are read, so a view that returns early below is still marked,
        // and later calls skip it until the tag is cleared.
        tvMain.setTag("checked");

        // 获取文本内容
        final CharSequence name = tvMain.getText();
        final CharSequence desc = tvSecondary.getText();
        if (null == name || null == desc) {
            AppLogger.logInfo("ShowTypeSetter", "null == main || null == desc");
            return;
        }

        // 计算文本总高度
        textHeight = DeviceInfo.measureTextHeight(name.toString(),
                tvMain.getTextSize(), resources.getColor(R.color.font_white));
        // The two heights are added, as if the texts were stacked one above the other.
        textHeight += DeviceInfo.measureTextHeight(desc.toString(),
                tvSecondary.getTextSize(), resources.getColor(R.color.font_white));

        // 按比例缩小字体
        if (textHeight > BGHeight) {
            // Example: a budget of 120 with measured heights of 100 and 50 gives a ratio of 0.8,
            // so fonts of 30 px and 20 px become 24 px and 16 px.
            float ratio = (float) BGHeight / (float) textHeight;
            AppLogger.logVerbose("ShowTypeSetter", "ratio:" + ratio);
            // getTextSize returns pixels, so COMPLEX_UNIT_PX keeps the unit, and using one ratio
            // keeps the two sizes in proportion.
            tvMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMain.getTextSize() * ratio);
            tvSecondary.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSecondary.getTextSize() * ratio);
        }

        // 标记已处理
        tvMain.setTag("checked");
    }

    /**
     * title and desc may be null because they are guarded, but showType 2 requires
     * holder.secondaryView to be non-null.
     */
    public static void bindView(ClipViewHolder holder, ClipMeta meta, ClipDimensions layoutParams, Resources resources) {
        // 先统一设置文本内容
        if (null != holder.title) {
            holder.title.setText(meta.getName());
        }
        if (null != holder.desc) {
            holder.desc.setVisibility(View.VISIBLE);
            if (StringUtils.hasText(meta.getDesc())) {
                holder.desc.setText(meta.getDesc());
            } else {
                // Cleared explicitly so that text from an earlier bind does not remain.
                holder.desc.setText("");
            }
        }

        // 根据showType进行差异化处理
        switch (meta.getShowType()) {
            case 3:
                // 隐藏描述
                if (null != holder.desc) {
                    // Only showType 3 hides desc; it is set back to VISIBLE above for other
                    // types.
                    holder.desc.setVisibility(View.GONE);
                }
                break;
            case 1:
                shrinkTextSizes(holder.title, holder.desc, layoutParams.getWidth(), resources);
                break;
            case 2:
                holder.secondaryView.setVisibility(View.GONE);
                break;
            default:
                // User-defined types keep their text sizes; only non-user-defined types are shrunk
                // here.
                if (!ClipMeta.userDefinedType(holder.clipType)) {
                    shrinkTextSizes(holder.title, holder.desc, layoutParams.getWidth(), resources);
                }
                break;
        }
    }
}
