/*
 * Builds a tag filter panel: a title row plus up to three rows of four tappable tag labels, laid
 * out in code from a ClipTagFilterMeta and its children. The constructor inflates the views once
 * and keeps the root hidden. bindMeta then shows or hides the root and hands the children to
 * renderTags, which builds the rows. Each row, column and tag is reported to the TagListener on
 * tap, and also when shown unless imgressOnly is set. Taps on the title row go to onAllClick.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.DensityUtils;

import java.util.List;

public class ClipTagFilterView {
    public Activity activity;
    public LayoutInflater inflater;

    public ZhiyueApplication application;
    public ViewGroup rootView;
    public TextView titleView;
    public TextView allView;
    public LinearLayout tagsLayout;
    public View titleLayout;

    public String sourceKey;

    public TagListener listener;

    /**
     * Inflates and wires the views at once, so getRootView never returns null after construction.
     * The inflater comes from the application context, not the activity.
     */
    public ClipTagFilterView(Activity activity, String sourceKey, TagListener listener) {
        this.activity = activity;
        this.sourceKey = sourceKey;
        this.listener = listener;
        this.application = ZhiyueApplication.getInstance();
        this.inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    public View getRootView() {
        return this.rootView;
    }

    /**
     * Guarded by the rootView null check, so a second call neither re-inflates nor adds another
     * title click listener. The root starts GONE and only bindMeta makes it visible.
     */
    public final void initViews() {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.ux_clip_tag_filter_root, null);
            titleView = (TextView) rootView.findViewById(R.id.uctfr_tv_tags_title);
            rootView.setVisibility(View.GONE);
            allView = (TextView) rootView.findViewById(R.id.uctfr_tv_all);
            tagsLayout = (LinearLayout) rootView.findViewById(R.id.uctfr_ll_tags);
            titleLayout = rootView.findViewById(R.id.uctfr_ll_tags_title);

            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onAllClick();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * A null or empty list returns before removeAllViews, so rows from an earlier call stay on
     * screen. Any exception while building is logged and swallowed, which can leave a partly built
     * grid.
     */
    public final void renderTags(List<ClipTagFilterMeta> tags, boolean imgressOnly) {
        try {
            if (tags != null && tags.size() != 0) {

                tagsLayout.removeAllViews();
                final int divideLineWidth = DensityUtils.dp2px(activity, 1.0F);
                final int divideLineHeight = DensityUtils.dp2px(activity, 16.0F);
                final int itemPadding = DensityUtils.dp2px(activity, 6.0F);
                // Four equal columns share the screen width minus 62dp and 3dp. For example, a
                // 360px-wide screen at density 1 gives (360 - 62 - 3) / 4 = 295 / 4 = 73px per
                // column after integer division.
                int itemWidth = (DensityUtils.getScreenWidth(activity, false) - DensityUtils.dp2px(activity, 62.0F) - DensityUtils.dp2px(activity, 3.0F)) / 4;
                LinearLayout itemLayout = null;
                View view = null;
                int currentLine = 0;
                for (int i = 0; i < tags.size(); i++) {
                    final ClipTagFilterMeta tag = tags.get(i);
                    final int mode = i % 4;
                    // A new row is inflated at i = 0, 4 and 8. When i reaches 12, currentLine is
                    // already 3, so the loop breaks and at most 12 tags are ever shown.
                    if (i == 0 || mode == 0) {
                        if (currentLine >= 3) {
                            break;
                        }
                        view = inflater.inflate(R.layout.ux_clip_tag_filter_item, null);
                        currentLine++;
                    }
                    // The label container is looked up in whichever row view is current. Tags 0 to
                    // 3 land in row one, 4 to 7 in row two, and so on.
                    itemLayout = (LinearLayout) view.findViewById(R.id.uctfi_ll_city_btns);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    final TextView txt = new TextView(activity);
                    txt.setText(tag.getName());
                    txt.setGravity(Gravity.CENTER);
                    txt.setTextColor(Color.parseColor("#333333"));
                    txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    txt.setMaxLines(1);
                    txt.setEllipsize(TextUtils.TruncateAt.END);
                    itemLayout.addView(txt, lp);
                    txt.setPadding(itemPadding, 0, itemPadding, 0);
                    // A 1dp by 16dp divider follows every tag except the fourth of a row and the
                    // last tag overall. With 6 tags, dividers follow tags 0, 1, 2 and 4.
                    if ((i + 1) % 4 > 0 && i < tags.size() - 1) {
                        LinearLayout.LayoutParams divideLineLp = new LinearLayout.LayoutParams(divideLineWidth, divideLineHeight);
                        divideLineLp.gravity = Gravity.CENTER;
                        TextView divideLine = new TextView(activity);
                        divideLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
                        itemLayout.addView(divideLine, divideLineLp);
                    }
                    // This shrinks only a short last row, to its own columns plus dividers plus
                    // 10dp. With 6 tags, i = 5 and c = 2, so the width is 2 * itemWidth + 1 *
                    // divider + 10dp.
                    if (i == tags.size() - 1 && (i + 1) % 4 > 0) {
                        int c = (i + 1) % 4;
                        int w = (c) * itemWidth + (c - 1) * divideLineWidth + DensityUtils.dp2px(activity, 10.0F);
                        itemLayout.getLayoutParams().width = w;
                    }

                    //防止在lambda中值变更,实例化一个变量值为最新
                    final int finalLine = currentLine - 1;
                    // The row is zero-based because currentLine was incremented when the row was
                    // inflated. The column is i % 4, from 0 to 3.
                    final int finalColumn = mode;
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if (listener != null) {
                                listener.onTagClick(tag, finalLine, finalColumn);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // A row joins tagsLayout once, when its first tag is placed; later tags go
                    // into the already attached view.
                    if (i == 0 || i % 4 == 0) {
                        tagsLayout.addView(view);
                    }
                    // Fired once per label actually built, so tags past the twelfth are never
                    // reported.
                    if (listener != null && !imgressOnly) {
                        listener.onTagShown(tag, finalLine, finalColumn);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("UxClipTagInfoFilter", "initHotFilterView initDistrictView error ", e);
        }
    }

    /**
     * A null meta hides the whole panel. Otherwise the title is set and the children rendered,
     * with the same rule that null or empty children leave the old rows in place.
     */
    public void bindMeta(ClipTagFilterMeta meta, boolean imgressOnly) {
        if (meta == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            titleView.setText(meta.getName());
            renderTags(meta.getChildren(), imgressOnly);
        }
    }

    /**
     * line and index are the zero-based row and column computed in renderTags.
     */
    public interface TagListener {
        void onAllClick();

        void onTagClick(ClipTagFilterMeta tag, int line, int index);

        void onTagShown(ClipTagFilterMeta tag, int line, int index);
    }
}
