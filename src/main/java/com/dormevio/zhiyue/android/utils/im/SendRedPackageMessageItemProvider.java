/*
 * Renders red-packet messages in the chat list and handles claiming them. bindView shows the sent
 * or the received bubble according to message direction, parses the extra JSON into
 * SendRedPackageMessageExtraMeta, and deletes messages whose amount is empty. Claim state per
 * packet lives in a map keyed by packetId that the app model holds. bindView seeds an entry with
 * status "1" the first time a packet appears, saving it through RedPackageDao, and
 * getRedPackageStatus turns the stored status into the label text. Clicking a received bubble
 * either shows the earlier result for status "2" or asks the server through the model and shows
 * the returned packet in a dialog. getContentSummary builds the conversation-list preview.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.sqlite.model.DBRedPackage;
import com.guanquan.R;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.db2.RedPackageDao;
import app.util.RedPacketResultDialog;
import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.RedPacketDialog;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.IOException;
import java.util.Map;

/**
 * 消息样式自定义
 */
@ProviderTag(messageContent = SendRedPackageMessage.class)
public class SendRedPackageMessageItemProvider extends IContainerItemProvider.MessageProvider<SendRedPackageMessage> {

    public SendRedPackageMessageItemProvider() {
    }

    /**
     * Maps the cached status to a label: "1" gives the claim prompt, "2" gives claimed, and "3"
     * gives returned after 24 hours unclaimed. A packet not in the map, or any other status, gives
     * "". This matters because bindView calls it only after seeding the map.
     */
    private String getRedPackageStatus(SendRedPackageMessageExtraMeta extraMeta) {
        String status = "";
        String packetId = extraMeta.getPacketId();
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        Map<String, DBRedPackage> hasReceiveRedPackages = model.getRedPackages();
        DBRedPackage redPackage = hasReceiveRedPackages.get(packetId);

        if (redPackage == null) {
            return "";
        }
        String getStatus = redPackage.getStatus();
        if ("1".equals(getStatus)) {
            status = "点击领取";
        } else if ("2".equals(getStatus)) {
            status = "已领取";
        } else if ("3".equals(getStatus)) {
            status = "24小时未领取，已退回";
        }
        return status;
    }

    /**
     * Holds the views of one inflated item. newView stores it as the view tag, so bindView can
     * reuse the views without looking them up again.
     */
    public class ViewHolder {
        public LinearLayout ll_isrpm_message;
        public RelativeLayout rl_isrpm_send;
        public RelativeLayout rl_isrpm_receive;
        public TextView tv_isrpm_title_send;
        public TextView tv_isrpm_status_send;

        public TextView tv_isrpm_title_receive;
        public TextView tv_isrpm_status_receive;
        public ImageView iv_isrpm_receive_icon;
        public ImageView iv_isrpm_receive_back;

        public ImageView iv_isrpm_send_icon;
        public ImageView iv_isrpm_send_back;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated with a null parent, so layout parameters from the item's root element are not
        // applied against the list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_red_package_message, null);
        ViewHolder contentView = new ViewHolder();
        contentView.ll_isrpm_message = (LinearLayout) view.findViewById(R.id.ll_isrpm_message);
        contentView.rl_isrpm_send = (RelativeLayout) view.findViewById(R.id.rl_isrpm_send);
        contentView.rl_isrpm_receive = (RelativeLayout) view.findViewById(R.id.rl_isrpm_receive);
        contentView.tv_isrpm_title_send = (TextView) view.findViewById(R.id.tv_isrpm_title_send);
        contentView.tv_isrpm_status_send = (TextView) view.findViewById(R.id.tv_isrpm_status_send);
        contentView.tv_isrpm_title_receive = (TextView) view.findViewById(R.id.tv_isrpm_title_receive);
        contentView.tv_isrpm_status_receive = (TextView) view.findViewById(R.id.tv_isrpm_status_receive);
        contentView.iv_isrpm_receive_icon = (ImageView) view.findViewById(R.id.iv_isrpm_receive_icon);
        contentView.iv_isrpm_receive_back = (ImageView) view.findViewById(R.id.iv_isrpm_receive_back);
        contentView.iv_isrpm_send_icon = (ImageView) view.findViewById(R.id.iv_isrpm_send_icon);
        contentView.iv_isrpm_send_back = (ImageView) view.findViewById(R.id.iv_isrpm_send_back);

        // bindView returns early when the tag is missing, so this tag is what allows an item to be
        // bound.
        view.setTag(contentView);
        return view;
    }

