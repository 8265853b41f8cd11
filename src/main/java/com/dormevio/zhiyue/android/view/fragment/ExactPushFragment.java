/*
 * Builds a two-pane category picker: the left list shows top-level categories, and the right list
 * shows each category's title above a grid of its children. loadCategories fetches the categories
 * once the view exists and hands the same list to both adapters, so a row index means the same
 * category in both panes. Tapping a left row scrolls the right list to that index, and a user
 * scroll of the right list moves the left highlight; the isScrollByUser flag keeps the two from
 * feeding back into each other. Tapping a child adds it to the adapter of a RecyclerView supplied
 * through setRecyclerView, with a limit of 8 and no duplicates, and children already chosen are
 * drawn highlighted. The NBS calls around the lifecycle methods only report fragment timing to the
 * tracing agent.
 */
package com.dormevio.zhiyue.android.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryBean;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.ToastUtils2;
import app.list.adapter.CategoryAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ExactPushFragment extends Fragment {

    /**
     * Filled in onViewCreated before loadCategories runs, so loadCategories must not be called
     * earlier or it dereferences null.
     */
    public ZhiyueModel model;
    /**
     * Left pane of top-level categories; its positions line up one-to-one with lvFlst because both
     * adapters share one list.
     */
    public ListView mlvFlst;
    public ListView lvFlst;
    public LeftTypeAdapter leftTypeAdapter;
    public RightCategoryAdapter rightCategoryAdapter;
    /**
     * Stays null until setRecyclerView is called; while null, child taps do nothing and no child
     * is shown as selected.
     */
    public RecyclerView selectedCategoryRecycleView;

    /**
     * Shared between the fragment listeners and LeftTypeAdapter: written through selectPosition,
     * read in getView. It starts at 0, so the first left row is highlighted as soon as data
     * arrives.
     */
    public int selectedIndex;

    /**
     * Set to true by any touch on the right list and to false by a left-row click. This lets
     * onScroll tell user scrolling apart from the scroll caused by setSelection.
     */
    public boolean isScrollByUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(ExactPushFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ExactPushFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ExactPushFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment", container);
        View view = inflater.inflate(R.layout.fragment_layout_exact_push,null);
        NBSFragmentSession.fragmentOnCreateViewEnd(ExactPushFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadCategories at the end of this method, which calls into the model.
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        mlvFlst = view.findViewById(R.id.mlv_flst);
        lvFlst = view.findViewById(R.id.lv_flst);//右侧二级内容
        leftTypeAdapter = new LeftTypeAdapter();
        mlvFlst.setAdapter(leftTypeAdapter);
        mlvFlst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Cleared before setSelection so the onScroll callbacks that the programmatic jump
                // triggers are ignored. Otherwise the left highlight could be overwritten by
                // whatever row happens to land first on screen.
                isScrollByUser = false;
                leftTypeAdapter.selectPosition(position);
                // Works only because the right list has one row per left row, in the same order.
                lvFlst.setSelection(position);
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // The cast holds because getOrCreateRightAdapter only ever creates a RightCategoryAdapter.
        // Reusing the existing instance keeps data already loaded into it.
        rightCategoryAdapter = (RightCategoryAdapter) getOrCreateRightAdapter();
        lvFlst.setAdapter(rightCategoryAdapter);
        lvFlst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isScrollByUser) {
                    return;
                }
                // Mirrors the right list into the left one. For example, if the user scrolls until
                // row 3 is first visible, the left list scrolls to row 3 and highlights it.
                mlvFlst.smoothScrollToPosition(firstVisibleItem);
                leftTypeAdapter.selectPosition(firstVisibleItem);
            }
        });
        lvFlst.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isScrollByUser = true;
                // Returning false leaves the event unconsumed, so the list still scrolls normally;
                // the listener only records that the user is now driving.
                return false;
            }
        });

        loadCategories();

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ExactPushFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ExactPushFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ExactPushFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ExactPushFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ExactPushFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ExactPushFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Data is applied only when the HTTP call succeeds, the body's code is 0 and its data list is
     * non-null. For example, a code of 0 with null data is ignored, and both panes keep their
     * previous contents, which are empty on first load.
     */
    public final void loadCategories() {
        model.jobCategory(this, new ResponseCallback() {
            @Override
            public Class parserResultBean() {
                return CategoryBean.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    CategoryBean result = (CategoryBean) response.getData();
                    if (result.getCode() == 0 && result.getData()!=null) {
                        List<CategoryItemBean> data = result.getData();
                        // Both adapters receive the same list reference, which keeps their
                        // positions aligned for the scroll syncing above.
                        leftTypeAdapter.setItems(data);
                        leftTypeAdapter.notifyDataSetChanged();
                        rightCategoryAdapter.setItems(data);
                        rightCategoryAdapter.notifyDataSetChanged();//确定数据后才刷新adapter数据
                    }
                }
            }
        });
    }

    /**
     * Creates the adapter lazily on first call and returns the same instance afterwards.
     */
    public BaseAdapter getOrCreateRightAdapter() {
        if (rightCategoryAdapter == null) {
            rightCategoryAdapter = new RightCategoryAdapter();
        }
        return rightCategoryAdapter;
    }

    /**
     * Can be called before or after the grids are built, because every bind and every click reads
     * the field fresh.
     */
    public void setRecyclerView(RecyclerView selectedCategoryRecycleView) {
        this.selectedCategoryRecycleView = selectedCategoryRecycleView;
    }

    public class LeftTypeAdapter extends BaseAdapter {

        public List<CategoryItemBean> items;

        /**
         * Refreshes the whole list rather than a single row, so the previously highlighted row is
         * redrawn un-highlighted.
         */
        public void selectPosition(int position) {
            selectedIndex = position;
            notifyDataSetChanged();
        }

        public void setItems(List<CategoryItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Items are null until the first successful load, so the list shows no rows until
            // then.
            return items == null ? 0 : items.size();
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
            TypeViewHolder holder;
            if (convertView == null) {
                // Creates the row view and its holder only for a fresh view; recycled views reuse
                // the holder stored in the tag.
                convertView = View.inflate(getActivity(), R.layout.item_listview_exact_push_left_type, null);
                holder = new TypeViewHolder();
                holder.itemView = convertView;
                holder.titleView = convertView.findViewById(R.id.tv_ilt_title);
                holder.indicatorView = convertView.findViewById(R.id.view_ilt);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }
            String title = items.get(position).getName();
            // A null or empty category name is shown as an empty string.
            holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
            // Both branches set every styled property, because a recycled view may still carry the
            // other state's colors and indicator.
            if (selectedIndex == position) {
                holder.titleView.setBackgroundColor(getResources().getColor(R.color.iOS7_l__district));
                holder.titleView.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
                holder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setBackgroundColor(getResources().getColor(R.color.bg_white));
                holder.titleView.setTextColor(getResources().getColor(R.color.iOS7_b__district));
                holder.indicatorView.setVisibility(View.GONE);
            }
            return convertView;
        }


        public class TypeViewHolder {
            public View itemView;
            public TextView titleView;
            public View indicatorView;
        }

    }

    public class RightCategoryAdapter extends BaseAdapter {

        /**
         * Shared by every child grid, so the 8-item warning is throttled across the whole right
         * pane, not per grid.
         */
        public long lastClickTime = 0;
        /**
         * Starts as an empty list so getCount returns 0 before data is loaded.
         */
        public List<CategoryItemBean> items = new ArrayList<>();

        public void setItems(List<CategoryItemBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_layout_job_provider, null);
                viewHolder = new CategoryViewHolder();
                viewHolder.titleView = convertView.findViewById(R.id.tv_ilsp);
                viewHolder.childGrid = convertView.findViewById(R.id.ilsp_gv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CategoryViewHolder) convertView.getTag();
            }
            String title = items.get(position).getName();
            viewHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
            // The grid adapter is cached on the GridView under the R.drawable.key_ico tag key. A
            // recycled row therefore keeps its adapter and only swaps in the new category's
            // children.
            RightCategoryAdapter.ChildGridAdapter gridAdapter = (RightCategoryAdapter.ChildGridAdapter) viewHolder.childGrid.getTag(R.drawable.key_ico);
            if (gridAdapter == null) {
                gridAdapter = new RightCategoryAdapter.ChildGridAdapter(getActivity());
                viewHolder.childGrid.setTag(R.drawable.key_ico, gridAdapter);
            }
            gridAdapter.setChildren(items.get(position).getChildren());
            // setAdapter runs on every bind so the grid rebuilds its cells for the newly set
            // children.
            viewHolder.childGrid.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            return convertView;
        }

        public class CategoryViewHolder {
            public TextView titleView;
            public GridView childGrid;
        }

        public class ChildGridAdapter extends BaseAdapter {
            public Context context;
            /**
             * May be null when a category has no children list, in which case getCount yields 0
             * cells.
             */
            public List<CategoryItemBean> children;

            public ChildGridAdapter(Context context) {
                this.context = context;
            }

            public void setChildren(List<CategoryItemBean> children) {
                this.children = children;
            }

            @Override
            public int getCount() {
                return children == null ? 0 : children.size();
            }

            @Override
            public Object getItem(int position) {
                return children.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChildViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_sub_job_layout, null);
                    holder = new ChildViewHolder();
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }

                String title = children.get(position).getName();
                holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
                // Resets every cell to the unselected look first, since the view may be recycled
                // from a highlighted cell.
                holder.titleView.setBackgroundResource(R.drawable.shape_b_white_retangle);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
                CategoryItemBean item = children.get(position);
                // A child counts as selected when the RecyclerView adapter's data contains it,
                // which relies on how CategoryItemBean implements equals.
                if (selectedCategoryRecycleView != null) {
                    CategoryAdapter categoryAdapter = (CategoryAdapter) selectedCategoryRecycleView.getAdapter();
                    List<CategoryItemBean> addedCategories = categoryAdapter.getData();
                    if (item != null && addedCategories.contains(item)) {
                        holder.titleView.setBackgroundResource(R.drawable.shape_h0_2);
                        holder.titleView.setTextColor(context.getResources().getColor(R.color.font_white));
                    }
                }

                // A new listener is attached on each bind so it captures this cell's current item.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (selectedCategoryRecycleView != null) {
                            long curTime = System.currentTimeMillis();
                            // At 8 or more selected items the tap is refused. The toast is limited
                            // to one per 1000 ms: with lastClickTime at 3500, a tap at 5000 shows
                            // it and stores 5000, while a tap at 5600 shows nothing.
                            if (selectedCategoryRecycleView.getAdapter().getItemCount() >= 8) {
                                if(curTime - lastClickTime > 1000) {
                                    lastClickTime = curTime;
                                    ToastUtils2.showCenteredText(context, "最多选择8个");
                                }
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            // The cap is checked before the null check, so a tap on a null item at
                            // the limit still shows the limit toast.
                            if (item == null) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            CategoryAdapter adapter = (CategoryAdapter) selectedCategoryRecycleView.getAdapter();
                            List<CategoryItemBean> addedCategories = adapter.getData();
                            // A tap on an already chosen child shows the "already added" toast and
                            // changes nothing.
                            if (addedCategories != null && addedCategories.contains(item)) {
                                ToastUtils2.showCenteredText(context, "已添加");
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }

                            // Adds the child to the selected strip, then refreshes the right list
                            // so every grid rebinds and shows the new child highlighted. It then
                            // scrolls the strip to its last entry; after a fifth item is added,
                            // the count is 5 and it scrolls to position 4.
                            adapter.addItem(item);
                            rightCategoryAdapter.notifyDataSetChanged();
                            selectedCategoryRecycleView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                        // Each return path above calls onClickEventExit before leaving, so every
                        // onClickEventEnter is matched by exactly one exit.
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return convertView;
            }

             public class ChildViewHolder {
                 public TextView titleView;
            }
        }

    }
}
