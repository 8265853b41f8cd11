/*
 * Shows the tag filter groups of one clip and turns a tapped tag into a filtered view of that
 * clip. launch packs the clip id, the clip name and an optional JSON-serialized MainMeta into the
 * intent. onCreateContent reads those extras and builds a list controller whose rows each hold a
 * grid of child tags. It then fetches the groups in a background QueryTask and hands the result to
 * the controller. Both tag clicks and the header's right button parse MainMeta back out of the
 * same intent. The lifecycle overrides bracket each super call with NBS tracing calls.
 */
package com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.ToastUtils2;
import app.task.QueryTask;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.nav.main.NavLauncher;

import java.util.List;

@NBSInstrumented
public class ClipTagFilterSelectorActivity extends ZhiyueSlideActivity {

    /**
     * Replaced in init by the CLIP_ID extra, so it is null when the intent lacks that extra;
     * loadData passes it unchanged to getClipTags.
     */
    public String clipId = "";
    public String clipName = "";

    /**
     * Created in init and filled by setTagList; the load callback uses it, so init must run before
     * loadData.
     */
    public GenericListController<ClipTagFilterMeta> tagAdapter;

    /**
     * cficMeta may be null, in which case no MAIN_META extra is written and parseMainMeta later
     * yields null.
     */
    public static void launch(Context context, String clipId, String clipName, MainMeta cficMeta) {
        Intent intent = new Intent(context, ClipTagFilterSelectorActivity.class);
        intent.putExtra("CLIP_NAME", clipName);
        intent.putExtra("CLIP_ID", clipId);
        if (cficMeta != null) {
            String mainMetaStr = "";
            try {
                // If serialization throws, the stack trace is printed and the empty string is
                // still stored under MAIN_META.
                mainMetaStr = JsonWriter.toJson(cficMeta);
            } catch (JsonFormaterException e) {
                e.printStackTrace();
            }
            intent.putExtra("MAIN_META", mainMetaStr);
        }
        context.startActivity(intent);
    }

    /**
     * Every exception from parsing is swallowed and null is returned, so a missing or malformed
     * extra reads the same as no MainMeta; callers then pass no clip meta on.
     */
    public static MainMeta parseMainMeta(Intent intent) {
        String mainMetaStr = intent.getStringExtra("MAIN_META");
        MainMeta mainMeta = null;
        try {
            mainMeta = JsonParser.parseObjectDefault(mainMetaStr, MainMeta.class);
        } catch (Exception e) {

        }
        return mainMeta;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The layout must be set before init looks up the header and list views.
        setContentView(R.layout.layout_tag_filter_all);
        initSlidingMenu();

        // init comes first because the load callback calls setTagList, which needs tagAdapter to
        // exist.
        init();
        loadData();
    }

    public final void init() {
        clipId = getIntent().getStringExtra("CLIP_ID");
        clipName = getIntent().getStringExtra("CLIP_NAME");
        ((TextView) findViewById(R.id.header_title)).setText(clipName);

        // The spinner stays hidden until the query's onBegin shows it, and handle hides it again.
        findViewById(R.id.header_progress).setVisibility(View.GONE);

        // The controller is given the row layout and the list view. createHolder builds each row's
        // holder, and bindItem fills it with a group's title and child tags.
        tagAdapter = new GenericListController<ClipTagFilterMeta>(getActivity(), R.layout.tag_filter_group_item,
                null, null, (ListView) findViewById(R.id.dt), new ItemClickAdapter<ClipTagFilterMeta>() {
            @Override
            public void bindItem(View view, ClipTagFilterMeta item) {
                if (item != null) {
                    // Expects the row's tag to be a TagGroupViewHolder, the type createHolder
                    // returns.
                    TagGroupViewHolder holder = (TagGroupViewHolder) view.getTag();
                    holder.titleView.setText(item.getName());
                    // The grid's adapter is cached on the grid view under the key_ico resource id
                    // used as a tag key, so a reused row keeps one adapter and only swaps its
                    // list.
                    ClipTagAdapter tagGridAdapter = (ClipTagAdapter) holder.tagGrid.getTag(R.drawable.key_ico);
                    if (tagGridAdapter == null) {
                        tagGridAdapter = new ClipTagAdapter(getActivity());
                        holder.tagGrid.setTag(R.drawable.key_ico, tagGridAdapter);
                    }
                    // The adapter is re-set and notified on every bind because a reused row may
                    // show a different group's children.
                    tagGridAdapter.setTags(item.getChildren());
                    holder.tagGrid.setAdapter(tagGridAdapter);
                    tagGridAdapter.notifyDataSetChanged();
                }
            }
        }) {
            @Override
            public GenericListController.ListItemHolder createHolder(View view) {
                TagGroupViewHolder holder = new TagGroupViewHolder();
                holder.rootView = view;
                holder.tagGrid = (GridView) view.findViewById(R.id.gv_tfgi_tags);
                holder.titleView = (TextView) view.findViewById(R.id.tv_clt_title);
                return holder;
            }
        };
    }

