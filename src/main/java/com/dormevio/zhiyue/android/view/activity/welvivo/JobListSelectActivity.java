/*
 * Lets the user pick job categories from a two-level list and hands the choice back to the calling
 * screen as an activity result. The user can browse parent categories and their children, or type
 * a name that filters all children. The request type read from the intent sets the mode: types 0
 * and 1 return one item as soon as it is tapped (type 0 can also return the typed text), while
 * types 2, 3 and 5 collect up to maxCount items shown as removable tags. onCreateActivity reads
 * the intent and the static per-user SelectionCache into selectedItems, builds the views and
 * adapters, wires the search box, then asks the model for the categories asynchronously. On
 * confirm, types 2 and 5 write the list to the cache and return it, while type 3 first sends the
 * category ids to the server and returns only when it answers with code 0.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.JobActionResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryBean;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.LinkJumper;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.QueryTask;
import app.task.QueryTask.QueryCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择职位名称、期望职位
 */
@NBSInstrumented
public class JobListSelectActivity extends ZhiyueSlideActivity {

    //选择类型：
    //0：职位名称 1：职位类型
    //2：期望职位 3：想看的职位
    //5：求职意向
    private static final int SELECT_TYPE_JOB = 0;
    private static final int SELECT_TYPE_JOB_TYPE = 1;
    private static final int SELECT_TYPE_EXPECT_JOB = 2;
    private static final int SELECT_TYPE_BATCH_EXPECT_JOB = 3;
    private static final int SELECT_TYPE_JOB_INTENTION = 5;
    private static final String TAG = "JobListSelectActivity";

    /**
     * Upper bound on selectedItems for the multi-select types 2, 3 and 5; initView sets it to 8
     * for each of them, and it feeds both the cap check in onItemClicked and the 已选(n/8) counter.
     */
    private int maxCount = 8;
    /**
     * Length limit applied to the search box only for type 0, where the typed text itself can be
     * returned; the counter beside the box then reads like 7/15.
     */
    private int maxLength = 15;

    //每个用户选中结果缓存对象
    public static SelectionCache selectionCache;

    private TextView headerTitle;

    private EditText searchEdit;
    private TextView searchNumText;

    private ListView firstList;
    private ListView secondList;

    private TextView achieveButton;
    private RelativeLayout warningLayout;

    private LinearLayout multipleLayout;
    private TextView multipleNumText;
    private LinearLayout multipleContainer;

    private ParentCategoryAdapter categoryAdapter;
    private ChildCategoryAdapter childAdapter;

    /**
     * Full category tree from the server, null until loadData succeeds; resetToCategories and the
     * search filter both read it and check it for null.
     */
    private List<CategoryItemBean> categories;
    /**
     * Request type from the intent, defaulting to 0; it does not change while the activity lives
     * and chooses the title, button, search hint and what selecting or confirming does.
     */
    private int selectType;
    private ZhiyueModel model;

    //已选的内容
    private List<CategoryItemBean> selectedItems;

    /**
     * Memory of multi-select choices, keyed first by user id and then by request type. Because it
     * is held in a static field it outlives this activity and is shared by all its instances in
     * the same process.
     */
    public static class SelectionCache {
        public Map<String, Map<Integer, List<CategoryItemBean>>> selections = new HashMap<>();

        public SelectionCache() {

        }

        /**
         * Returns null both when the user has no entry and when that user has no list for this
         * type, so callers must handle null.
         */
        public List<CategoryItemBean> getSelected(String selectId, int selectType) {
            if (selections.get(selectId) != null) {
                return selections.get(selectId).get(selectType);
            }

            return null;
        }

        /**
         * Creates the per-user map on first save and replaces any earlier list for the same type;
         * the list reference passed in is stored as-is, so later changes to that list show
         * through.
         */
        public void saveSelected(String selectId, int selectType, List<CategoryItemBean> editJobCategories) {
            Map<Integer, List<CategoryItemBean>> map = selections.get(selectId);
            if (map == null) {
                map = new HashMap<>();
                selections.put(selectId, map);
            }
            map.put(selectType, editJobCategories);
        }
    }

