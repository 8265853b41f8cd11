/*
 * Adapter for the reply list. It passes the layout, list view, optional banner, item binder and
 * feed callback to BaseListAdapter, and it supplies only the view holder. Each row's child views
 * are looked up once here, and ReplyItemBinder later reads them from the row's tag instead of
 * searching again.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

class ReplyAdapter extends BaseListAdapter<VoArticleDetail> {

    /**
     * Owning fragment; it is stored beside the state kept by the base adapter.
     */
    final MyReplyFragment frag;

    ReplyAdapter(MyReplyFragment frag, Activity context, int layoutResourceId, LoadMoreListView parent, View banner, ListAdapter.ItemRenderer holderFactory, BaseListAdapter.AreaFeedCallback callback) {
        super(context, layoutResourceId, parent, banner,holderFactory, callback);
        this.frag = frag;
    }

    @Override
    public ListAdapter.ListItemHolder createViewHolder(View convertView) {
        // Every id looked up here must exist in the row layout the fragment passes in. A missing
        // id leaves that holder field null, and the binder dereferences these fields without
        // checks.
        MyReplyFragment.ReplyViewHolder holder = new MyReplyFragment.ReplyViewHolder();
        holder.contentText = (TextView) convertView.findViewById(R.id.tv_ilcaz_content);
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_lilpq_title);
        holder.fromText = (TextView) convertView.findViewById(R.id.tv_ilcaz_from);
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_ilcaz_createTime);

        holder.picImage = (ImageView) convertView.findViewById(R.id.iv_lilpq_pic);
        holder.clipTag = (TextView) convertView.findViewById(R.id.text_lilpq);
        holder.videoMask = (ImageView) convertView.findViewById(R.id.iv_lilpq_video_mask);
        holder.articleLayout = (LinearLayout) convertView.findViewById(R.id.ll_lilpq);
        // picContainer is emptied and refilled on each bind, so picImage and videoMask are moved
        // in and out of it rather than staying in fixed places.
        holder.picContainer = (FrameLayout) convertView.findViewById(R.id.fl_lilpq_pic);
        return holder;
    }
}
