/*
 * Shows service categories in two linked lists. The left list holds top-level names. In the right
 * list each row holds a category's icon, its title and a grid of its subcategories. Both adapters
 * get the same list from listCategories2 once the view exists. Tapping a left row scrolls the
 * right list to the same position, and scrolling the right list highlights the matching left row.
 * selectedView is the single highlighted left row. A tap on a grid cell acts by the mode read from
 * ARG_CLICK_TYPE: it opens the product editor, returns the id and name as an activity result, or
 * opens VelvaLinActivity.
 */
package app.personcenter;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ServiceCategoryMetas;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.VelvaLinActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.ServiceProviderRepository;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SubjectTypeFragment extends BasePersonCenterFragment {

    /**
     * Key under which newInstance stores the mode that onViewCreated reads back into mode.
     */
    public static String ARG_CLICK_TYPE = "ItemClickType";

    /**
     * Compared against mode in the grid click handler; any value other than MODE_EDIT and
     * MODE_PICK, MODE_VIEW included, takes the final branch.
     */
    public static int MODE_VIEW = 1;
    public static int MODE_EDIT = 2;
    public static int MODE_PICK = 3;   //选择类型后返回

    /**
     * Extra keys of the result intent set in pick mode.
     */
    public static String EXTRA_CATEGORY_ID = "SELECTED_CATEGORY_ID";
    public static String EXTRA_CATEGORY_NAME = "SELECTED_CATEGORY_NAME";

    public ListView typeList;
    public ListView categoryList;

    public TypeListAdapter typeAdapter;
    public CategoryAdapter categoryAdapter;
    public View feedView;
    public ImageView feedImage;
    public int mode;
    /**
     * Grid cells load their icon only while this is true; titles and badges are set either way.
     */
    public boolean feedVisible = true;

    /**
     * Shared by the click listener, the scroll listener and TypeListAdapter, so exactly one left
     * row carries the highlight colour at a time.
     */
    public View selectedView;

    /**
     * Set on each left-list tap; the scroll listener ignores scroll events for 300 ms after it.
     */
    public long lastClickTime;

    public static SubjectTypeFragment newInstance(int clickType) {
        SubjectTypeFragment fragment = new SubjectTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CLICK_TYPE, clickType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null or empty result leaves both lists as they were. Both adapters get the same list
     * object, so position n on the left and position n on the right are the same category, which
     * the scroll sync relies on.
     */
    public void onCategoriesLoaded(ServiceCategoryMetas metas) {
        if (metas != null && metas.getData() != null && metas.getData().size() > 0) {
            typeAdapter.setCategories(metas.getData());
            categoryAdapter.setCategories(metas.getData());
            typeAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be set before the view is created; newInstance does this.
        mode = getArguments().getInt(ARG_CLICK_TYPE);

        typeList = (ListView) view.findViewById(R.id.mlv_flst);
        categoryList = (ListView) view.findViewById(R.id.lv_flst);
        feedView = view.findViewById(R.id.ll_flst_feed);
        feedImage = (ImageView) view.findViewById(R.id.iv_flst_feed);


        typeAdapter = new TypeListAdapter();
        typeList.setAdapter(typeAdapter);
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row that is already highlighted changes nothing and does not scroll
                // the right list.
                if (view == selectedView) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                typeAdapter.onItemSelected(view, position);
                // Positions match one-to-one, so the right list jumps to the tapped category's
                // row.
                categoryList.setSelection(position);
            }
        });

        categoryAdapter = new CategoryAdapter();
        categoryList.setAdapter(categoryAdapter);

        // 获取分类列表
        ServiceProviderRepository repo = new ServiceProviderRepository(ZhiyueApplication.getInstance());
        // The exception is not checked; whatever result arrives goes to onCategoriesLoaded, which
        // ignores null.
        repo.listCategories2("0", 2, new QueryTask.QueryCallback<ServiceCategoryMetas>() {
            @Override
            public void handle(Exception ex, ServiceCategoryMetas m, int total) {
                onCategoriesLoaded(m);
            }

            @Override
            public void onBegin() {

            }
        });


        categoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 刚点击过左侧类型时不跟随滚动同步
                if (System.currentTimeMillis() - lastClickTime < 300)
                    return;

                // getChildAt takes an index among visible children, so the adapter position is
                // offset by the left list's first visible position. For example, if the left list
                // shows from position 3 and the right list's first visible row is 5, child 2 is
                // used. If that row is off screen the result is null, and neither the selection
                // nor the highlight changes.
                View itemView = typeList.getChildAt(firstVisibleItem - typeList.getFirstVisiblePosition());
                if (itemView != null) {
                    typeList.setSelection(firstVisibleItem);
                    typeAdapter.onItemSelected(itemView, firstVisibleItem);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View itemView = inflater.inflate(R.layout.fragment_layout_subject_type, null);

        return itemView;
    }

    /**
     * Left-hand list of category names; it has no rows until setCategories is called.
     */
    public class TypeListAdapter extends BaseAdapter {

        public List<ServiceCategoryMeta> categories;

        public void setCategories(List<ServiceCategoryMeta> categories) {
            this.categories = categories;
        }
        @Override
        public int getCount() {
            return categories != null ? categories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Throws if called before setCategories, unlike getCount, which returns 0 for a null
            // list.
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Gives the row's title the highlighted colour and the selected state; onItemSelected
         * reverts the previous row.
         */
        public final void selectItem(View itemView) {
            TextView textView = (TextView) itemView.findViewById(R.id.tv_ilt_title);
            textView.setTextColor(getResources().getColor(R.color.iOS7_d__district));
            textView.setSelected(true);
        }

        /**
         * Highlights the new row, returns the old one to the normal colour, then records the new
         * row. Passing the current row does nothing.
         */
        public void onItemSelected(View view, int position) {
            if (selectedView == view) {
                return;
            }
            selectItem(view);
            if (selectedView != null) {
                TextView previewTextView = (TextView) selectedView.findViewById(R.id.tv_ilt_title);
                previewTextView.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                previewTextView.setSelected(false);
            }

            selectedView = view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call. Building row 0 while no other row is selected
            // makes it selectedView and highlights it, so the first category starts out selected.
            View itemView = View.inflate(getActivity(), R.layout.item_listview_type, null);
            ServiceCategoryMeta meta = categories.get(position);
            itemView.setTag(meta);
            // The tag check also passes the highlight to a freshly inflated row 0 when the
            // highlighted view belonged to the same category object.
            if (position == 0 && (selectedView == null || selectedView.getTag() == meta)) {
                selectedView = itemView;
                selectItem(itemView);
            }
            TextView typeTV = (TextView) itemView.findViewById(R.id.tv_ilt_title);
            typeTV.setText(meta.getName());

            return itemView;
        }
    }

    /**
     * Starts with an empty list, so getCount works before the categories arrive.
     */
    public class CategoryAdapter extends BaseAdapter {

        public List<ServiceCategoryMeta> categories = new ArrayList<>();
        public void setCategories(List<ServiceCategoryMeta> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, and the holder saves repeated view lookups.
            ServiceCategoryMeta meta = categories.get(position);
            CategoryHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_layout_service_provider, null);
                holder = new CategoryHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_ilsp);
                holder.gridView = (GridView) convertView.findViewById(R.id.ilsp_gv);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_ilsp);
                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }
            ImageLoader2.getInstance().displayImageWithFallback(meta.getImage(), holder.iconView, ImageLoader2.getSplitMenuPlaceholder());
            holder.titleView.setText(meta.getName());
            // One GridAdapter is cached on each grid view under a resource-id tag key, so a
            // recycled row reuses its adapter and only swaps in the new subcategory list.
            GridAdapter adapter = (GridAdapter) holder.gridView.getTag(R.drawable.key_ico);
            if (adapter == null) {
                adapter = new GridAdapter(getActivity());
                holder.gridView.setTag(R.drawable.key_ico, adapter);
            }
            adapter.setCategories(meta.getCategories());
            // Setting the adapter again and notifying redraws the grid with the new row's
            // subcategories.
            holder.gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            return convertView;
        }

        public class CategoryHolder {
            public ImageView iconView;
            public TextView titleView;
            public GridView gridView;
        }

        /**
         * Grid of one category's subcategories; a null list yields zero cells.
         */
        public class GridAdapter extends BaseAdapter {
            public List<ServiceCategoryMeta> categories;
            public Context context;
            public GridAdapter(Context context) {
                this.context = context;
            }
            public void setCategories(List<ServiceCategoryMeta> categories) {
                this.categories = categories;
            }
            @Override
            public int getCount() {
                return this.categories != null ? this.categories.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return categories.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ServiceCategoryMeta meta = this.categories.get(position);
                GridItemHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(this.context, R.layout.item_grid_type, null);
                    holder = new GridItemHolder();
                    holder.iconView = (ImageView) convertView.findViewById(R.id.iv_igt_src);
                    holder.hotView = (ImageView) convertView.findViewById(R.id.iv_igt_hot);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_igt_title);
                    convertView.setTag(holder);
                } else {
                    holder = (GridItemHolder) convertView.getTag();
                }
                if (feedVisible) {
                    ImageLoader2.getInstance().displayImageWithFallback(meta.getImage(), holder.iconView, ImageLoader2.getServiceTypePlaceholder());
                }

                holder.titleView.setText(meta.getName());
                // A value of 1 shows the hot badge; any other value hides it, which also clears a
                // badge left on a recycled cell.
                if (1 == meta.getFont_color()) {
                    holder.hotView.setVisibility(View.VISIBLE);
                } else {
                    holder.hotView.setVisibility(View.GONE);
                }

                // The plain tag already holds the holder, so the category is stored under a
                // separate key. The listener reads it back from the clicked view, so a recycled
                // cell acts on its current category.
                convertView.setTag(R.drawable.add_photo, meta);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ServiceCategoryMeta category = (ServiceCategoryMeta) view.getTag(R.drawable.add_photo);
                        // A category without an id does nothing when tapped.
                        if (category.getCategory_id() == null) {
                            return;
                        }
                        String categoryId = category.getCategory_id();
                        String categoryName = category.getName();
                        // Edit mode opens the product editor with the id and name. Pick mode
                        // returns them to the caller and closes the host activity. Any other mode
                        // opens VelvaLinActivity with a one-id list.
                        if (mode == MODE_EDIT) {
                            ServiceProductEditActivity.start(getActivity(), categoryId, categoryName);
                        } else if (mode == MODE_PICK) {
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_CATEGORY_ID, category.getCategory_id());
                            intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);

                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();

                        } else {
                            // The single tapped id is wrapped in a one-element list and passed
                            // with an empty string.
                            ArrayList<String> categories = new ArrayList<>();
                            categories.add(category.getCategory_id());

                            VelvaLinActivity.startWithCategory(getActivity(), categories, "");

                        }

                    }
                });

                return convertView;
            }

            /**
             * Caches a grid cell's three child views, stored as the cell's plain tag.
             */
            public class GridItemHolder {
                public ImageView iconView;
                public TextView titleView;
                public ImageView hotView;
            }
        }

    }
}