    /**
     * Opens the picker with no preselection, so readIntentExtras falls back to the cached list for
     * the current user and type; the result arrives in the caller's onActivityResult under the
     * given request code.
     */
    public static void start(Activity activity, int selectType, int requestCode) {
        Intent intent = new Intent(activity, JobListSelectActivity.class);
        intent.putExtra("request_select_type", selectType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes an existing selection that takes priority over the cache; the cast means the list
     * must be Serializable at runtime, as ArrayList is, or the call throws ClassCastException. An
     * empty list is treated as no preselection.
     */
    public static void startWithSelected(Activity activity, int selectType, List<CategoryItemBean> selecteds, int requestCode) {
        Intent intent = new Intent(activity, JobListSelectActivity.class);
        intent.putExtra("request_select_type", selectType);
        intent.putExtra("request_selecteds", (Serializable) selecteds);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Backs the left list; it shows parent categories while browsing and the flat search results
     * while searching, and the same tap either opens a category's children or selects a result.
     */
    public class ParentCategoryAdapter extends BaseAdapter {

        class ParentViewHolder {

            TextView nameText;
            RelativeLayout root;
            View divider;
        }

        private Activity context;

        private List<CategoryItemBean> items;

        private ItemSelectListener listener;

        /**
         * Row drawn highlighted: 0 so the first category starts open, and -1 during search so no
         * result row is highlighted.
         */
        private int selectedPosition = 0;

        private ChildCategoryAdapter childAdapter;

        private boolean searching = false;

        public ParentCategoryAdapter(Activity context) {
            this.context = context;
        }

        public void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

        public void setChildAdapter(ChildCategoryAdapter childAdapter) {
            this.childAdapter = childAdapter;
        }

        /**
         * Does not notify the list itself, so callers follow it with notifyDataSetChanged.
         */
        public void setItems(List<CategoryItemBean> items, boolean searching) {
            this.items = items;
            this.searching = searching;
            selectedPosition = searching ? -1 : 0;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ParentViewHolder holder;

            // Rows are inflated once and then reused by the ListView, with the holder kept in the
            // view tag to avoid repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_job_list_select_item, null);
                holder = new ParentViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.ljlsi_tv_name);
                holder.divider = convertView.findViewById(R.id.ljlsi_lin);
                holder.root = (RelativeLayout) convertView.findViewById(R.id.ljlsi_rl_root);
                convertView.setTag(holder);
            } else {
                holder = (ParentViewHolder) convertView.getTag();
            }

            final CategoryItemBean item = items.get(position);
            holder.nameText.setText(item.getName());

            // Each bound row sets both the selected and unselected look explicitly, because a
            // recycled view may still carry the colors of the row it showed before.
            if (selectedPosition == position) {
                holder.nameText.setTextColor(Color.parseColor("#1283FF"));
                holder.root.setBackgroundColor(Color.parseColor("#F9F9FB"));
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.nameText.setTextColor(Color.parseColor("#333333"));
                holder.root.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The listener is re-created on each bind so it captures this row's position and item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Browsing: remember the tapped row and show its children on the right.
                    // Searching: the row is already a child category, so it goes straight to the
                    // listener.
                    if (!searching) {
                        selectedPosition = position;
                        if (childAdapter != null) {
                            childAdapter.setItems(item.getChildren());
                        }
                        secondList.setVisibility(View.VISIBLE);
                    } else {
                        if (listener != null) {
                            listener.onSelect(item);
                        }
                    }
                    // Redraws all rows so the highlight moves from the old row to the new one.
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }
    }

    /**
     * Backs the right list of child categories; every row looks the same, and a tap only forwards
     * the item to the listener set in initView.
     */
    public class ChildCategoryAdapter extends BaseAdapter {

        class ChildViewHolder {

            TextView nameText;
            RelativeLayout root;
            View divider;
        }

        private Activity context;
        private List<CategoryItemBean> items;
        private ItemSelectListener listener;

        public ChildCategoryAdapter(Activity context) {
            this.context = context;
        }

        public void setListener(ItemSelectListener listener) {
            this.listener = listener;
        }

        /**
         * Notifies on its own, so the extra notifyDataSetChanged calls made by callers only redraw
         * again.
         */
        public void setItems(List<CategoryItemBean> items) {
            this.items = items;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_job_list_select_item, null);
                holder = new ChildViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.ljlsi_tv_name);
                holder.root = (RelativeLayout) convertView.findViewById(R.id.ljlsi_rl_root);
                holder.divider = convertView.findViewById(R.id.ljlsi_lin);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final CategoryItemBean item = items.get(position);
            holder.nameText.setText(item.getName());

            holder.root.setBackgroundColor(Color.parseColor("#F9F9FB"));
            holder.nameText.setTextColor(Color.parseColor("#333333"));

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            return convertView;
        }
    }

    /**
     * Receives the category a user tapped; both adapters report through it into onItemClicked.
     */
    public interface ItemSelectListener {

