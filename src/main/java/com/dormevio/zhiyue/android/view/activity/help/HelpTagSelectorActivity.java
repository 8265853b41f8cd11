/*
 * Lets the user pick tags from a two-level tag tree loaded from the server. The WARM_USER extra
 * chooses one of two modes. In multi-select mode the user picks up to three specialties, which are
 * returned to the caller as a result. In single-select mode the user picks one question tag, which
 * is handed to a HelpTougaoActivity below this one on the activity stack. initializeContent sets
 * the layout and reads the user, then init wires the title bar, list controller and initial
 * selection, then loadData fills the list, whose rows each show a group and a TagGridAdapter grid
 * of its children. Grid clicks edit the shared selection fields and toggle the publish button, and
 * submitSelection validates and delivers that selection.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.user.HelpUserTag;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.danmaku.ActivityStack;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签选择：专长多选，或（WARM_USER）问题标签单选
 */
@NBSInstrumented
public class HelpTagSelectorActivity extends ZhiyueSlideActivity {

    /**
     * True selects single question-tag mode; init sets it from the intent, so it stays false until
     * init runs.
     */
    public boolean warmUser = false;
    public GenericListController<ClipTagFilterMeta> tagController;
    public User user;
    public ProgressBar progressBar;
    public TextView publishButton;
    /**
     * Single-select mode: the chosen tag's id, or empty when none is chosen; submitSelection
     * rejects a blank value.
     */
    public String selectedTagId = "";
    /**
     * Single-select mode: the activated title view, compared by identity in the click handler to
     * tell a reselect from a new pick.
     */
    public View selectedView;
    /**
     * Multi-select ids, capped at three by the click handler; init may prefill it from the intent
     * or the user's saved tags, and those paths apply no cap.
     */
    public ArrayList<String> selectedTagIds = new ArrayList<>(3);
    /**
     * Names kept alongside selectedTagIds, filled by collectTagNames after loading and kept in
     * step by getView and clicks; returned together with the ids.
     */
    public ArrayList<String> selectedTagNames = new ArrayList<>(3);
    /**
     * Multi-select grid cells mapped to themselves, so a lookup that returns the clicked view
     * itself means that cell is already selected.
     */
    public Map<View, View> selectedViews = new HashMap<>(3);

    /**
     * Intent carrying only the mode flag; launchForResult passes true.
     */
    public static Intent createIntent(Activity context, boolean warm) {
        Intent intent = new Intent(context, HelpTagSelectorActivity.class);
        intent.putExtra("WARM_USER", warm);
        return intent;
    }

    /**
     * launchWithTagsForResult passes false here; init copies these ids into selectedTagIds when
     * nothing is selected yet.
     */
    public static Intent createIntentWithTags(Activity context, boolean warm, ArrayList<String> tagIds) {
        Intent intent = new Intent(context, HelpTagSelectorActivity.class);
        intent.putExtra("WARM_USER", warm);
        intent.putStringArrayListExtra("WARM_HELP_USER_TAGS", tagIds);
        return intent;
    }

    /**
     * 获取标签ID
     *
     * @param data 返回的Intent
     */
    public static String getTagIdExtra(Intent data) {
        // Reads the string extra TAG_ID, which is null when the intent lacks it.
        return data.getStringExtra("TAG_ID");
    }

    /**
     * Opens in single question-tag mode.
     */
    public static void launchForResult(Activity context, int requestCode) {
        context.startActivityForResult(createIntent(context, true), requestCode);
    }

    /**
     * Opens in multi-select specialty mode with the given ids preselected.
     */
    public static void launchWithTagsForResult(Activity context, int requestCode, ArrayList<String> tagIds) {
        context.startActivityForResult(createIntentWithTags(context, false, tagIds), requestCode);
    }

    @Override
    public void initStatusBar() {
        // Leaves the status bar as is where dark icons are unsupported, since the white bar set
        // below depends on dark font to be readable.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.bg_white).statusBarDarkFont(true).init();
    }

