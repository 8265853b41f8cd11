/*
 * Shows a full-screen dialog that lists users who can be @-mentioned, grouped under sort-key
 * headers. Construction inflates the layout, wires the back and search buttons, attaches the
 * adapter and starts the user request. The response callback flattens the grouped result into the
 * shared items list, which the adapter both displays and reads back when deciding which rows get a
 * header. Picking a row dismisses the dialog and hands the row to the FriendSelectListener. The
 * search button opens a search dialog that receives the same listener.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.userfollow.AtUserBean;
import com.dormevio.zhiyue.android.model.meta.userfollow.NewFriendsMeta;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.filter.ImageLoader2;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.ActivityUtil;
import app.util.DensityUtils;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 可@的用户列表对话框
 */
public class AtUserDialog extends Dialog {

    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public View searchView;
    /**
     * Flattened rows from the last successful load. This is the same list given to the adapter, so
     * fillData can index it by adapter position to compare neighbouring sort keys.
     */
    public ArrayList<NewFriendsMeta.ItemsBean> items = new ArrayList<>();
    public AtUserAdapter adapter;
    public ZhiyueModel model;
    public ZhiyueApplication app;

    /**
     * Read at click time by both the row handler and the search button, so setting it after
     * construction still takes effect.
     */
    public FriendSelectListener listener;

    public AtUserDialog(Context context) {

        super(context, R.style.common_dialog);
        this.context = context;
        initView();
    }

    /**
     * findViews must run before bindClicks and before the adapter is built, because both
     * dereference searchView and recyclerView. The adapter is attached through its header/footer
     * wrapper rather than directly.
     */
    public final void initView() {
        rootView = View.inflate(getContext(), R.layout.dialog_at_user_list, null);
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        findViews();
        bindClicks();
        adapter = new AtUserAdapter(recyclerView, R.layout.item_atuser_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
        // 加载数据
        loadAtUsers();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    public final void bindClicks() {
        rootView.findViewById(R.id.arul_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AtUserSearchDialog dialog = new AtUserSearchDialog(context);
                dialog.setListener(listener);
                dialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_arul);
        searchView = (View) rootView.findViewById(R.id.ll_arul_search);
    }

    /**
     * Requests the users and, on success, rebuilds items from the grouped response: each group's
     * members are appended in order and stamped with that group's sortkey. A failed response, null
     * data or an empty group list leaves the current list and adapter untouched, so the dialog
     * keeps whatever it showed before, which is nothing at first.
     */
    public final void loadAtUsers() {
        model.atUsers(this, new ResponseCallback<AtUserBean>() {
            @Override
            public void onResponse(HttpResponse<AtUserBean> response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    AtUserBean data = response.getData();
                    if (data != null) {
                        List<NewFriendsMeta> items = data.getData();
                        if (items != null && items.size() > 0) {
                            // Cleared only once non-empty data is known to exist, so a reply with
                            // no groups never blanks the list.
                            AtUserDialog.this.items.clear();
                            for (int i = 0; i < items.size(); i++) {
                                NewFriendsMeta meta = items.get(i);
                                if (meta != null) {
                                    List<NewFriendsMeta.ItemsBean> itemsBeans = meta.getItems();
                                    if (itemsBeans != null && itemsBeans.size() > 0) {
                                        for (int j = 0; j < itemsBeans.size(); j++) {
                                            NewFriendsMeta.ItemsBean itemsBean = itemsBeans.get(j);
                                            itemsBean.setSortKey(meta.getSortkey());
                                            AtUserDialog.this.items.add(itemsBean);
                                        }
                                    }
                                }
                            }
                            adapter.setData(AtUserDialog.this.items);
                        }
                    }
                }
            }

            @Override
            public Class<AtUserBean> parserResultBean() {
                return AtUserBean.class;
            }
        });
    }

    public void setListener(FriendSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The size is applied after super.show() so the window exists. It spans the full screen width
     * and the screen height minus the status bar; for example, a 1080x2340 screen with an 80 px
     * status bar gives a 1080x2260 window.
     */
    @Override
    public void show() {
        super.show();
        // 铺满屏幕，高度扣除状态栏
        Window dialogWindow = getWindow();
        int width = DensityUtils.screenWidth;
        int toActivityHeight = DensityUtils.screenHeight;
        int statusBarHeight = ImmersionBar.getStatusBarHeight(ActivityUtil.toActivity(context));
        dialogWindow.setLayout(width, toActivityHeight - statusBarHeight);
    }

    /**
     * Binds each flattened row with its avatar, name, sort-key header and click handler.
     */
    public class AtUserAdapter extends BGARecyclerViewAdapter<NewFriendsMeta.ItemsBean> {

        public AtUserAdapter(RecyclerView recyclerView, int defaultLayoutResId) {
            super(recyclerView, defaultLayoutResId);
        }

        @Override
        public void fillData(BGAViewHolderHelper holder, final int position, NewFriendsMeta.ItemsBean item) {
            String icon = item.getIcon();
            ImageView riv_icon = holder.getImageView(R.id.riv_icon);
            String url = ApiUrls.resolveImageUrl(icon);
            ImageLoader2.getInstance().displayImage(url, riv_icon);

            String head = item.getHead();
            // A null or empty head both become an empty name.
            holder.getTextView(R.id.riv_tv_name).setText(TextUtils.isEmpty(head) ? "" : head);
            TextView tvHead = holder.getTextView(R.id.tv_sortkey);
            String sortKey = item.getSortKey();
            tvHead.setText(sortKey);
            // The header letter shows on the first row and wherever the key differs from the
            // previous row. Keys A, A, B show headers on rows 0 and 2, and after row 0 a row with
            // an empty key never shows one.
            if (position == 0) {
                tvHead.setVisibility(View.VISIBLE);
            } else {
                NewFriendsMeta.ItemsBean itemsBean = AtUserDialog.this.items.get(position - 1);
                String previousSortKey = itemsBean.getSortKey();
                if (!TextUtils.isEmpty(sortKey) && !sortKey.equals(previousSortKey)) {
                    tvHead.setVisibility(View.VISIBLE);
                } else {
                    tvHead.setVisibility(View.GONE);
                }
            }

            item.getUserId();
            // The dialog is dismissed before the listener runs, and nothing is reported when no
            // listener is set.
            holder.getView(R.id.ial_root).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    dismiss();
                    if (listener != null) {
                        listener.onFriendSelected(item);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public BGARecyclerViewHolder onCreateViewHolder(ViewGroup parent, int defaultLayoutResId) {
            return null;
        }
    }
}