        void onSelect(CategoryItemBean item);
    }


    /**
     * Fills selectType and selectedItems in a fixed priority: a non-empty list from the intent is
     * used as-is, otherwise a copy of the cached list for this user and type, otherwise a new
     * empty list. It needs model to be set first for the user id, and any exception is only
     * logged, leaving selectedItems as it was.
     */
    private void readIntentExtras() {
        try {
            // Created on first use; once set it is kept for later openings of this screen.
            if (selectionCache == null) {
                selectionCache = new SelectionCache();
            }
            selectType = getIntent().getIntExtra("request_select_type", 0);
            List prevSelecteds = (List<CategoryItemBean>) getIntent().getSerializableExtra("request_selecteds");

            if (prevSelecteds == null || prevSelecteds.size() <= 0) {
                // The cached list is copied, so adds and removes made on this screen only reach
                // the cache when the user confirms.
                List<CategoryItemBean> cached = selectionCache.getSelected(model.getUserId(), selectType);
                selectedItems = cached != null ? new ArrayList<CategoryItemBean>(cached) : null;
            } else {
                selectedItems = prevSelecteds;
                return;
            }

            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }

        } catch (Exception e) {
            AppLogger.logWarning(TAG, "getIntentExtra error ", e);
        }
    }

    /**
     * Requests the category tree through the model; on a successful response with code 0 and
     * non-null data it replaces categories, leaves search mode and opens the first parent's
     * children. Any other outcome leaves the screen unchanged.
     */
    private void loadData() {
        model.jobCategory(JobListSelectActivity.this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    CategoryBean categoryBean = (CategoryBean) response.getData();
                    int code = categoryBean.getCode();
                    if (code == 0 && categoryBean.getData() != null) {
                        categories = categoryBean.getData();
                        searching = false;
                        // This also replaces any search results being shown, so text typed before
                        // the data arrived stays in the box while the left list shows categories.
                        categoryAdapter.setItems(categories, false);
                        categoryAdapter.notifyDataSetChanged();
                        if (categories.size() > 0) {
                            childAdapter.setItems(categories.get(0).getChildren());
                            childAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return CategoryBean.class;
            }
        });
    }

    /**
     * The order matters: model must exist before readIntentExtras asks it for the user id, and the
     * views must exist before setupSearch and refreshSelectedTags use them. refreshSelectedTags
     * draws tags for the selection read at startup, while loadData finishes later.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_job_list_select);
        initSlidingMenu();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        readIntentExtras();
        initView();
        setupSearch();
        loadData();
        refreshSelectedTags();
    }

    private void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // While searching, back first leaves the search instead of closing; clearing
                    // the text also fires afterTextChanged, which with blank text already calls
                    // resetToCategories, so the reset runs twice.
                    if (searching) {
                        searchEdit.setText("");
                        searchResults.clear();
                        resetToCategories();
                    } else {
                        finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            headerTitle = (TextView) findViewById(R.id.header_title);
            searchEdit = (EditText) findViewById(R.id.jls_ev_search);
            searchNumText = (TextView) findViewById(R.id.jls_ev_search_num);
            firstList = (ListView) findViewById(R.id.jls_flst);
            secondList = (ListView) findViewById(R.id.jls_llst);
            achieveButton = (TextView) findViewById(R.id.jls_tv_achieve);
            achieveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    onConfirm();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            warningLayout = (RelativeLayout) findViewById(R.id.jls_rl_warning);
            multipleLayout = (LinearLayout) findViewById(R.id.jls_ll_multiple);
            multipleNumText = (TextView) findViewById(R.id.jls_tv_multiple_num);
            multipleContainer = (LinearLayout) findViewById(R.id.jls_ll_multiple_container);
            // Sets the title, button and tag area per type. Types 2, 3 and 5 show the tag area and
            // use a cap of 8, and type 0 keeps the button for confirming typed text. Any other
            // value, including 1, hides the button because a tap returns at once.
            if (selectType == SELECT_TYPE_JOB) {
                headerTitle.setText("选择职位名称");
                achieveButton.setText("保存");
                achieveButton.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.GONE);
            } else if (selectType == SELECT_TYPE_EXPECT_JOB) {
                headerTitle.setText("选择期望职位");
                maxCount = 8;
                achieveButton.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.VISIBLE);
            } else if (selectType == SELECT_TYPE_BATCH_EXPECT_JOB) {
                maxCount = 8;
                headerTitle.setText("选择想看的职位");
                achieveButton.setText("完成");
                achieveButton.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.VISIBLE);
            } else if (selectType == SELECT_TYPE_JOB_INTENTION) {
                maxCount = 8;
                headerTitle.setText("选择求职意向");
                achieveButton.setText("完成");
                achieveButton.setVisibility(View.VISIBLE);
                multipleLayout.setVisibility(View.VISIBLE);
            }else {
                headerTitle.setText("选择职位类型");
                multipleLayout.setVisibility(View.GONE);
                achieveButton.setVisibility(View.GONE);
            }

            categoryAdapter = new ParentCategoryAdapter(getActivity());
            firstList.setAdapter(categoryAdapter);


            childAdapter = new ChildCategoryAdapter(getActivity());
            secondList.setAdapter(childAdapter);

            // The parent adapter drives the child adapter directly when a category is tapped; the
            // parent's own listener is only set once a search has results.
            categoryAdapter.setChildAdapter(childAdapter);
            childAdapter.setListener(new ItemSelectListener() {
                @Override
                public void onSelect(CategoryItemBean item) {
                    onItemClicked(item);
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "initView error : ", e);
        }
    }

    /**
     * True while the left list holds search results; the back button reads it, and it changes
     * together with the parent adapter's own searching flag through setItems.
     */
    private boolean searching = false;
    private List<CategoryItemBean> searchResults = new ArrayList<>();

    /**
     * Sets the hint, and for type 0 the length limit, then refilters on every text change. The
     * length counter only updates when it is visible, which happens only for type 0.
     */
    private void setupSearch() {
        if (selectType == SELECT_TYPE_JOB) {
            searchNumText.setVisibility(View.VISIBLE);
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            searchEdit.setFilters(filters);
            searchEdit.setHint("输入职位名称");
        } else if (selectType == SELECT_TYPE_JOB_TYPE) {
            searchNumText.setVisibility(View.GONE);
            searchEdit.setHint("请选择职位名称对应的类型");
        } else if (selectType == SELECT_TYPE_EXPECT_JOB||selectType == SELECT_TYPE_BATCH_EXPECT_JOB|| selectType == SELECT_TYPE_JOB_INTENTION) {
            searchNumText.setVisibility(View.GONE);
            searchEdit.setHint("输入职位名称");
        }


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchNumText.getVisibility() == View.VISIBLE) {
                    // For example, 7 characters typed with maxLength 15 shows 7/15.
                    String content = "" + searchEdit.getText().length() + "/" + maxLength;
                    searchNumText.setText(content);
                }
                filterFromSearch(searchEdit.getText().toString());
            }
        });
    }

    /**
     * Blank text restores the category view. Otherwise it scans every child of every parent for
     * names containing the text as a case-sensitive substring, keeping each match once. The
     * matches go into the left list with the right list hidden. For example, with children named
     * Java开发 and Java测试, typing Java lists both.
     */
    private void filterFromSearch(String content) {
        if (StringUtils.isBlank(content)) {
            resetToCategories();
            return;
        }

        searchResults = new ArrayList<>();
        if (categories != null) {
            for (CategoryItemBean item : categories) {
                List<CategoryItemBean> children = item.getChildren();
                for (CategoryItemBean child : children) {
                    // A child filed under two parents appears once, as judged by
                    // CategoryItemBean.equals.
                    if (child.getName().contains(content) && !searchResults.contains(child)) {
                        searchResults.add(child);
                    }
                }
            }
        }

        if (searchResults.size() > 0) {
            warningLayout.setVisibility(View.GONE);
            secondList.setVisibility(View.GONE);
            searching = true;
            categoryAdapter.setItems(searchResults, true);
            categoryAdapter.notifyDataSetChanged();
            // The listener is set here rather than in initView because the parent adapter only
            // reports items while searching.
            categoryAdapter.setListener(new ItemSelectListener() {
                @Override
                public void onSelect(CategoryItemBean item) {
                    onItemClicked(item);
                }
            });
        } else {
            // No match leaves the previous list on screen; the warning is shown for every type
            // except 0, where the typed text can still be saved as a new name.
            if (selectType != SELECT_TYPE_JOB) {
                warningLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Works on a copy holding only id, name and type, so the returned or stored item carries no
     * children. Types 0 and 1 return the one item under result_code_select_item and close; types
     * 2, 3 and 5 add it to the selection and draw a tag.
     */
    private void onItemClicked(CategoryItemBean category) {
        try {
            CategoryItemBean copyCategory = new CategoryItemBean();
            copyCategory.setCategoryId(category.getCategoryId());
            copyCategory.setName(category.getName());
            copyCategory.setType(category.getType());

            if (selectType == SELECT_TYPE_JOB || selectType == SELECT_TYPE_JOB_TYPE) {
                Intent intent = new Intent();
                intent.putExtra("result_code_select_item", copyCategory);
                setResult(RESULT_OK, intent);
                finish();
            } else if (
                    selectType == SELECT_TYPE_EXPECT_JOB//选择期望职位
                    || selectType == SELECT_TYPE_BATCH_EXPECT_JOB//选择想看的职位
                    || selectType == SELECT_TYPE_JOB_INTENTION//选择求职意向

            ) {

                // The cap is checked before the duplicate test, so with 8 items already chosen
                // even a repeat gets the limit message.
                if (selectedItems.size() >= maxCount) {
                    ToastUtils2.showCenteredText(getActivity(),"最多只可选择" + maxCount + "个哦");
                    return;
                }

                // contains compares with CategoryItemBean.equals, so what counts as already chosen
                // is decided by that method against the fresh copy.
                if (selectedItems.contains(copyCategory)) {
                    ToastUtils2.showCenteredText(getActivity(), "已经选过 " + copyCategory.getName() + " 了哦");
                    return;
                }

                selectedItems.add(copyCategory);
                if (multipleNumText != null) {
                    // Gives, for instance, 已选(3/8) after a third pick; addSelectedTag writes the
                    // same text again.
                    multipleNumText.setText(String.format("已选(%s/%s)", "" + selectedItems.size(), "" + maxCount));
                }
                addSelectedTag(copyCategory);
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "onItemOnClick error ", e);
        }
    }

    /**
     * Adds one removable blue tag for the item to the tag row and refreshes the counter. Tapping
     * the tag removes both the item from selectedItems and the tag view, keeping the two in step.
     */
    private void addSelectedTag(final CategoryItemBean category) {
        try {
            final TextView textView = new TextView(getActivity());
            textView.setText(category.getName());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DensityUtils.dp2px(getActivity(), 10), 0);
            textView.setBackgroundResource(R.drawable.shape_bg_job_position_type);
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_job_position_type);
            // Bounds are left, top, right and bottom: the icon is 12dp wide, and its top is offset
            // by 3 raw pixels, not dp.
            drawable.setBounds(0, 3, DensityUtils.dp2px(getActivity(), 12),
                    DensityUtils.dp2px(getActivity(), 12));
            textView.setCompoundDrawables(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 4));
            textView.setPadding(DensityUtils.dp2px(getActivity(), 10), DensityUtils.dp2px(getActivity(), 4),
                    DensityUtils.dp2px(getActivity(), 6), DensityUtils.dp2px(getActivity(), 4));
            textView.setTextColor(Color.parseColor("#1283FF"));
            textView.setTextSize(14);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Removing frees a slot under maxCount, so another item can be picked
                    // afterwards.
                    selectedItems.remove(category);
                    multipleContainer.removeView(v);
                    multipleNumText.setText(String.format("已选(%s/%s)", "" + selectedItems.size(), "" + maxCount));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            multipleContainer.addView(textView);
            multipleNumText.setText(String.format("已选(%s/%s)", "" + selectedItems.size(), "" + maxCount));
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "addMultipleContainerView error ", e);
        }
    }

    /**
     * Type 0 returns the typed text as a new item with only a name set. Types 2 and 5 save the
     * list to the cache under the current user and return it. Type 3 sends the ids to the server
     * and finishes only from its callback. Type 1 has no branch here, and its button is hidden.
     */
    private void onConfirm() {
        if (selectType == SELECT_TYPE_JOB) {
            if (StringUtils.hasText(searchEdit.getText().toString())) {
                Intent intent = new Intent();
                CategoryItemBean newCategory = new CategoryItemBean();
                newCategory.setName(searchEdit.getText().toString());
                intent.putExtra("result_code_select_item", newCategory);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "请输入职位名称", Toast.LENGTH_SHORT).show();
            }
        } else if (selectType == SELECT_TYPE_EXPECT_JOB //期望职位
                || selectType == SELECT_TYPE_JOB_INTENTION //求职意向
                ) {
            // An empty selection is refused with a toast, and the screen stays open.
            if (selectedItems != null && selectedItems.size() > 0) {
                if (selectedItems.size() > maxCount) {
                    multipleNumText.setText("最多只可选择" + maxCount + "个哦，请删除超出职位");
                }
                // The same list object is stored and returned, and a later visit copies it back
                // out in readIntentExtras.
                selectionCache.saveSelected(model.getUserId(), selectType, selectedItems);

                Intent intent = new Intent();
                intent.putExtra("result_code_select_items", (Serializable) selectedItems);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, "请选择期望职位", Toast.LENGTH_SHORT).show();
            }
        } else if (selectType == SELECT_TYPE_BATCH_EXPECT_JOB) {
            if (selectedItems != null && selectedItems.size() > 0) {
                if (selectedItems.size() > maxCount) {
                    multipleNumText.setText("最多只可选择" + maxCount + "个哦，请删除超出职位");
                }
                // Disabled so a second tap cannot start another request; every failure path in the
                // callback enables it again.
                achieveButton.setEnabled(false);
                // Joins ids with a trailing separator, so ids 12 and 34 give 12;34;.
                StringBuilder ids = new StringBuilder();
                for (CategoryItemBean categoryItemBean : selectedItems) {
                    ids.append(categoryItemBean.getCategoryId()).append(";");
                }
                updateResumeCategories(ids.toString());
            } else {
                Toast.makeText(this, "请选择想看的职位", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the tag row from selectedItems, clearing it first so tags are never doubled.
     */
    private void refreshSelectedTags() {
        multipleContainer.removeAllViews();
        if (selectedItems != null && selectedItems.size() > 0) {
            for (CategoryItemBean bean : selectedItems) {
                addSelectedTag(bean);
            }
        }
    }

    /**
     * Shows the parent categories again with the first one open, hides the no-match warning and
     * shows the right list. Before loadData succeeds, categories is null and the left list ends up
     * empty.
     */
    private void resetToCategories() {
        warningLayout.setVisibility(View.GONE);
        secondList.setVisibility(View.VISIBLE);
        searching = false;
        categoryAdapter.setItems(categories, false);
        categoryAdapter.notifyDataSetChanged();

        if (categories != null && categories.size() > 0) {
            childAdapter.setItems(categories.get(0).getChildren());
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS calls bracket the superclass lifecycle step, marking its start and end for the
        // monitoring agent.
        NBSTraceEngine.startTracing(JobListSelectActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(JobListSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(JobListSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(JobListSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(JobListSelectActivity.class.getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keycode, JobListSelectActivity.class.getName());
        return super.onKeyDown(keycode, event);
    }


    /**
     * Runs the update on a QueryTask: query makes the blocking model call and stores either the
     * result or the exception in Result, and handle then receives them. Only code 0 returns the
     * selection to the caller, and this path does not write to SelectionCache.
     */
    private void updateResumeCategories(final String categoryIds) {
        AppLogger.logVerbose(TAG, " ResumeUpdateCate  categoryIds : " + categoryIds);
        new QueryTask<JobActionResult>() {

            @Override
            public void query(final QueryTask<JobActionResult>.Result result) throws Exception {
                try {
                    JobActionResult modifyResult = model.welvivoResumeUpdateCate(categoryIds);
                    result.result = modifyResult;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning(TAG, "JobRefresh error ", e);
                }
            }
        }.setCallback(new QueryCallback<JobActionResult>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, JobActionResult result, int taskId) {
                // A thrown error or missing result shows 修改失败 with the error message, if any, and
                // re-enables the button so the user can retry.
                if (error != null || result == null) {
                    AppLogger.logInfo(TAG, "修改失败" + (error != null ? error.getMessage() : ""));
                    ToastUtils2.showCenteredText(getActivity(), "修改失败" + (error != null ? error.getMessage() : ""));
                    achieveButton.setEnabled(true);
                    return;
                }
                if (result.getCode() == 0) {

                    Intent intent = new Intent();
                    intent.putExtra("result_code_select_items", (Serializable) selectedItems);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    //失败跳转
                    achieveButton.setEnabled(true);
                    // A non-zero code prefers the jsapi link, opened through LinkJumper as a url,
                    // over showing the server message. With neither, nothing is shown beyond
                    // re-enabling the button.
                    if (StringUtils.hasText(result.getJsapi())) {
                        AppLogger.logInfo(TAG, "op result jsapi : " + result.getJsapi());
                        LinkJumper.jump(getActivity(), new LinkBvo("url", result.getJsapi()));
                    } else if (StringUtils.hasText(result.getMessage())) {
                        ToastUtils2.showCenteredText(getActivity(), result.getMessage());
                    }
                }
            }
        }).execute();
    }

}