    /**
     * Validates the selection for the current mode, then either returns ids and names to the
     * caller and finishes, or passes the single id straight to the previous activity.
     */
    public final void submitSelection() {
        if (!warmUser) {
            if (selectedTagIds == null || selectedTagIds.size() == 0) {
                showToast("请至少选择一个专长");
                return;
            }
        } else {
            if (StringUtils.isBlank(selectedTagId)) {
                showToast("请选择标签");
                return;
            }
        }

        if (!warmUser) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("tag_id", selectedTagIds);
            intent.putStringArrayListExtra("tag_tag_names", selectedTagNames);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // No result is set in this mode; the activity below on the stack receives the id
            // directly and this screen stays open.
            Activity activity = ActivityStack.getInstance().getPreviousActivity();
            if (activity instanceof HelpTougaoActivity) {
                ((HelpTougaoActivity) activity).submit(selectedTagId);
                // Restores the visible, clickable button that the publish click hid, so the user
                // can publish again.
                publishButton.setClickable(true);
                publishButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                publishButton.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
            } else {
                // Without a HelpTougaoActivity below, the button stays hidden and the progress bar
                // visible, as the publish click left them.
                publishButton.setClickable(false);
            }
        }
    }

    /**
     * Walks the tag tree depth first and appends the name of each node whose id is in
     * selectedTagIds. Example: with selected ids {a} and the list [g with children [a, b]], g does
     * not match, and the recursion into g's children adds the name of a.
     */
    public final void collectTagNames(List<ClipTagFilterMeta> metaList) {
        if (selectedTagIds == null || selectedTagIds.size() == 0)
            return;
        if (metaList == null || metaList.size() == 0)
            return;
        for (int i = 0; i < metaList.size(); i++) {
            ClipTagFilterMeta tagFilterMeta = metaList.get(i);
            if (tagFilterMeta == null)
                continue;
            String name = tagFilterMeta.getName();
            String id = tagFilterMeta.getTagId();
            List<ClipTagFilterMeta> list = tagFilterMeta.getChildren();
            if (isTagSelected(id)) {
                selectedTagNames.add(name);
            }
            // A null or empty children list ends this branch at the check at the top.
            collectTagNames(list);
        }
    }

    /**
     * Replacing the rows makes each row's bindItem rebind its grid.
     */
    public final void updateTags(List<ClipTagFilterMeta> tagFilterMetas) {
        tagController.replaceData(tagFilterMetas);
    }

    /**
     * Clickability follows the flag, and the text color shows the state.
     */
    public final void setPublishEnabled(boolean enabled) {
        if (enabled) {
            publishButton.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
        } else {
            publishButton.setTextColor(getResources().getColor(R.color.iOS7_b));
        }
        publishButton.setClickable(enabled);
    }

    /**
     * Linear scan over the few selected ids; equals is called on tagId, so it must be non-null.
     */
    public final boolean isTagSelected(String tagId) {
        for (String selectedTagId : selectedTagIds) {
            if (tagId.equals(selectedTagId))
                return true;
        }
        return false;
    }

    /**
     * Reads the mode, sets the title texts, wires the buttons, builds the list controller whose
     * rows host tag grids, and in multi-select mode seeds the selection.
     */
    public final void init() {
        Intent intent = getIntent();
        warmUser = intent.getBooleanExtra("WARM_USER", false);
        // 标题栏
        TextView tvTitle = (TextView) findViewById(R.id.tv_amw_title);
        TextView tips = (TextView) findViewById(R.id.tv_lhuts);
        if (warmUser) {
            tvTitle.setText("问题标签");
            tips.setText("请给问题选择一个标签吧");
        } else {
            tvTitle.setText(R.string.select_tag_title);
            tips.setText(R.string.select_tag_help);
        }
        progressBar = (ProgressBar) findViewById(R.id.header_progress);
        // 发布按钮
        publishButton = (TextView) findViewById(R.id.tv_hnw_title_right);
        publishButton.setText("发布");
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Hides and disables the button and shows progress before submitting, which blocks
                // a second tap during submitSelection.
                publishButton.setClickable(false);
                publishButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                publishButton.setTextColor(getResources().getColor(R.color.iOS7_c));
                submitSelection();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Starts disabled; the end of init enables it again if a selection was seeded.
        setPublishEnabled(false);
        // 后退按钮
        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // createHolder below builds the TagItemHolder that bindItem reads back through
        // row.getTag().
        tagController = new GenericListController<ClipTagFilterMeta>(getActivity(),
                R.layout.help_user_tag_select_item, null, null, (ListView) findViewById(R.id.lv_lhuts_tag),
                new ItemClickAdapter<ClipTagFilterMeta>() {
                    @Override
                    public void bindItem(View row, ClipTagFilterMeta info) {
                        if (info != null) {
                            TagItemHolder holder = (TagItemHolder) row.getTag();
                            holder.nameView.setText(info.getName());
                            // The grid's adapter is cached on the grid view under a resource-id
                            // key, so a recycled row reuses its adapter instead of creating one on
                            // each bind.
                            TagGridAdapter adapter = (TagGridAdapter) holder.gridView.getTag(R.drawable.key_ico);
                            if (adapter == null) {
                                adapter = new TagGridAdapter(getActivity());
                                holder.gridView.setTag(R.drawable.key_ico, adapter);
                            }
                            holder.gridView.setAdapter(adapter);
                            // The row's children become the grid cells, and the row's own id is
                            // stored as parentId.
                            adapter.bind(info.getChildren(), info.getTagId());
                            Context context = row.getContext();

                            // Screen width minus 16dp of padding on each side, split into three
                            // columns. Example: a 1080px screen at density 3 gives (1080 - 48*2) /
                            // 3 = 328, well above 6.6dp, so the spacing is left alone.
                            float perColumn = (row.getResources().getDisplayMetrics().widthPixels
                                    - DensityUtils.dp2px(context, 16.0F) * 2) / 3;
                            // 小于6.6dp时需适配横向间距
                            if (perColumn < DensityUtils.dp2px(context, 6.6F)) {
                                // Only in that narrow case does the per-column width become the
                                // horizontal spacing.
                                holder.gridView.setHorizontalSpacing((int) perColumn);
                            }

                            // Redraws the cells after the data is rebound.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }) {
            @Override
            public ListItemHolder createHolder(View row) {
                TagItemHolder holder = new TagItemHolder();
                holder.rowView = row;
                holder.nameView = (TextView) row.findViewById(R.id.tv_hutsi_tag_name);
                holder.gridView = (GridView) row.findViewById(R.id.gv_hutsi_tag);
                return holder;
            }
        };
        // Seeding applies only in multi-select mode: first the ids from the intent, then, only if
        // the selection is still empty, the user's saved help tags that have non-empty ids.
        if (!warmUser) {
            if (selectedTagIds == null || selectedTagIds.size() == 0) {
                ArrayList<String> tagIds = getIntent().getStringArrayListExtra("WARM_HELP_USER_TAGS");
                if (tagIds != null && tagIds.size() > 0) {
                    for (String id : tagIds) {
                        selectedTagIds.add(id);
                    }
                }
            }
            // user is assigned in initializeContent before init is called, so it is available
            // here.
            if (user.getHelpUser() != null) {
                if (selectedTagIds != null && selectedTagIds.size() == 0) {
                    List<HelpUserTag> tags = user.getHelpUser().getTags();
                    if (tags != null && tags.size() > 0) {
                        for (HelpUserTag tag : tags) {
                            if (tag != null && StringUtils.hasText(tag.getTagId())) {
                                selectedTagIds.add(tag.getTagId());
                            }
                        }
                    }
                }
            }
        }
        // selectedTagIds is never filled in single-select mode, so publish stays disabled there
        // until a tag is clicked.
        setPublishEnabled(selectedTagIds.size() != 0);
    }

    public final void loadData() {
        // Requests the tag tree; the first element of the returned list holds the groups shown as
        // list rows.
        ZhiyueApplication.getInstance().getZhiyueModel().helpUserTags(this, new ResponseCallback<ClipTagFilterMeta>() {
            @Override
            public void onResponse(HttpResponse resultBean) throws IOException {
                super.onResponse(resultBean);
                if (resultBean.isSuccess()) {
                    List<ClipTagFilterMeta> metaList = (List<ClipTagFilterMeta>) resultBean.getData();
                    // Missing or empty data shows a failure toast and leaves the list empty; an
                    // unsuccessful response does nothing.
                    if (metaList == null || metaList.size() == 0) {
                        ToastUtils2.showCenteredText(getActivity(), getString(R.string.error_get_fail));
                        return;
                    }
                    // Names are collected before the rows are bound, so preselected ids get names
                    // even if their cells are never drawn.
                    collectTagNames(metaList.get(0).getChildren());
                    updateTags(metaList.get(0).getChildren());
                }

            }

            @Override
            public Class<ClipTagFilterMeta> parserResultBean() {
                return ClipTagFilterMeta.class;
            }

            @Override
            public Class parserResultListOrMap() {
                return List.class;
            }
        });
    }

    @Override
    public void initializeContent(Bundle savedInstanceState) {
        super.initializeContent(savedInstanceState);
        // The layout must exist before init's findViewById calls, and user must be set before init
        // reads its help tags.
        setContentView(R.layout.layout_help_user_tag_selector);
        initSlidingMenu();
        user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        init();
        // Runs last so tagController exists when the response calls updateTags.
        loadData();
    }

    /**
     * Views of one list row, attached by the controller and read back in bindItem.
     */
    public class TagItemHolder extends GenericListController.ListItemHolder {
        public View rowView;
        public GridView gridView;
        public TextView nameView;
    }

    /**
     * Grid of one group's child tags; every cell reads and edits the activity's shared selection
     * fields, so a selection made in one row persists in the others.
     */
    public class TagGridAdapter extends BaseAdapter {
        public List<ClipTagFilterMeta> tags;
        public String parentId;
        public Context context;

        public TagGridAdapter(Context context2) {
            context = context2;
        }

        /**
         * Swaps in a new child list; the caller calls notifyDataSetChanged afterwards.
         */
        public void bind(List<ClipTagFilterMeta> tags2, String parentId2) {
            tags = tags2;
            parentId = parentId2;
        }

        @Override
        public int getCount() {
            // A null list counts as zero cells.
            return tags != null ? tags.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates each cell anew, activates it if its id matches the single-select id or one of
         * the multi-select ids, and attaches the click handler that toggles selection.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ClipTagFilterMeta meta = tags.get(position);
            convertView = View.inflate(context, R.layout.help_tag_select_grid_item, null);
            final TagHolder holder = new TagHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_htsgi_title);
            convertView.setTag(holder);
            holder.titleView.setText(meta.getName());
            final View rowView = convertView;
            String id = meta.getTagId();
            if (!TextUtils.isEmpty(id)
                    && StringUtils.hasText(selectedTagId) && id.equals(selectedTagId)) {//选中的是单选
                holder.titleView.setActivated(true);
                selectedView = holder.titleView;
            } else if (selectedTagIds != null && selectedTagIds.size() > 0
                    && isTagSelected(meta.getTagId())) {//选中的是多选
                // Remove then add keeps each name listed once when a cell is drawn more than once.
                selectedTagNames.remove(meta.getName());
                selectedTagNames.add(meta.getName());
                holder.titleView.setActivated(true);
                // Remove then put keeps the drawn view registered as selected, so a later click on
                // it deselects it.
                selectedViews.remove(rowView);
                selectedViews.put(rowView, rowView);
            } else {
                holder.titleView.setActivated(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (!warmUser) {//专长选择  多选
                        // A cell maps to itself only while selected, which tells a deselect from a
                        // new pick.
                        View selectedView = selectedViews.get(v);
                        int size = selectedTagIds.size();
                        if (selectedView == v) {
                            holder.titleView.setActivated(false);
                            selectedTagIds.remove(meta.getTagId());
                            selectedTagNames.remove(meta.getName());
                            selectedViews.remove(v);
                            if (selectedTagIds.size() == 0) {
                                setPublishEnabled(false);
                            } else {
                                setPublishEnabled(true);
                            }
                        } else {
                            // With three ids already selected, a fourth pick is refused with a
                            // toast; at size 2 the third pick is allowed.
                            if (size > 2) {
                                ToastUtils2.showCenteredText(HelpTagSelectorActivity.this, "最多只能选三个标签");
                            } else {
                                holder.titleView.setActivated(true);
                                // Removing before adding keeps the id and name from being listed
                                // twice if they were already present.
                                selectedViews.remove(v);
                                selectedTagIds.remove(meta.getTagId());
                                selectedTagNames.remove(meta.getName());
                                selectedViews.put(v, v);
                                selectedTagIds.add(meta.getTagId());
                                selectedTagNames.add(meta.getName());
                                setPublishEnabled(true);
                            }

                        }
                    } else {//问题标签 单选
                        // No cell is active, so this one becomes the selection.
                        if (selectedView == null) {
                            selectedView = holder.titleView;
                            holder.titleView.setActivated(true);
                            selectedTagId = meta.getTagId();
                            setPublishEnabled(true);
                        } else if (selectedView != holder.titleView) {//选中新标签
                            selectedView.setActivated(false);
                            holder.titleView.setActivated(true);
                            selectedView = holder.titleView;
                            selectedTagId = meta.getTagId();
                            setPublishEnabled(true);
                        } else {
                            // Clicking the active cell clears the selection and disables publish.
                            holder.titleView.setActivated(false);
                            selectedView = null;
                            selectedTagId = "";
                            setPublishEnabled(false);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        public class TagHolder {
            public TextView titleView;
        }
    }

    @Override
    public void onStart() {
        // These lifecycle overrides only wrap the superclass calls in performance-instrumentation
        // start and end hooks and add no behavior of their own.
        NBSApplicationStateMonitor.getInstance().activityStarted(HelpTagSelectorActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HelpTagSelectorActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HelpTagSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for instrumentation and then defers entirely to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, HelpTagSelectorActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HelpTagSelectorActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HelpTagSelectorActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