    /**
     * Removes the packet from the in-memory map only, leaving the RedPackageDao record alone, then
     * asks the client to delete the message by id. Both callbacks are empty, so a failed delete
     * goes unnoticed here.
     */
    public void removeInvalidMsg(SendRedPackageMessageExtraMeta extraMeta,UIMessage data){
        if (extraMeta!=null){
            String packetId = extraMeta.getPacketId();
            if (!TextUtils.isEmpty(packetId)){
                //移除内存中缓存的红包记录
                ZhiyueApplication.getInstance().getZhiyueModel().getRedPackages().remove(packetId);
            }
        }
        RongIMClient.getInstance().deleteMessages(new int[]{data.getMessageId()}, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void bindView(View v, int position, final SendRedPackageMessage content, final UIMessage data) {
        // Guards against a missing message, view or holder; an item that fails them keeps whatever
        // it last showed.
        if (content == null)
            return;
        if (v == null)
            return;
        if (v.getTag() == null)
            return;
        AppLogger.logVerbose("SendRedPackageMessageItemProvider", "bindView");
        final ViewHolder contentView = (ViewHolder) v.getTag();
        // Each item contains both bubbles, and only the one for this direction is made visible.
        if (data.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            contentView.rl_isrpm_send.setVisibility(View.VISIBLE);
            contentView.rl_isrpm_receive.setVisibility(View.GONE);
        } else {
            contentView.rl_isrpm_receive.setVisibility(View.VISIBLE);
            contentView.rl_isrpm_send.setVisibility(View.GONE);
        }

        String extra = content.getExtra();
        // A blank or unparseable extra hides the whole bubble in the else branches below instead
        // of showing partial data.
        if (StringUtils.hasText(extra)) {
            SendRedPackageMessageExtraMeta extraMeta;
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, SendRedPackageMessageExtraMeta.class);
            } catch (Exception e) {
                extraMeta = null;
            }
            if (extraMeta != null) {

                String amount = extraMeta.getAmount();
                // An empty amount deletes the message and returns before any text or click
                // listener is set on this item.
                if(TextUtils.isEmpty(amount)){
                    //金额为空，不展示为无效消息
                    removeInvalidMsg(extraMeta,data);
                    return;
                }
                contentView.ll_isrpm_message.setVisibility(View.VISIBLE);
                String packetId = extraMeta.getPacketId();

                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();

                Map<String, DBRedPackage> hasReceiveRedPackages = model.getRedPackages();
                DBRedPackage redPackage = hasReceiveRedPackages.get(packetId);
                // On first sight a record is created with status "1" and the received time as a
                // decimal string. It is saved through the DAO and also put into the map, so later
                // bindings and getRedPackageStatus find it. This runs for sent messages as well as
                // received ones.
                if (redPackage == null) {
                    //保存接收到的红包
                    String targetId = data.getTargetId();
                    long receivedTime = data.getReceivedTime();
                    RedPackageDao redPacketDao = new RedPackageDao(v.getContext());
                    redPackage = new DBRedPackage(packetId, targetId,"1", receivedTime + "");
                    redPacketDao.replace(redPackage);
                    hasReceiveRedPackages.put(packetId, redPackage);
                }

                contentView.tv_isrpm_title_send.setText(extraMeta.getWishes());
                contentView.tv_isrpm_title_receive.setText(extraMeta.getWishes());

                // Because the map was seeded above, a newly seen packet shows the status "1" label
                // rather than "".
                contentView.tv_isrpm_status_send.setText(getRedPackageStatus(extraMeta));
                contentView.tv_isrpm_status_receive.setText(getRedPackageStatus(extraMeta));

                // redPackage is non-null here in every case, either found in the map or created
                // just above.
                if (redPackage != null) {
                    String getStatus = redPackage.getStatus();
                    // Status "2" (claimed) greys out the received bubble, and its click shows the
                    // earlier result from the message's own wishes and amount without contacting
                    // the server.
                    if ("2".equals(getStatus)) {
                        contentView.iv_isrpm_receive_icon.setImageResource(R.drawable.new_message_redpacket_disable);
                        contentView.iv_isrpm_receive_back.setImageResource(R.drawable.message_redpacket_back_disable);
                        contentView.tv_isrpm_status_receive.setTextColor(Color.parseColor("#E5E5E5"));

                        final SendRedPackageMessageExtraMeta finalExtraMeta1 = extraMeta;
                        contentView.rl_isrpm_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(TextUtils.isEmpty(finalExtraMeta1.getAmount()))
                                    return;
                                String senderUserId = data.getMessage().getSenderUserId();
                                UserInfo userInfo = RongCloudEvent.getInstance().getUserInfo(senderUserId);
                                Uri portraitUri = userInfo.getPortraitUri();
                                String name = userInfo.getName();
                                RedPacketResultDialog redPacketResultDialog = new RedPacketResultDialog((Activity) view.getContext());
                                // The amount text is parsed as an int for the dialog; for example
                                // "200" becomes 200.
                                redPacketResultDialog.show(portraitUri, name, finalExtraMeta1.getWishes(), Integer.parseInt(finalExtraMeta1.getAmount()));
                            }
                        });
                    } else {
                        // Any status other than "2", including "1" and "3", gets the active style
                        // and a click that tries to claim the packet.
                        contentView.iv_isrpm_receive_icon.setImageResource(R.drawable.new_message_redpacket);
                        contentView.iv_isrpm_receive_back.setImageResource(R.drawable.message_redpacket_back);
                        contentView.tv_isrpm_status_receive.setTextColor(Color.parseColor("#999999"));

                        final  SendRedPackageMessageExtraMeta finalExtraMeta = extraMeta;
                        contentView.rl_isrpm_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                //接收红包

                                //1、先检查当前用户是否离线，离线不能领取
                                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                                // An anonymous user gets no response to the click, and no request
                                // is made.
                                if(model.isUserAnonymous())
                                    return;

                                //2、再检查红包金额是否为空
                                if(TextUtils.isEmpty(finalExtraMeta.getAmount()))
                                    return;
                                    // Only a result of 0 with a non-empty data list opens a
                                    // dialog, built from the first element. Other results, or a
                                    // null response, do nothing. The cached status in the map is
                                    // not changed in this callback.
                                    model.isHaveRedPacket(this, 3, finalExtraMeta.getPacketId(), new ResponseCallback<RedPacketActionMessage>() {
                                        @Override
                                        public void onResponse(HttpResponse httpResponse) throws IOException {
                                            super.onResponse(httpResponse);
                                            if (httpResponse != null) {
                                                RedPacketActionMessage actionMessage = (RedPacketActionMessage) httpResponse.getBody();
                                                if (actionMessage.getResult() == 0) {//领取成功
                                                    if (actionMessage.getData() != null && actionMessage.getData().size() > 0) {
                                                        RedPacketData redPacketData = (RedPacketData) actionMessage.getData().get(0);
                                                        RedPacketDialog redPacketDialog = new RedPacketDialog((Activity) view.getContext(), data);
                                                        redPacketDialog.show(redPacketData, true);//获得红包数据，弹框展示
                                                    }
                                                }
                                            }

                                        }

                                        @Override
                                        public Class<RedPacketActionMessage> parserResultBean() {
                                            return RedPacketActionMessage.class;
                                        }
                                    });
                            }
                        });
                    }
                }
            } else {
                contentView.ll_isrpm_message.setVisibility(View.GONE);
            }

        } else {
            contentView.ll_isrpm_message.setVisibility(View.GONE);
        }

    }

    @Override
    public Spannable getContentSummary(SendRedPackageMessage data) {
        // The preview is "[红包]" followed by the wishes, or just "[红包]" when the wishes are empty.
        // It falls back to the message's content when extra is blank or unparseable, and to ""
        // when that is empty too.
        String content = "";
        String extra = data.getExtra();
        if (StringUtils.hasText(extra)) {
            SendRedPackageMessageExtraMeta extraMeta;
            try {
                extraMeta = JsonParser.parseObjectDefault(extra, SendRedPackageMessageExtraMeta.class);
            } catch (Exception e) {
                extraMeta = null;
            }
            if (extraMeta != null) {
                String wishes = extraMeta.getWishes();
                content = "[红包]" + (TextUtils.isEmpty(wishes) ? "" : wishes);
            }
        }
        if (TextUtils.isEmpty(content)) {
            content = data.getContent();
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        return new SpannableString(content);
    }

    /**
     * Clicks are handled by listeners that bindView sets on the received bubble, so these
     * item-level overrides do nothing.
     */
    @Override
    public void onItemClick(View view, int position, final SendRedPackageMessage data, final UIMessage uiMessage) {


    }

    @Override
    public void onItemLongClick(View view, int position, SendRedPackageMessage data, UIMessage uiMessage) {

    }
}
