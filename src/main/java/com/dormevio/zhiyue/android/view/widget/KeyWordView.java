/*
 * A titled grid of keyword chips. initViews inflates the layout and binds a KeyWordAdapter.
 * setData hides the whole view for null or empty data; otherwise it feeds the adapter and stores
 * source, clickable and keyword, which the chip click handlers read. The adapter builds a fresh
 * styled TextView for each position. A click records a user-click event tagged by the item's type,
 * then launches KeyWordFeedActivity with the source, category id, name and type.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.KeyWordFeedActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.ActivityUtil;
import app.util.DensityUtils;

import java.util.List;

public class KeyWordView extends LinearLayout {
    public Context context;
    public TextView titleView;
    public GridView gridView;
    public KeyWordAdapter adapter;
    public String source;
    public boolean clickable = true;
    public String keyword;

    public KeyWordView(Context context) {
        super(context);
        initViews();
    }

    public KeyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KeyWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.relation_key_work, this);
        // Assigned after inflating; the adapter uses this field for every chip it builds.
        context = getContext();
        titleView = findViewById(R.id.rkw_tv_title);
        gridView = findViewById(R.id.rkw_gridView);
        adapter = new KeyWordAdapter();
        gridView.setAdapter(adapter);
    }

    public void setData(String source, String queryStr, List<CategoryItemBean> datas, boolean clickable){
        // When hidden this way, the adapter keeps its previous items.
        if(datas==null||datas.size()==0){
            this.setVisibility(GONE);
        }else {
            adapter.setItems(datas);
            this.source = source;
            this.clickable = clickable;
            this.keyword = queryStr;
            // The title changes only when the first item has type 1, and it is not reset for later
            // data of another type.
            if(datas.get(0).getType()==1){
                titleView.setText("相关职位：");
            }
            this.setVisibility(VISIBLE);
        }
    }

    public class KeyWordAdapter extends BaseAdapter{
        public List<CategoryItemBean> items;

        public void setItems(List<CategoryItemBean> items){
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CategoryItemBean item = items.get(position);

            TextView textView = new TextView(context);
            int padding1 = DensityUtils.dp2px(context, 3);
            int padding2 = DensityUtils.dp2px(context, 5);
            textView.setPadding(padding2,padding1,padding2,padding1);
            textView.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
            textView.setBackgroundResource(R.drawable.shape_white_4dp);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            if(item == null){
                return textView;
            }
            textView.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            if(clickable){
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Type 1 is tagged "jobHelper" and every other type "keyword"; both send
                        // the stored query and the category id.
                        if(item.getType()==1){
                            UserClickCommiter userClickCommiter = new UserClickCommiter(ZhiyueApplication.getInstance());
                            userClickCommiter.commit("jobHelper", "", keyword, item.getCategoryId(), null);
                        }else{
                            UserClickCommiter userClickCommiter = new UserClickCommiter(ZhiyueApplication.getInstance());
                            userClickCommiter.commit("keyword", "", keyword, item.getCategoryId(), null);
                        }
                        // The type is passed as a string by concatenation, for example 1 becomes
                        // "1".
                        KeyWordFeedActivity.launch(ActivityUtil.getActivity(context), source, item.getCategoryId(), item.getName(),""+ item.getType());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            return textView;
        }
    }
}
