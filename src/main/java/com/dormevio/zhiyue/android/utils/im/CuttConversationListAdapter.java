package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlBuilder;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.utils.im.custom.CustomizeDatingLikeMeSuperMessage;
import com.dormevio.zhiyue.android.utils.Logger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CuttConversationListAdapter extends ConversationListAdapter {
    private static final String TAG = "CuttConversationListAdapter";

    int conversationListType = 0;

    NotifyDataSetChangedListener notifyListener;

    Context mContext;
    LayoutInflater mInflater;
    ConversationListAdapter.OnPortraitItemClick mOnPortraitItemClick;

    public CuttConversationListAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public long getItemId(int position) {
        UIConversation uiConversation = getItem(position);
        return uiConversation == null ? 0 : uiConversation.hashCode();
    }

    public NotifyDataSetChangedListener getNotifyListener() {
        return notifyListener;
    }

    public void setNotifyListener(NotifyDataSetChangedListener notifyListener) {
        this.notifyListener = notifyListener;
    }

    @Override
    public int findGatheredItem(Conversation.ConversationType conversationType) {
        int i = getCount();
        while (i-- > 0) {
            if (getItem(i).getConversationType().equals(conversationType))
                return i;
        }
        return -1;
    }

    @Override
    public int findPosition(Conversation.ConversationType conversationType, String targetId) {
        int i = getCount();
        while (i-- > 0) {
            if (getItem(i).getConversationType().equals(conversationType) && getItem(i).getConversationTargetId().equals(targetId))
                return i;

        }
        return -1;
    }

    protected View newView(Context context, int position, ViewGroup group) {
        View view = mInflater.inflate(R.layout.rc_item_conversation, null);
        ViewHolder holder = new ViewHolder();
        holder.layout = findViewById(view, R.id.rc_item_conversation);
        holder.leftImageLayout = findViewById(view, R.id.rc_item1);
        holder.rightImageLayout = findViewById(view, R.id.rc_item2);
        holder.leftImageView = (AsyncImageView) findViewById(view, R.id.rc_left);
        holder.rightImageView = (AsyncImageView) findViewById(view, R.id.rc_right);
        holder.contentView = (ProviderContainerView) findViewById(view, R.id.rc_content);
        holder.unReadMsgCount = (TextView) findViewById(view, R.id.rc_unread_message);
        holder.unReadMsgCountRight = (TextView) findViewById(view, R.id.rc_unread_message_right);
        holder.unReadMsgCountIcon = (ImageView) findViewById(view, R.id.rc_unread_message_icon);
        holder.unReadMsgCountRightIcon = (ImageView) findViewById(view, R.id.rc_unread_message_icon_right);
        holder.leftVImage = (VImageView) findViewById(view, R.id.iv_v_left);
        holder.leftHg = (HgImageView) findViewById(view, R.id.iv_left_hg);
        holder.whiteForHg = findViewById(view, R.id.white_for_hg);
        view.setTag(holder);
        return view;
    }

    class ViewHolder {
        View layout;
        View leftImageLayout;
        View rightImageLayout;
        AsyncImageView leftImageView;
        AsyncImageView rightImageView;
        ProviderContainerView contentView;
        TextView unReadMsgCount;
        ImageView unReadMsgCountIcon;
        TextView unReadMsgCountRight;
        ImageView unReadMsgCountRightIcon;
        VImageView leftVImage;
        HgImageView leftHg;
        View whiteForHg;
    }

    @Override
    protected void bindView(View v, int position, final UIConversation data) {
        ViewHolder holder = (ViewHolder) v.getTag();

        if (data == null) {
            return;
        }
        IContainerItemProvider.ConversationProvider provider;
        provider = RongContext.getInstance().getConversationTemplate(data.getConversationType().getName());

        // Bottom-right icon of the matching group item; when set, the user's v icon is not shown
        String rightIcon = null;

        if (provider == null) {
            RLog.e("ConversationListAdapter", "provider is null");
        } else {
            View content = holder.contentView.inflate(provider);

            provider.bindView(content, position, data);

            boolean isDatingLike = data.getConversationType() == Conversation.ConversationType.PRIVATE && data.getMessageContent() instanceof CustomizeDatingLikeMeSuperMessage;
            TextView title = (TextView) content.findViewById(R.id.rc_conversation_title);
            TextView contentTv = (TextView) content.findViewById(R.id.rc_conversation_content);
            if (isDatingLike) {
                title.setTextColor(v.getResources().getColor(R.color.iOS7_h0__district));
                holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
            } else {
                title.setTextColor(0xFF434343);
                if (data.isTop()) {
                    holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rc_item_top_list_selector));
                } else {
                    holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rc_item_list_selector));
                }

            }

            String portraitUrl ;

                try {
                Map<String, MpGroupsItem> mpGroupsItemMap = ZhiyueApplication.getInstance().getZhiyueModel().getMpGroupsItemMap();
                if (null != mpGroupsItemMap && mpGroupsItemMap.containsKey(data.getConversationTargetId())) {
                    Logger.d(TAG, "CuttConversationListAdapter bindView mpGroupsItemMap not null and containsKey ");
                    MpGroupsItem mpGroupsItem = mpGroupsItemMap.get(data.getConversationTargetId());
                    if (null == mpGroupsItem) {
                        return;
                    }
                    portraitUrl = null;
                    String name = mpGroupsItem.getName();
                    if (StringUtils.isNotEmpty(mpGroupsItem.getMemo())) {
                        name = name + "·" + mpGroupsItem.getMemo();
                    }
                    if(conversationListType == 0 && StringUtils.isNotEmpty(mpGroupsItem.getColumnUserTags())) {
                        mpGroupsItem.setUnReadMessageCount(data.getUnReadMessageCount());
                        if (mpGroupsItem.getColumnType().equals("transactionInfo")) {
                            title.setCompoundDrawablePadding(10);
                            title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.label_service), null, null, null);
                        } else if(mpGroupsItem.getColumnType().equals("friendsInfo")){
                            title.setCompoundDrawablePadding(10);
                            title.setCompoundDrawablesWithIntrinsicBounds(mContext.getDrawable(R.drawable.label_friends), null, null, null);
                        } else {
                            title.setCompoundDrawablePadding(0);
                            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                    }else {
                        title.setCompoundDrawablePadding(0);
                        title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    Spannable conversationContent = data.getConversationContent();
                    if (conversationContent instanceof SpannableStringBuilder) {
                        SpannableStringBuilder stringBuilder = (SpannableStringBuilder) conversationContent;
                        if (StringUtils.isNotEmpty(mpGroupsItem.getTypeName()) && !stringBuilder.toString().contains(mpGroupsItem.getTypeName())) {
                            stringBuilder.replace(0, 0, mpGroupsItem.getTypeName());
                        }
                    }
                    contentTv.setText(conversationContent.toString());


                    Logger.d(TAG, "CuttConversationListAdapter bindView Title: " + name);
                    title.setText(name);
                    if (StringUtils.isNotEmpty(mpGroupsItem.getBottomRightIcon())) {
                        rightIcon = mpGroupsItem.getBottomRightIcon();
                        ImageLoader.getInstance().displayImage(rightIcon, holder.leftVImage);
                        holder.leftVImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.leftVImage.setVisibility(View.GONE);
                    }

                    if(StringUtils.isNotEmpty(mpGroupsItem.getAvatar())) {
                        portraitUrl = ImageUrlBuilder.buildThumbUrl(mpGroupsItem.getAvatar(), ImageLoader.AvatarSize.width, ImageLoader.AvatarSize.height);
                    }

                } else {
                    portraitUrl = null;
                    Logger.d(TAG, "CuttConversationListAdapter bindView mpGroupsItemMap == null ");
                }
            } catch (Exception e) {
                Logger.e(TAG, "CuttConversationListAdapter bindView error ", e);
                portraitUrl = null;
            }


            ConversationProviderTag tag = RongContext.getInstance().getConversationProviderTag(data.getConversationType().getName());

            int defaultId = R.drawable.rc_default_portrait;

            if (tag.portraitPosition() == 1) {
                holder.leftImageLayout.setVisibility(View.VISIBLE);

                if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    defaultId = R.drawable.rc_default_group_portrait;
                } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                    defaultId = R.drawable.rc_default_discussion_portrait;
                }

                if (isDatingLike) {
                    holder.leftImageLayout.setOnClickListener(null);
                    holder.leftImageLayout.setOnLongClickListener(null);
                } else {
                    holder.leftImageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPortraitItemClick != null) {
                                mOnPortraitItemClick.onPortraitItemClick(v, data);
                            }
                        }
                    });
                    holder.leftImageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnPortraitItemClick == null) {
                                return true;
                            }

                            return mOnPortraitItemClick.onPortraitItemLongClick(v, data);

                        }
                    });
                }


                if (data.getConversationGatherState()) {
                    holder.leftImageView.setAvatar((String)null, defaultId);
                } else {
                    if (StringUtils.isNotEmpty(portraitUrl)) {
                        holder.leftImageView.setAvatar(portraitUrl, defaultId);
                    } else {
                        if (data.getIconUrl() != null) {
                            holder.leftImageView.setAvatar(data.getIconUrl().toString(), defaultId);
                        } else {
                            holder.leftImageView.setAvatar((String)null, defaultId);
                        }
                    }
                }


                if (data.getUnReadMessageCount() > 0) {
                    holder.unReadMsgCountIcon.setVisibility(View.VISIBLE);

                    if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        if (data.getUnReadMessageCount() > 99) {
                            holder.unReadMsgCount.setText(mContext.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.unReadMsgCount.setText(Integer.toString(data.getUnReadMessageCount()));
                        }
                        holder.unReadMsgCount.setVisibility(View.VISIBLE);
                        holder.unReadMsgCountIcon.setImageResource(R.drawable.shape_radius_red_white);
                    } else {
                        holder.unReadMsgCount.setVisibility(View.GONE);
                        holder.unReadMsgCountIcon.setImageResource(R.drawable.shape_radius_red_white);
                    }
                } else {
                    holder.unReadMsgCountIcon.setVisibility(View.GONE);
                    holder.unReadMsgCount.setVisibility(View.GONE);
                }

                holder.rightImageLayout.setVisibility(View.GONE);

            } else if (tag.portraitPosition() == 2) {
                holder.rightImageLayout.setVisibility(View.VISIBLE);

                if (isDatingLike) {
                    holder.rightImageLayout.setOnClickListener(null);
                    holder.rightImageLayout.setOnLongClickListener(null);
                } else {
                    holder.rightImageLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnPortraitItemClick != null) {
                                mOnPortraitItemClick.onPortraitItemClick(v, data);
                            }
                        }
                    });
                    holder.rightImageLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mOnPortraitItemClick == null) {
                                return true;
                            }

                            return mOnPortraitItemClick.onPortraitItemLongClick(v, data);

                        }
                    });
                }
                if (data.getConversationType().equals(Conversation.ConversationType.GROUP)) {
                    defaultId = R.drawable.rc_default_group_portrait;
                } else if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
                    defaultId = R.drawable.rc_default_discussion_portrait;
                }

                if (data.getConversationGatherState()) {
                    holder.rightImageView.setAvatar((String)null, defaultId);
                } else if (data.getIconUrl() != null) {
                    holder.rightImageView.setAvatar(data.getIconUrl().toString(), defaultId);
                } else {
                    holder.rightImageView.setAvatar((String)null, defaultId);
                }

                if (data.getUnReadMessageCount() > 0) {
                    holder.unReadMsgCountRightIcon.setVisibility(View.VISIBLE);

                    if (data.getUnReadType().equals(UIConversation.UnreadRemindType.REMIND_WITH_COUNTING)) {
                        holder.unReadMsgCount.setVisibility(View.VISIBLE);
                        if (data.getUnReadMessageCount() > 99) {
                            holder.unReadMsgCountRight.setText(mContext.getResources().getString(R.string.rc_message_unread_count));
                        } else {
                            holder.unReadMsgCountRight.setText(Integer.toString(data.getUnReadMessageCount()));
                        }
                        holder.unReadMsgCountRightIcon.setImageResource(R.drawable.rc_unread_count_bg);
                    } else {
                        holder.unReadMsgCount.setVisibility(View.GONE);
                        holder.unReadMsgCountRightIcon.setImageResource(R.drawable.rc_unread_remind_without_count);
                    }
                } else {
                    holder.unReadMsgCountIcon.setVisibility(View.GONE);
                    holder.unReadMsgCount.setVisibility(View.GONE);
                }
                holder.leftImageLayout.setVisibility(View.GONE);
            } else if (tag.portraitPosition() == 3) {
                holder.rightImageLayout.setVisibility(View.GONE);
                holder.leftImageLayout.setVisibility(View.GONE);
            } else {
                throw new IllegalArgumentException("the portrait position is wrong!");
            }
        }

        IMUserInfo user = RongCloudEvent.getInstance().getUser(data.getConversationTargetId());
        if (null != user) {
            String url = user.getvIcon();
            if(StringUtils.isBlank(rightIcon)){
                holder.leftVImage.setData(url, "");
            }

            holder.whiteForHg.setVisibility(TextUtils.isEmpty(user.getHgIcon()) ? View.GONE : View.VISIBLE);
            holder.leftHg.setImage(user.getHgIcon());
        } else {
            if(StringUtils.isBlank(rightIcon)){
                holder.leftVImage.setVisibility(View.GONE);
            }
            holder.whiteForHg.setVisibility(View.GONE);
            holder.leftHg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnPortraitItemClick(ConversationListAdapter.OnPortraitItemClick onPortraitItemClick) {
        this.mOnPortraitItemClick = onPortraitItemClick;
    }

    @Override
    public void notifyDataSetChanged() {
        // Dating "like me" conversations are moved to the top of the list
        List<UIConversation> copy = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            UIConversation uiConveration = getItem(i);
            setUnReadCount(uiConveration);
            if (uiConveration.getMessageContent() instanceof CustomizeDatingLikeMeSuperMessage) {
                copy.add(uiConveration);
                remove(i);
                i--;
            }
        }
        if (copy.size() > 0) {
            for (int i = 0; i < copy.size(); i++) {
                add(copy.get(i), i);
            }
        }
        if (notifyListener != null) {
            notifyListener.onNotifyDataSetChanged(getCount());
        }

        super.notifyDataSetChanged();
    }

    public void setUnReadCount(UIConversation uiConversation) {
        if (null == uiConversation) {
            return;
        }
        Map<String, MpGroupsItem> mpGroupsItemMap = ZhiyueApplication.getInstance().getZhiyueModel().getMpGroupsItemMap();
        if (null != mpGroupsItemMap && mpGroupsItemMap.containsKey(uiConversation.getConversationTargetId())) {
            Logger.d(TAG, "CuttConversationListAdapter bindView mpGroupsItemMap not null and containsKey ");
            MpGroupsItem mpGroupsItem = mpGroupsItemMap.get(uiConversation.getConversationTargetId());
            if (null == mpGroupsItem) {
                return;
            }
            if(conversationListType == 0 && StringUtils.isNotEmpty(mpGroupsItem.getColumnUserTags())) {
                mpGroupsItem.setUnReadMessageCount(uiConversation.getUnReadMessageCount());
            }
        }
    }

    public void setConversationListType(int conversationListType) {
        this.conversationListType = conversationListType;
    }

    /** The channel (clip) whose conversations this list shows; "" for none. */
    private String clipId = "";

    public void setClipId(String clipId) {
        this.clipId = clipId == null ? "" : clipId;
    }

    public String getClipId() {
        return clipId;
    }

    public interface NotifyDataSetChangedListener {
        void onNotifyDataSetChanged(int count);
    }

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation conversation);

        boolean onPortraitItemLongClick(View view, UIConversation conversation);
    }
}
