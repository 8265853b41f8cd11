/*
 * Builds two status tabs, "2" then "1", inside the given container. The chosen tab is highlighted
 * with a themed color and a visible border, and a StatusChangeListener is notified on every tap.
 * "2" is selected at construction without notifying the listener.
 */
package app.community.cliplist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ui.main.controller.CardRenderer;
import app.util.StringUtils;
import app.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class StatusFilterView {

    public List<ViewGroup> tagViews;
    public CardRenderer host;
    public StatusChangeListener listener;
    public ViewGroup container;

    public String selectedStatus;

    public StatusFilterView(CardRenderer picker, ViewGroup tagGroup, StatusChangeListener listener) {
        host = picker;
        container = tagGroup;
        this.listener = listener;

        // Must come after buildTags, because refreshSelection walks tagViews.
        buildTags();
        refreshSelection("2");
    }

    public String getSelectedStatus() {
        return selectedStatus;
    }

    public final void buildTags() {
        List<ClipMeta.Tag> tags = new ArrayList<>();
        tags.add(new ClipMeta.Tag("2", host.getContext().getString(R.string.text_title_group_doing)));
        tags.add(new ClipMeta.Tag("1", host.getContext().getString(R.string.text_title_group_waiting)));
        tagViews = new ArrayList<>();
        for (ClipMeta.Tag tag : tags) {
            ViewGroup tagView = (RelativeLayout) host.getInflater().inflate(R.layout.group_status_label_item, container, false);
            TextView name = (TextView) tagView.findViewById(R.id.name);
            name.setText(tag.getName());
            tagView.setTag(tag.getId());
            tagViews.add(tagView);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    String status = (String) v.getTag();
                    // Tapping the tab that is already selected skips the restyle, but the listener
                    // below is still called.
                    if (!StringUtils.nullSafeEquals(status, selectedStatus)) {
                        refreshSelection(status);
                    }
                    if (listener != null) {
                        listener.onStatusChanged();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            container.addView(tagView);
        }
    }

    /**
     * Resolves colors through ThemeUtils.themeResource on each call. The matching tab gets iOS7_d
     * and a visible border, and the others get iOS7_b with the border hidden. An unknown id leaves
     * every tab off but is still stored.
     */
    public final void refreshSelection(String id) {
        for (ViewGroup viewGroup : tagViews) {
            String tag = (String) viewGroup.getTag();
            if (StringUtils.nullSafeEquals(tag, id)) {
                TextView name = (TextView) viewGroup.findViewById(R.id.name);
                name.setTextColor(host.getResources().getColor(ThemeUtils.themeResource(host.getContext(), R.color.iOS7_d)));
                viewGroup.findViewById(R.id.border).setVisibility(View.VISIBLE);
            } else {
                TextView name = (TextView) viewGroup.findViewById(R.id.name);
                name.setTextColor(host.getResources().getColor(ThemeUtils.themeResource(host.getContext(), R.color.iOS7_b)));
                viewGroup.findViewById(R.id.border).setVisibility(View.GONE);
            }
        }
        this.selectedStatus = id;
    }

    public interface StatusChangeListener {

        public void onStatusChanged();

    }

}
