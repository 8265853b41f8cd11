/*
 * Binds one liked service-point entry from a mixed feed to a list row, showing its name, address,
 * call count and icon and location markers. The constructor looks up the row's child views and
 * builds a fixed MainMeta for the liked-items clip. Each bind refreshes whether the row sits in
 * the corporate home activity, then installs the handlers. A tap opens the detail screen and logs
 * a view event, and the type of event depends on that corporate-home flag. A long press goes to
 * the external listener, and the call button opens a dialing dialog and records the call through
 * nested listener classes.
 */
package app.grab.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.danmaku.ActivityUtils;
import app.feed.ui.FeedItemBinder;
import app.image.upload.CallDialogHelper;
import app.task.UserActionLogger;
import app.util.StringUtils;

public class CartItem implements FeedItemBinder {

    // 来源标记
    public String sourceTag;

    public void setClickListener(SpItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be set with setClickListener before any long press, because the long-press handler
     * calls it without a null check.
     */
    public SpItemClickListener clickListener;

    public View itemView;

    // 名称
    public TextView nameView;

    // 地址
    public TextView addressView;

    // 图标
    public ImageView iconView;

    // 呼叫次数
    public TextView callCountView;

    /**
     * Created once per row and reused for every bound item. Its clip id is read from the
     * application when the row is constructed, so it does not change on later binds.
     */
    public final MainMeta meta;

    public ImageView locationIcon;

    public View moveArea;

    /** 是否在公司主页 */
    public boolean isCorporateHome;

    public View callButton;

    public String userId;

    /**
     * The view ids must exist in the row layout. A missing id leaves the field null, and bind
     * would then fail when it touches that field.
     */
    public CartItem(View itemView, Context context) {
        this.itemView = itemView;

        nameView = (TextView) itemView.findViewById(R.id.text_name);
        addressView = (TextView) itemView.findViewById(R.id.text_address);
        iconView = (ImageView) itemView.findViewById(R.id.ico_image);
        locationIcon = (ImageView) itemView.findViewById(R.id.ico_loc);
        callCountView = (TextView) itemView.findViewById(R.id.text_callcount);
        callButton = itemView.findViewById(R.id.btn_call);
        moveArea = itemView.findViewById(R.id.move_area);

        meta = new MainMeta();
        meta.setTitle(context.getString(R.string.spcat_liked_title));
        meta.setDataType(IReLoadableMainActivity.DataType.MYLIKE_FEED);
        meta.setClipId(ZhiyueApplication
                .getInstance().getMyLikeClipId());
        meta.setTag(null);
        meta.setSubType(ClipMeta.SubType.SP.ordinal());
        meta.setShowHeader(false);
        meta.setPageable(true);
        meta.setEditable(false);
    }

    @Override
    public void bind(final Context context, MixFeedItemBvo item, User user) {
        final SpItem spItem = item.getSpItem();
        nameView.setText(spItem.getName());

        // Runs before the handlers are attached, so the tap handler reads a corporate-home flag
        // that matches the activity currently showing the row.
        updateCorporateState();

        if (!StringUtils.isBothZero(spItem.getLat(), spItem.getLng())) {
            addressView.setText(spItem.getAddress());
        } else {
            addressView.setText(spItem.getAddress());
        }

        // The call button is shown only when the item has a phone number. INVISIBLE keeps the
        // button's space in the layout, so rows stay aligned whether or not a number exists.
        if (StringUtils.hasText(spItem.getTel())) {
            callButton.setVisibility(View.VISIBLE);
            callButton.setClickable(true);
            callButton.setOnClickListener(new CallClickListener(this, context, spItem));
        } else {
            callButton.setVisibility(View.INVISIBLE);
        }
        // The count is turned into a string by concatenation, so a count of 3 is passed to the
        // format as "3".
        callCountView.setText(String.format(
                context.getString(R.string.called_count), spItem.getTimes() + ""));

        if (spItem.getImage() != null && StringUtils.hasText(spItem.getImage().getImageId())) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // The marker depends only on the latitude text being non-empty, so a latitude of "0" still
        // shows it.
        if (StringUtils.hasText(spItem.getLat())) {
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            locationIcon.setVisibility(View.GONE);
        }

        moveArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SpDetailActivity.start((Activity) context, meta.getClipId(), spItem.getId(), true, false, null, true, 12);
                StatisticalUtil.commit(ViewArticleCommiter.clipStamp(meta.getClipId(),
                        spItem.getId(), 0, ViewArticleCommiter.CatType.UNKNOW));
                // The corporate home page logs a clip event with the source tag. All other pages
                // log a plain view event under the liked position.
                if (isCorporateHome) {
                    // 公司主页
                    logClip(item.getClip(), spItem.getId(), sourceTag);
                } else {
                    // 其他页面
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.ME,
                            UserActionLogger.PositionType.LIKE,
                            "2",
                            UserActionLogger.ViewType.AROUND,
                            UserActionLogger.ClickType.EMPTY,
                            spItem.getId(),
                            "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        moveArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // spItem is final and captured from this bind, so each row's handler always refers
                // to the item bound last.
                if (spItem != null) {
                    clickListener.onItemLongClick(spItem, v);
                }
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
    }

    /**
     * Joins the parts with underscores. For example, clip "c1", item "42" and tag "home" give
     * "c1_42_home". A null clipInfo gives "_42_home", and a null tag is written as the text
     * "null".
     */
    public final void logClip(ClipInfo clipInfo, String spItemId, String sourceTag) {
// clipId_条目id_来源标记
        String data = (clipInfo == null ? "" : clipInfo.getClipId()) + "_" + spItemId + "_" + sourceTag;
        new UserActionLogger().commitViewEvent(UserActionLogger.ModuleType.ME,
                UserActionLogger.PageType.UNKNOWN,
                UserActionLogger.ElementType2.CORPORATE_HOME,
                UserActionLogger.PositionType.CONTENT,
                UserActionLogger.ItemType.COLLECT_CIRCUM,
                UserActionLogger.ViewType.CLICK,
                "",
                data);
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    /**
     * 检测当前页面是不是公司主页，并记录当前用户ID
     */
    public final void updateCorporateState() {
        // Removes the "@hash" suffix that the default toString adds, leaving the fully qualified
        // class name for an exact comparison.
        String className = ActivityUtils.getActivity(nameView).toString();
        String newName = className.substring(0, className.indexOf("@"));
        if (newName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            isCorporateHome = true;
        } else {
            isCorporateHome = false;
        }

        ZhiyueModel zhiyueModel = ZhiyueApplication
                .getInstance().getZhiyueModel();
        // When no model is available, userId keeps whatever value it held before.
        if (zhiyueModel != null) {
            userId = zhiyueModel.getUserId();
        }
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public interface SpItemClickListener {

        void onItemLongClick(SpItem spitem, View view);

    }

    /**
     * Holds the row, the context and the item so the call and its later callback can update this
     * row's count. The context must be an Activity, because it is cast to one when the dialog is
     * shown.
     */
    @NBSInstrumented
    public static class CallClickListener implements View.OnClickListener {

        public final SpItem item;

        public final Context context;

        public final CartItem cartItem;

        public CallClickListener(CartItem cartItem, Context context, SpItem item) {
            this.cartItem = cartItem;
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            ZhiyueModel zhiyueModel = ZhiyueApplication
                    .getInstance().getZhiyueModel();
            // Only the first phone number is dialed, while the full tel value is what gets
            // recorded below.
            CallDialogHelper.showDialog(zhiyueModel, (Activity) context,
                    item.getFirstTel());
            // Records the call with the clip id from the row's meta. The result arrives
            // asynchronously through CallCommitCallback.
            new UserClickCommiter(ZhiyueApplication
                    .getInstance()).commitCall(item.getTel(),
                    item.getId(), getMeta(cartItem).getClipId(), item, new CallCommitCallback(this));
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Goes back through the listener to reach the row's count view and the context.
         */
        public static class CallCommitCallback implements UserClickCommiter.ClickCallback {

            public final CallClickListener callClickListener;

            public CallCommitCallback(CallClickListener callClickListener) {
                this.callClickListener = callClickListener;
            }

            @Override
            public void handle(Exception e, ActionMessage actionMessage) {

                // The count is redrawn only when the commit succeeded with a message. It shows
                // whatever getTimes holds on the item at that moment and is made visible.
                if (e == null && actionMessage != null) {
                    callClickListener.cartItem.callCountView.setText(String.format(
                            callClickListener.context.getString(R.string.called_count),
                            callClickListener.item.getTimes() + ""));
                    callClickListener.cartItem.callCountView.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Static accessors that let the nested static classes read the row's meta, flag, tag and
     * listener, or trigger its clip log.
     */
    public static MainMeta getMeta(CartItem context) {
        return context.meta;
    }

    public static boolean isCorporateHome(CartItem context) {
        return context.isCorporateHome;
    }

    public static String getSourceTag(CartItem context) {
        return context.sourceTag;
    }

    public static void sendClipLog(CartItem context, ClipInfo clipInfo, String spItemId, String sourceTag) {
        context.logClip(clipInfo, spItemId, sourceTag);
    }

    public static SpItemClickListener getClickListener(CartItem context) {
        return context.clickListener;
    }
}
