/*
 * Holds the views of one shop row and binds an OrderItemMeta into them. The meta comes either from
 * a feed item through bind or from a list adapter through bindItem and bindItemWithOptions. Both
 * paths set the coupon and member badges from the item's params, then the name, description, hours
 * and call count. They then install click handlers that open the shop and log statistics, a call
 * button when a phone number exists, and the shop icon. bind first works out from the hosting
 * activity's class whether the row sits on the corporate home page, and that flag picks which
 * click log is written. The static helpers let the inner listeners act on a given holder's state.
 */
package app.order.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.danmaku.ActivityUtils;
import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.image.cache.BitmapUtils;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.image.upload.CallDialogHelper;
import app.task.UserActionLogger;
import app.userhome.ShopRouter;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class ShopItemHolder implements FeedItemBinder {

    /**
     * Called on a long press of the info area, but only in the bind path; bindItemWithOptions
     * installs its own handler instead.
     */
    public interface ItemLongClickListener {

        void onItemLongClick(OrderItemMeta orderItem, View view);
    }

    public View itemView;
    public FrameLayout iconLayout;
    public RoundImageView shopIcon;
    public ProgressBar iconProgress;
    public TextView shopName;
    public TextView shopDesc;
    public TextView hoursBegin;
    public TextView hoursEnd;
    public View callButton;
    public TextView callCount;
    public ImageView couponIcon;
    public ImageView memberIcon;
    public LinearLayout waitConfirmLayout;
    public LinearLayout infoLayout;

    public ItemLongClickListener longClickListener;

    /**
     * Recomputed by resolveUserContext on every bind. It is true only when both the name view and
     * the description view belong to the corporate home activity.
     */
    public boolean corporateHome;

    /**
     * Used as the last segment of the corporate-home click label. It stays null until setSourceId
     * is called.
     */
    public String sourceId;

    /**
     * Filled from the application model in resolveUserContext when a model exists. Otherwise it
     * keeps its previous value.
     */
    public String userId;

    /**
     * Looks up every child view once, so rebinding a recycled row needs no further searches. The
     * layout must contain all of these ids.
     */
    public ShopItemHolder(View itemView) {
        this.itemView = itemView;
        shopIcon = (RoundImageView) itemView.findViewById(R.id.image_shop_icon);
        iconProgress = (ProgressBar) itemView.findViewById(R.id.shop_icon_progress_bar);
        callButton = itemView.findViewById(R.id.btn_call);
        callCount = (TextView) itemView.findViewById(R.id.text_callcount);
        shopName = (TextView) itemView.findViewById(R.id.text_shop_name);
        shopDesc = (TextView) itemView.findViewById(R.id.text_shop_desc);
        hoursBegin = (TextView) itemView.findViewById(R.id.text_shop_hours_begin);
        hoursEnd = (TextView) itemView.findViewById(R.id.text_shop_hours_end);
        infoLayout = (LinearLayout) itemView.findViewById(R.id.lay_shop_info);
        iconLayout = (FrameLayout) itemView.findViewById(R.id.lay_shop_icon);
        couponIcon = (ImageView) itemView.findViewById(R.id.image_shop_coupon);
        memberIcon = (ImageView) itemView.findViewById(R.id.image_shop_member);
        waitConfirmLayout = (LinearLayout) itemView.findViewById(R.id.lay_wait_confirm);

    }

    @Override
    public void bind(Context ctx, MixFeedItemBvo feedItem, User user) {

        final Context context = ctx;
        final OrderItemMeta meta = feedItem.getOrderItemMeta();

        // Runs before the null check, so the corporate flag and the user id are refreshed even
        // when the feed item carries no order meta.
        resolveUserContext();

        if (meta == null)
            return;

        boolean isCoupon = false;
        boolean isMember = false;
        boolean isSupportCoupon = false;
        // With no params, the coupon and member icons are hidden.
        if (meta.getParams() != null) {

            try {
                // Any failure lands in the catch and counts as no coupon: a missing key (a null
                // string), a non-numeric value, or a value that is not a String. For example, "2"
                // gives true and "0" gives false.
                isCoupon = Integer.valueOf((String) meta.getParams().get("coupon")) != 0;
            } catch (Exception e) {
                isCoupon = false;
            }

            if (isCoupon) {
                couponIcon.setVisibility(View.VISIBLE);
            } else {
                couponIcon.setVisibility(View.GONE);
            }

            isMember = StringUtils.nullSafeEquals((String) meta.getParams().get("member"), "1");
            isSupportCoupon = StringUtils.nullSafeEquals(
                    (String) meta.getParams().get("member_enabled"), "1");

            // The member badge needs both values to be exactly "1". Member "1" with member_enabled
            // "0" hides it.
            if (isMember == true && isSupportCoupon == true) {
                memberIcon.setVisibility(View.VISIBLE);
            } else {
                memberIcon.setVisibility(View.GONE);
            }

        } else {
            couponIcon.setVisibility(View.GONE);
            memberIcon.setVisibility(View.GONE);
        }

        shopName.setText(meta.getTitle());
        shopDesc.setText(meta.getMemo());

        hoursBegin.setText(meta.getOpenTime());
        hoursEnd.setText(meta.getCloseTime());

        if (meta.getTimes() > 0) {
            callCount.setVisibility(View.VISIBLE);
            // With 3 recorded calls, the string "3" is passed into the called_count format. At
            // zero calls, the count view is hidden.
            callCount.setText(String.format(context.getString(R.string.called_count),
                    "" + meta.getTimes()));
        } else {
            callCount.setVisibility(View.GONE);
        }

        // The stamp is built once per bind and committed on every click, so repeated taps reuse
        // the same entry and item id.
        final ViewArticleCommiter.ViewArticleStamp stamp = ViewArticleCommiter.otherEntryStamp(
                ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER, meta.getItemId(),
                0, ViewArticleCommiter.CatType.SHOP);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (context != null) {
                    ShopRouter.openShop(context, meta);
                }
                StatisticalUtil.commit(stamp);
                // The corporate flag computed at bind time decides which log is written. On the
                // corporate home page a collect-shop event keyed by clip, shop and source is
                // recorded; on any other page a shop view is recorded.
                if (isCorporateHome(ShopItemHolder.this)) {
                    trackClick(ShopItemHolder.this, feedItem.getClip(), meta.getItemId(),
                            getSourceId(ShopItemHolder.this));
                } else {
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.ME,
                            UserActionLogger.PositionType.LIKE, "1", UserActionLogger.ViewType.SHOP,
                            UserActionLogger.ClickType.EMPTY, meta.getItemId(), "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        iconLayout.setOnClickListener(listener);
        infoLayout.setOnClickListener(listener);
        // Returning true consumes the press, so no click follows it.
        infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                // setLongClickListener must have been called before a long press reaches this
                // handler, since the stored listener is called directly.
                if (null != meta)
                    getLongClickListener(ShopItemHolder.this).onItemLongClick(meta, v);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });

        if (StringUtils.hasText(meta.getOwnerTel())) {
            callButton.setVisibility(View.VISIBLE);
            callButton.setClickable(true);
            // This path opens the call dialog directly and does not count the call, unlike
            // recordCall, which bindItemWithOptions uses.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(),
                            (Activity) context, meta.getOwnerTel());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, so the row's arrangement matches
            // rows that do have a number.
            callButton.setVisibility(View.INVISIBLE);
        }

        if (StringUtils.hasText(meta.getImageId())) {
            shopIcon.setVisibility(View.VISIBLE);
            // This path loads the icon through ImageLoader2 with no callback, so the progress bar
            // is hidden at once rather than after loading.
            iconProgress.setVisibility(View.GONE);
            ImageLoader2.getInstance().displayAvatarDefault(meta.getImageId(), shopIcon);
        } else {
            iconProgress.setVisibility(View.GONE);
            shopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Logs a corporate-home click on a collected shop with the label clipId_shopId_source. For
     * example, clip c1, shop 42 and source feed give c1_42_feed, and a null clip gives _42_feed.
     */
    public final void trackExposure(ClipInfo clip, String shopId, String source) {
        new UserActionLogger()
                .commitViewEvent(UserActionLogger.ModuleType.ME,
                        UserActionLogger.PageType.UNKNOWN,
                        UserActionLogger.ElementType2.CORPORATE_HOME,
                        UserActionLogger.PositionType.CONTENT,
                        UserActionLogger.ItemType.COLLECT_SHOP, UserActionLogger.ViewType.CLICK,
                        "", (clip != null ? clip.getClipId() : "") + "_" + shopId + "_" + source);
    }

    /**
     * Reads each view's activity class name by cutting its toString at the first @, which matches
     * the default className@hash form. Both views must be attached to an activity, and both must
     * resolve to the corporate home activity for the flag to be set.
     */
    public final void resolveUserContext() {
        Activity nameActivity = ActivityUtils.getActivity(shopName);
        Activity descActivity = ActivityUtils.getActivity(shopDesc);
        String nameActivityText = nameActivity.toString();
        String nameActivityClass = nameActivityText.substring(0, nameActivityText.indexOf("@"));
        String descActivityText = descActivity.toString();
        String descActivityClass = descActivityText.substring(0, descActivityText.indexOf("@"));
        if (nameActivityClass.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity") && descActivityClass
                .equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")) {
            corporateHome = true;
        } else {
            corporateHome = false;
        }
        ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        if (model != null) {
            userId = model.getUserId();
        }
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    /**
     * Shows the call dialog, then reports the call if the item has an id. On a reply with no
     * exception and a message, the meta's count rises by one and is written into the given view.
     * Because the meta itself changes, the new count also survives later rebinds of the same meta.
     * The activity's application must be a ZhiyueApplication, since it is cast to one.
     */
    public final void recordCall(final OrderItemMeta meta, final TextView tv, final Activity context) {
        if (meta == null)
            return;

        CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), context,
                meta.getOwnerTel());

        // With a blank item id, the dialog still shows but nothing is counted.
        if (StringUtils.isBlank(meta.getItemId()))
            return;

        new UserClickCommiter(((ZhiyueApplication) context.getApplication())).commit(
                meta.getOwnerTel(), meta.getItemId(), new UserClickCommiter.ClickCallback() {
                    @Override
                    public void handle(Exception ex, ActionMessage am) {
                        if (ex == null && am != null) {
                            meta.setTimes(meta.getTimes() + 1);

                            tv.setText(String.format(context.getString(R.string.called_count),
                                    "" + meta.getTimes()));
                            tv.setVisibility(View.VISIBLE);
                        }
                    }

                });

    }

    /**
     * Binds with no wait-confirm handling and a view code of 0.
     */
    public void bindItem(final OrderItemMeta meta, final Activity activity, final Fragment fragment,
            final boolean logClick, ImageRequestManager imageLoader,
            ViewArticleCommiter.ViewArticleStamp stamp) {
        bindItemWithOptions(meta, activity, fragment, logClick, imageLoader, false, 0, stamp);
    }

    /**
     * Mirrors bind for the badges, text and call count, with four differences. It opens the shop
     * through the fragment when one is given, logs clicks only when logClick is set, counts calls
     * through recordCall, and loads the icon through the supplied loader. With initWaitConfirm,
     * the click targets are replaced after the normal handlers are set.
     */
    public void bindItemWithOptions(final OrderItemMeta meta, final Activity activity,
            final Fragment fragment, final boolean logClick, ImageRequestManager imageLoader,
            boolean initWaitConfirm, final int viewCode, final ViewArticleCommiter.ViewArticleStamp stamp) {
        if (meta == null)
            return;

        boolean isCoupon = false;
        boolean isMember = false;
        boolean isSupportCoupon = false;
        if (meta.getParams() != null) {

            try {
                isCoupon = Integer.valueOf((String) meta.getParams().get("coupon")) != 0;
            } catch (Exception e) {
                isCoupon = false;
            }

            if (isCoupon) {
                couponIcon.setVisibility(View.VISIBLE);
            } else {
                couponIcon.setVisibility(View.GONE);
            }

            isMember = StringUtils.nullSafeEquals((String) meta.getParams().get("member"), "1");
            isSupportCoupon = StringUtils.nullSafeEquals(
                    (String) meta.getParams().get("member_enabled"), "1");

            if (isMember == true && isSupportCoupon == true) {
                memberIcon.setVisibility(View.VISIBLE);
            } else {
                memberIcon.setVisibility(View.GONE);
            }

        } else {
            couponIcon.setVisibility(View.GONE);
            memberIcon.setVisibility(View.GONE);
        }

        shopName.setText(meta.getTitle());
        shopDesc.setText(meta.getMemo());

        hoursBegin.setText(meta.getOpenTime());
        hoursEnd.setText(meta.getCloseTime());

        if (meta.getTimes() > 0) {
            callCount.setVisibility(View.VISIBLE);
            callCount.setText(String.format(activity.getString(R.string.called_count),
                    "" + meta.getTimes()));
        } else {
            callCount.setVisibility(View.GONE);
        }

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (fragment != null) {
                    ShopRouter.openShop(fragment, meta);
                } else {
                    ShopRouter.openShop(activity, meta);
                }
                StatisticalUtil.commit(stamp);
                if (logClick) {
                    new UserActionLogger().commitView(UserActionLogger.ElementType2.ME,
                            UserActionLogger.PositionType.LIKE, "1", UserActionLogger.ViewType.SHOP,
                            UserActionLogger.ClickType.EMPTY, meta.getItemId(), "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        iconLayout.setOnClickListener(listener);
        infoLayout.setOnClickListener(listener);
        // This replaces any long-press handler that bind installed on a reused row. Returning
        // false leaves the press unconsumed, and no item callback fires.
        infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return false;
            }
        });

        if (StringUtils.hasText(meta.getOwnerTel())) {
            callButton.setVisibility(View.VISIBLE);
            callButton.setClickable(true);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    recordCall(meta, callCount, activity);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            callButton.setVisibility(View.INVISIBLE);
        }

        // These listeners are set after the shop-opening ones, so they overwrite them. The call
        // button goes GONE whether or not a phone number exists.
        if (initWaitConfirm) {
            callButton.setVisibility(View.GONE);
            // Status 11 shows the wait-confirm strip and turns taps into a notice instead of
            // navigation. Any other status opens the shop item page with the given view code.
            if (meta.getStatus() == 11) {
                waitConfirmLayout.setVisibility(View.VISIBLE);
                View.OnClickListener nolistener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ToastUtils2.showResource(activity, R.string.order_shop_preview_notice);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };
                infoLayout.setOnClickListener(nolistener);
                iconLayout.setOnClickListener(nolistener);
            } else {
                waitConfirmLayout.setVisibility(View.GONE);
                View.OnClickListener detailListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        String shopId = meta.getItemId();
                        ShopRouter.openShopItem(activity, shopId, viewCode);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                };

                infoLayout.setOnClickListener(detailListener);
                iconLayout.setOnClickListener(detailListener);
            }
        }

        if (StringUtils.hasText(meta.getImageId())) {
            shopIcon.setVisibility(View.VISIBLE);
            // The progress bar stays visible until the callback receives a non-null bitmap; a null
            // bitmap leaves it showing.
            iconProgress.setVisibility(View.VISIBLE);
            // The avatar dimension is used for both width and height, so the icon is requested
            // square.
            int pixelSize = ((ZhiyueApplication) activity.getApplication()).getDeviceInfo()
                    .getPixelSize(R.dimen.article_user_avatar_size);
            imageLoader.loadWithCallback(meta.getImageId(), pixelSize, pixelSize, shopIcon,
                    new ImageWorker.ImageRequest.RequestCallback() {
                        @Override
                        public void onImageLoaded(ImageWorker.ImageRequest imageRequest, Bitmap bitmap) {
                            if (bitmap != null) {
                                // When normalize returns a bitmap, the view takes it and the
                                // original is recycled. When it returns null, the original is
                                // shown as is.
                                Bitmap dest = BitmapUtils.normalize(bitmap);
                                if (dest != null) {
                                    shopIcon.setImageBitmap(dest);
                                    bitmap.recycle();
                                } else {
                                    shopIcon.setImageBitmap(bitmap);
                                }
                                iconProgress.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            iconProgress.setVisibility(View.GONE);
            shopIcon.setVisibility(View.GONE);
        }

    }

    /**
     * This static helper, like the others below it, takes the holder explicitly and forwards to or
     * reads that instance.
     */
    public static void triggerCall(ShopItemHolder holder, OrderItemMeta meta, TextView textView,
            Activity activity) {
        holder.recordCall(meta, textView, activity);
    }

    public static boolean isCorporateHome(ShopItemHolder holder) {
        return holder.corporateHome;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public static String getSourceId(ShopItemHolder holder) {
        return holder.sourceId;
    }

    public static void trackClick(ShopItemHolder holder, ClipInfo clip, String shopId,
            String source) {
        holder.trackExposure(clip, shopId, source);
    }

    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public static ItemLongClickListener getLongClickListener(ShopItemHolder holder) {
        return holder.longClickListener;
    }
}
