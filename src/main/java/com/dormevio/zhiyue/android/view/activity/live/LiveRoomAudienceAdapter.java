/*
 * Lists live room audience members in a BaseAdapter, showing an avatar, a nickname and an
 * age/profession line for each row. For the room owner, each row also gets an invite button,
 * hidden for users already in the mic set. Taps forward that row's user to the registered
 * OnInviteBtnClick. setData replaces the list and the mic set together and refreshes.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;

import java.util.List;
import java.util.Set;

public class LiveRoomAudienceAdapter extends BaseAdapter {
    public Context context;
    public List<EnterRoomModel.LiveUserInfo> data;
    public boolean isHomeOwner;
    public OnInviteBtnClick click;
    public Set<String> micUsers;
    public String id;

    public LiveRoomAudienceAdapter(Context context, boolean isHomeOwner, String id) {
        this.context = context;
        this.isHomeOwner = isHomeOwner;
        this.id = id;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Rows are not looked up by position or id: getItem always returns null and every id is 0.
     */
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
        View view = convertView;
        ViewHolder holder;
        // New rows inflate the layout once and cache their views in a ViewHolder tag, which
        // recycled rows reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_live_audience_list, null);
            holder.img = view.findViewById(R.id.img);
            holder.name = view.findViewById(R.id.name);
            holder.desc = view.findViewById(R.id.desc);
            holder.btn = view.findViewById(R.id.btn);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        EnterRoomModel.LiveUserInfo userInfo = data.get(position);
        if (userInfo.headImg != null) {
            ImageLoader2.getInstance().displayUri(holder.img, Uri.parse(userInfo.headImg), ImageLoader2.getAvatarV1Placeholder());
        } else {
            holder.img.setImageResource(R.drawable.default_avatar_ios7);
        }
        holder.name.setText(userInfo.nickname);
        // Example: age 25 and profession "designer" give "25岁 | designer".
        String desc = userInfo.age + "岁 | " + userInfo.profession;
        holder.desc.setText(desc);
        // Visibility is set on every path because recycled rows keep the previous row's button
        // state.
        if (isHomeOwner) {
            // Users already on the mic get no invite button. A listener left from a previous row
            // stays attached, but the button is hidden.
            if (micUsers != null && micUsers.contains(userInfo.userId)) {
                holder.btn.setVisibility(View.GONE);
                return view;
            } else {
                holder.btn.setVisibility(View.VISIBLE);
                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // The listener is read at tap time, so it may be registered after the rows
                        // are built.
                        if (click != null) {
                            click.onInviteBtnClick(userInfo);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

        } else {
            holder.btn.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Both collections are held by reference. For an owner, a null micUsers shows the invite
     * button for every user.
     */
    public void setData(List<EnterRoomModel.LiveUserInfo> data, Set<String> micUsers) {
        this.data = data;
        this.micUsers = micUsers;
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        public ImageView img;
        public TextView name;
        public TextView desc;
        public Button btn;

    }

    public void setOnInviteBtnClick(OnInviteBtnClick listener) {
        this.click = listener;
    }

    public interface OnInviteBtnClick {
        void onInviteBtnClick(EnterRoomModel.LiveUserInfo userInfo);
    }
}