    public final void loadData() {
        new QueryTask<List<ClipTagFilterMeta>>() {

            @Override
            public void query(QueryTask<List<ClipTagFilterMeta>>.Result result) throws Exception {
                // Runs off the callback path; any exception it throws is left to QueryTask to
                // deliver as the error.
                result.result = ZhiyueApplication.getInstance().getZhiyueModel().getClipTags(clipId);
            }
        }.setCallback(new QueryTask.QueryCallback<List<ClipTagFilterMeta>>() {
            @Override
            public void onBegin() {
                findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            }

            @Override
            public void handle(Exception error, List<ClipTagFilterMeta> clipTagFilterMetaList, int status) {
                findViewById(R.id.header_progress).setVisibility(View.GONE);
                // An error or a null list shows the failure toast; an empty list is not an error
                // and simply clears the rows.
                if (error != null || clipTagFilterMetaList == null) {
                    ToastUtils2.showResource(getActivity(), R.string.error_get_fail);
                } else {
                    setTagList(clipTagFilterMetaList);
                }
            }
        }).execute();
    }

    public final void setTagList(List<ClipTagFilterMeta> clipTagFilterMetaList) {
        tagAdapter.setData(clipTagFilterMetaList);
    }

    /**
     * Opens publishing with a fresh draft stamped with the current time; the clip meta comes from
     * MAIN_META when it parses, else null. A JsonFormaterException from opening is swallowed.
     */
    public void btnActionHeaderRight0(View v) {
        try {
            MainMeta mainMeta = parseMainMeta(getIntent());
            PublishActivityFactory.openPublish(getActivity(),
                    new TougaoDraft(System.currentTimeMillis(), "", 0, "",
                            "20001", null), mainMeta == null ? null : mainMeta.getClipMeta(), "");
        } catch (JsonFormaterException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so the recorded
        // span covers the whole superclass creation.
        NBSTraceEngine.startTracing(ClipTagFilterSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ClipTagFilterSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ClipTagFilterSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ClipTagFilterSelectorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ClipTagFilterSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ClipTagFilterSelectorActivity.class.getName());
        super.onStop();
    }

    /**
     * Row holder for one group: the title and the grid of that group's child tags.
     */
    public class TagGroupViewHolder extends GenericListController.ListItemHolder {
        public View rootView;
        public TextView titleView;
        public GridView tagGrid;
    }

    /**
     * Adapter for one group's tag grid; tagList stays null until setTags is called.
     */
    public class ClipTagAdapter extends BaseAdapter {
        public Context context;
        public List<ClipTagFilterMeta> tagList;

        public ClipTagAdapter(Context context) {
            this.context = context;
        }

        public void setTags(List<ClipTagFilterMeta> tagList) {
            this.tagList = tagList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero items, so the grid asks for no positions and getItem and
            // getView never touch the list.
            return tagList != null ? tagList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tagList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ClipTagFilterMeta meta = tagList.get(position);

            ClipTagViewHolder viewHolder;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.clip_tag_filter_grid_item, null);
                viewHolder = new ClipTagViewHolder();
                viewHolder.hotIcon = (ImageView) convertView.findViewById(R.id.iv_ctfgi_hot);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_ctfgi_title);
                viewHolder.topBorder = convertView.findViewById(R.id.v_top_border);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ClipTagViewHolder) convertView.getTag();
            }

            viewHolder.titleView.setText(meta.getName());
            // Only positions 0 to 3 keep the top border; position 5, for example, hides it. Both
            // branches are needed because a recycled view may carry the other state.
            if (position >= 4) {
                viewHolder.topBorder.setVisibility(View.GONE);
            } else {
                viewHolder.topBorder.setVisibility(View.VISIBLE);
            }
            // Visibility is set both ways for the same recycling reason.
            if (meta.isHot()) {
                viewHolder.hotIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.hotIcon.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind so a recycled view opens its current tag
            // rather than the tag it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // jump to clip filtered
                    new NavLauncher(context).reloadClipMeta(parseMainMeta(getIntent()), meta.getTagId(), meta.getName(), true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }


        /**
         * Cached child views of one tag cell, stored as the cell's tag.
         */
        public class ClipTagViewHolder {
            public TextView titleView;
            public ImageView hotIcon;
            public View topBorder;
        }
    }

}
