/*
 * Binds one local-service feed entry to its row view and runs the owner's management actions on
 * it. bind reads the service from the feed item and asks the application model whether the current
 * user owns it. It then shows either the visitor layout (address, distance, opening hours, call
 * button) or the owner layout (counters plus edit, promote and more buttons). The promote button
 * opens a form dialog whose get-code, clear and submit handlers are wired by the bind* helpers,
 * and the more button opens an action sheet for delete and status changes. The apply, send-code,
 * delete and status requests each go through a QueryTask using the model stored by bind, and a
 * successful delete or status change is reported through the ItemUpdateListener.
 */
package i.g.a.a.l0.g.localservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.localservice.PublishServiceActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.image.upload.CallDialogHelper;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import java.math.BigDecimal;

/**
 * One instance holds the view references of one row. The dialogs, the model and isMine are kept as
 * fields so that click handlers created in bind and in the dialogs can reach them later.
 */
public class LocalServiceViewHolder implements FeedItemBinder {
    /**
     * Log tag for the ownership traces written by bind.
     */
    public String tag = "LocalServiceViewHolder";
    /**
     * Used to inflate dialogs, build toasts and create the Dialog objects; the bind parameter of
     * the same name shadows it inside bind's handlers.
     */
    public Context context;
    public View itemView;
    /**
     * Root layout found inside the row. It differs from itemView, which is the row view itself and
     * receives the whole-row click.
     */
    public final RelativeLayout itemLayout;
    public final TextView titleText;
    public final TextView distanceText;
    public final TextView addressText;
    public final RoundImageView avatarImage;
    public final ImageView authenticationImage;

    /**
     * Wraps the opening-hours text; bind hides the whole wrapper when either time is missing.
     */
    public final LinearLayout timeLayout;
    public final LinearLayout callLayout;
    public final TextView validTimeText;
    public final TextView callTimesText;
    public final LinearLayout serviceNumLayout;

    public final TextView exposureText;
    public final TextView browseText;
    public final TextView callText;
    public final LinearLayout buttonsLayout;
    public final TextView compileText;
    public final TextView promotionText;
    public final TextView moreText;
    public final TextView titleFlagLeftText;
    /**
     * Get-code view of the most recently opened promotion form. Every showExtensionDialog
     * reassigns it, so the countdown timer always updates the current form.
     */
    public TextView codeView;
    /**
     * Created once and then reused; its content view is replaced each time the promotion form
     * opens.
     */
    public Dialog extensionDialog;
    /**
     * Created once and then reused; each opening gives it a newly inflated sheet.
     */
    public Dialog moreDialog;
    /**
     * Notified after a successful delete or status change, so the host must set it before those
     * actions complete.
     */
    public ItemUpdateListener updateListener;
    /**
     * Refreshed on every bind and returned by getModel for all requests, so no request can be made
     * before the first bind.
     */
    public ZhiyueModel zhiyueModel;
    /**
     * Result of the ownership check from the last bind; it selects the visitor or the owner
     * layout.
     */
    public boolean isMine;
    public ImageView titleFlagImage;

    /**
     * Looks up every child view once from the inflated row. The casts assume the layout declares
     * these ids with these widget types.
     */
    public LocalServiceViewHolder(View itemLayout, Context context) {
        this.itemView = itemLayout;
        this.context = context;
        this.itemLayout = (RelativeLayout) itemLayout.findViewById(R.id.rela_local_service_item);
        this.titleText = (TextView) itemLayout.findViewById(R.id.text_local_service_title);
        this.distanceText = (TextView) itemLayout.findViewById(R.id.text_local_service_distance);
        this.addressText = (TextView) itemLayout.findViewById(R.id.text_local_service_address);
        this.avatarImage = (RoundImageView) itemLayout.findViewById(R.id.img_local_service);
        this.authenticationImage = (ImageView) itemLayout.findViewById(R.id.img_local_service_authentication);
        this.timeLayout = (LinearLayout) itemLayout.findViewById(R.id.lin_time);
        this.callLayout = (LinearLayout) itemLayout.findViewById(R.id.lin_call);
        this.validTimeText = (TextView) itemLayout.findViewById(R.id.text_local_service_valid_time);
        this.callTimesText = (TextView) itemLayout.findViewById(R.id.text_call_times);
        this.serviceNumLayout = (LinearLayout) itemLayout.findViewById(R.id.lin_service_num);
        this.exposureText = (TextView) itemLayout.findViewById(R.id.text_service_exposure);
        this.browseText = (TextView) itemLayout.findViewById(R.id.text_service_browse);
        this.callText = (TextView) itemLayout.findViewById(R.id.text_service_call);
        this.buttonsLayout = (LinearLayout) itemLayout.findViewById(R.id.lin_btns);
        this.compileText = (TextView) itemLayout.findViewById(R.id.text_service_compile);
        this.promotionText = (TextView) itemLayout.findViewById(R.id.text_service_promotion);
        this.moreText = (TextView) itemLayout.findViewById(R.id.text_service_more);
        titleFlagLeftText = itemLayout.findViewById(R.id.service_title_flag_left);
        titleFlagImage = itemLayout.findViewById(R.id.service_title_flag);
    }

    /**
     * Does nothing unless the item carries a service with a local service. Each call overwrites
     * visibilities, texts and click listeners, so a reused row shows only the new item's state.
     * The context passed here is cast to Activity by the call and edit handlers, so it must be one
     * when they run.
     */
    @Override
    public void bind(final Context context, MixFeedItemBvo item, User user) {
        if (item != null && item.getService() != null) {
            if (item.getService().getLocalService() != null) {
                final LocalServiceResultBean.LocalServiceBean localService = item.getService().getLocalService();
                //判断服务信息是不是自己的
                zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
                // Ownership is decided by turning the owner id into a string and asking the model
                // whether it is the current user.
                isMine = zhiyueModel.isMe(String.valueOf(localService.getOwnerId()));
                Log.d(tag, "localService.getOwnerId()=" + localService.getOwnerId());
                Log.d(tag, "localService.getUserId()=" + zhiyueModel.getUserId());
                Log.d(tag, "isMe=" + isMine);
                // Loads the service image into the round avatar, using the default avatar
                // placeholder while it loads.
                ImageLoader2.getInstance().displayImageSmallPlaceholder(localService.getImage(), avatarImage, ImageLoader2.getDefaultAvatarPlaceholder());
                // Only type 3 shows the badge. Any other type hides it, so a recycled row loses a
                // badge left by an earlier item.
                if (localService.getType() == 3) {
                    authenticationImage.setVisibility(View.VISIBLE);
                } else {
                    authenticationImage.setVisibility(View.GONE);
                }
                // Only the first title tag is used, and only when the list is non-empty and that
                // element is not null; otherwise the title is shown plain.
                if (localService.getTitleTags() != null && !localService.getTitleTags().isEmpty() && localService.getTitleTags().get(0) != null) {
                    TitleTag titleTag = localService.getTitleTags().get(0);
                    // An image id takes priority over the tag's text.
                    if (!TextUtils.isEmpty(titleTag.getImageId())) {//有图片
                        titleFlagLeftText.setVisibility(View.GONE);
                        titleFlagImage.setVisibility(View.VISIBLE);
                        // The image is requested at the tag's size, converted from dp to pixels.
                        ImageLoader2.getInstance().displayImageFixedSize(titleFlagImage, titleTag.getImageId(), DensityUtils.dp2px(context, titleTag.getImageWidth()), DensityUtils.dp2px(context, titleTag.getImageHeight()));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFlagImage.getLayoutParams();
                        // Scales the flag's width to keep the tag's aspect ratio at the height
                        // already set in the layout. For example, a 40 by 20 tag in a view 30
                        // pixels high gets width 40 / 20 × 30 = 60.
                        layoutParams.width = (int) (Float.valueOf(titleTag.getImageWidth()) / Float.valueOf(titleTag.getImageHeight()) * layoutParams.height);
                        int s = layoutParams.width;
                        // The title is indented by the flag width plus 2dp so that its first line
                        // starts to the right of the image flag.
                        ViewUtils.setTextIndent(titleText, localService.getTitle(), s + DensityUtils.dp2px(context, 2));
                    } else {//无图 标题 是否有 文字标签等信息
                        if (StringUtils.isNotEmpty(titleTag.getName())) {//有名字
                            String mColor = titleTag.getColor();//文字颜色
                            String mBgColor = titleTag.getBgcolor();//背景色
                            String mWName = titleTag.getName();//标签文字

                            // Colour strings may carry a 0x prefix, which is stripped so that
                            // parseInt can read the rest as plain hex.
                            mColor = StringUtils.isNotEmpty(mColor) ? mColor.replace("0x", "") : mColor;
                            if (StringUtils.isNotEmpty(mBgColor)) {
                                mBgColor = mBgColor.replace("0x", "");
                            }

                            // The text flag stays invisible while its text and the title indent
                            // are set, and is shown only at the end.
                            titleFlagLeftText.setVisibility(View.INVISIBLE);
                            titleFlagLeftText.setText(mWName);
                            // This indent is given as a character count (the tag name's length),
                            // unlike the pixel indent used for an image flag.
                            ViewUtils.setIndent(titleText, localService.getTitle(), mWName.length());

                            // Falls back to the title's current colour when no colour is given.
                            // For example, 0xFF0000 becomes FF0000 and parses to 16711680. The OR
                            // with 0xFF000000 below then makes it opaque red, since a six-digit
                            // value has no alpha byte.
                            int textColor = StringUtils.isNotEmpty(mColor) ? Integer.parseInt(mColor, 16) : titleText.getCurrentTextColor();//16进制字符串转为int
                            textColor |= 0xFF000000;
                            titleFlagLeftText.setTextColor(textColor);
                            GradientDrawable gd = new GradientDrawable();
                            if (StringUtils.isNotEmpty(mBgColor)) {
                                // The background colour gets the same forced full alpha; with no
                                // colour given, the background is white.
                                gd.setColor(Integer.parseInt(mBgColor, 16) | 0xFF000000);
                            } else {
                                gd.setColor(Color.WHITE);//背景色默认白色
                            }
                            gd.setCornerRadius(DensityUtils.dp2px(context, 1));
                            // The border is 1dp wide and uses the text colour, so the tag text and
                            // its outline always match.
                            gd.setStroke(DensityUtils.dp2px(context, 1), textColor); // 边框宽度和色值
                            // 153 out of 255 gives the whole background about 60% opacity, on top
                            // of the fill's own full alpha.
                            gd.setAlpha(153);
                            titleFlagLeftText.setBackground(gd);
                            titleFlagLeftText.setVisibility(View.VISIBLE);
                            titleFlagImage.setVisibility(View.GONE);
                        } else {
                            // A tag with neither an image nor a name is treated like no tag at
                            // all.
                            titleFlagImage.setVisibility(View.GONE);
                            titleFlagLeftText.setVisibility(View.GONE);
                            titleText.setText(localService.getTitle());
                        }
                    }
                } else {//无标签
                    titleFlagImage.setVisibility(View.GONE);
                    titleFlagLeftText.setVisibility(View.GONE);
                    titleText.setText(localService.getTitle());
                }
                // Visitor view. showShopLayout first makes every visitor field visible, then each
                // piece of missing data hides its own view again.
                if (!isMine) {
                    showShopLayout();
                    // Opening hours show as open-close only when the shop info has both times.
                    if (localService.getShopInfo() != null && !TextUtils.isEmpty(localService.getShopInfo().getOpenTime()) && !TextUtils.isEmpty(localService.getShopInfo().getCloseTime())) {
                        validTimeText.setText(localService.getShopInfo().getOpenTime() + "-" + localService.getShopInfo().getCloseTime());
                    } else {
                        timeLayout.setVisibility(View.GONE);
                    }
                    if (localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getAddress())) {
                        addressText.setVisibility(View.VISIBLE);
                        addressText.setText(localService.getShopInfo().getOwner().getAddress());
                    } else {
                        addressText.setVisibility(View.GONE);
                    }

                    // The distance is a string of whole metres, and "0" hides it. Above 1000 it is
                    // shown in km with one decimal, rounded half up. For example, 2345 gives 2.345
                    // and then 2.3km, 1050 gives 1.1km, and exactly 1000 stays 1000m.
                    if (!localService.getDistance().equals("0")) {
                        distanceText.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(localService.getDistance()) > 1000) {
                            double distan = Integer.parseInt(localService.getDistance()) / 1000.00;
                            BigDecimal bigDecimal = BigDecimal.valueOf(distan);
                            BigDecimal setBigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
                            distan = setBigDecimal.doubleValue();
                            distanceText.setText(distan + "km");
                        } else {
                            distanceText.setText(localService.getDistance() + "m");
                        }

                    } else {
                        distanceText.setVisibility(View.GONE);
                    }

                    // A zero count shows a plain call label instead of a number; other counts go
                    // through formatCount.
                    if (localService.getCallCnt() != 0) {
                        callTimesText.setText("拨打" + formatCount(localService.getCallCnt()) + "次");
                    } else {
                        callTimesText.setText("拨打电话");
                    }

                    // The call button appears only when the shop owner has a phone number.
                    // showShopLayout had made it visible, so this branch is what hides it
                    // otherwise.
                    if (localService != null && localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null
                            && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getTel())) {

                        callLayout.setVisibility(View.VISIBLE);
                        callLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The number is read again at click time and falls back to an
                                // empty string. The dialog helper gets the model and the bind
                                // context cast to Activity.
                                String tel = "";
                                if (localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null
                                        && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getTel())) {
                                    tel = localService.getShopInfo().getOwner().getTel();
                                }
                                CallDialogHelper.showDialog(getModel(), (Activity) context, tel);
                            }
                        });

                    } else {

                        callLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Owner view. showOwnerLayout hides the visitor fields and shows the counters
                    // and action buttons; these counters are shown raw, without formatCount.
                    showOwnerLayout();
                    exposureText.setText("曝光" + localService.getExposureCnt());
                    browseText.setText("浏览" + localService.getBrowserCnt());
                    callText.setText("致电" + localService.getCallCnt());

                    //不能编辑的情况
                    if (localService.getTitleTags() != null && !localService.getTitleTags().isEmpty() && localService.getTitleTags().get(0) != null
                            && "审核中".equals(localService.getTitleTags().get(0).getName()) && localService.getStatus() == 3) {
                        // Editing is disabled only when the first tag's name is 审核中 and the status
                        // is 3; both must hold. A disabled edit button is greyed out.
                        compileText.setClickable(false);
                        compileText.setTextColor(Color.parseColor("#999999"));
                    } else {
                        // Otherwise the button is re-enabled and given a fresh listener, because a
                        // recycled row may have been disabled by an earlier bind.
                        compileText.setTextColor(Color.parseColor("#333333"));
                        compileText.setClickable(true);
                        compileText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the publish screen for this service id with request code
                                // 10972. Any result handling that checks the code must use the
                                // same value.
                                PublishServiceActivity.startActivityForResult((Activity) context, 10972, localService.getServiceId());
                            }
                        });
                    }
                    promotionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Promotion opens the form dialog, prefilled from this service.
                            showExtensionDialog(localService);
                        }
                    });
                    moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Status and id are captured at bind time, and the sheet's second
                            // option is built from that status.
                            openMoreDialog(localService.getStatus(), localService.getServiceId());
                        }
                    });
                }

                // Tapping the whole row opens the service's url in the internal browser under the
                // extra key "url". With no url, the tap does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(localService.getUrl())) {
                            Intent intent = new Intent(context, InternalBrowser.class);
                            intent.putExtra("url", localService.getUrl());
                            context.startActivity(intent);
                        }
                    }
                });


            }
        }
    }

    /**
     * The user argument is not used here; ownership is worked out in bind through the model.
     */
    @Override
    public void bindUser(Context context, User user) {

    }

    /**
     * Counts above 10000 are shown in units of 万 (ten thousand) with one decimal, rounded half up;
     * 10000 and below are shown as they are. Examples: 12345 gives 1.2万, 15500 gives 1.6万, 20000
     * gives 2.0万 because the double keeps its .0, and 10000 stays 10000.
     */
    public final String formatCount(int count) {
        if (count > 10000) {
             double  div = count / 10000.00;
             BigDecimal bigDecimal = BigDecimal.valueOf(div);
             BigDecimal setBigDecimal = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
             div = setBigDecimal.doubleValue();
            return div + "万";
        } else {
            return count + "";
        }
    }

    /**
     * Hides all visitor-only views and shows the counters and buttons. It is the exact counterpart
     * of showShopLayout, so calling either one fully resets the row's mode.
     */
    public final void showOwnerLayout() {
        addressText.setVisibility(View.GONE);
        distanceText.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);
        serviceNumLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Shows every visitor field by default, so bind only has to hide the ones whose data is
     * missing.
     */
    public final void showShopLayout() {
        serviceNumLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        addressText.setVisibility(View.VISIBLE);
        distanceText.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        callLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Each call creates a new 60-second timer that ticks every second. With an empty phone field,
     * only a toast appears. Otherwise the code request is issued and the countdown starts right
     * after, whatever the request's outcome, since no callback stops the timer.
     */
    public final void bindGetCodeButton(final TextView codeView, final AutoHideSoftInputEditView telNumEdit) {
        final SmsCountDownTimer timer = new SmsCountDownTimer(60000, 1000);
        codeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tel = telNumEdit.getText().toString();
                if (StringUtils.isEmpty(tel)) {
                    ToastUtils2.showToast(context, "请填写联系电话");
                } else {
                    sendSmsCode(tel);
                    timer.start();
                }
            }
        });
    }

    /**
     * Reads the fields at click time and checks them in a fixed order, stopping at the first
     * failure with a toast: name empty, name shorter than 2 characters, phone empty, phone shorter
     * than 11 characters, code empty.
     */
    public final void bindSubmitButton(final RelativeLayout submitRela, final AutoHideSoftInputEditView nameEdit, final AutoHideSoftInputEditView telNumEdit,
                                  final AutoHideSoftInputEditView codeNumEdit, final long serviceId) {
        submitRela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String useName = nameEdit.getText().toString();
                String telNum = telNumEdit.getText().toString();
                String codeNum = codeNumEdit.getText().toString();
                if (StringUtils.isEmpty(useName)) {
                    ToastUtils2.showToast(context, "请填写联系人");
                } else if (useName.length() < 2) {
                    ToastUtils2.showToast(context, "联系人至少2个字哦");
                } else if (StringUtils.isEmpty(telNum)) {
                    ToastUtils2.showToast(context, "请填写联系电话");
                } else if (telNum.length() < 11) {
                    ToastUtils2.showToast(context, "请输入一个有效的手机号码");
                } else if (StringUtils.isEmpty(codeNum)) {
                    ToastUtils2.showToast(context, "请填写验证码");
                } else {
                    Log.d(tag, "serviceId=" + serviceId + " userName=" + useName + " telNum=" + telNum);
                    // serviceId is the id captured when the form was opened.
                    applyService2(serviceId, useName, telNum, codeNum, submitRela);
                }
            }
        });

    }

    /**
     * Each of the three fields gets a watcher that shows its delete icon when the text is
     * non-empty, and makes it INVISIBLE (keeping its space) when empty. Each icon clears its own
     * field, which fires the watcher and hides the icon again.
     */
    public final void bindClearButtons(final AutoHideSoftInputEditView nameEdit, final AutoHideSoftInputEditView telNumEdit, final AutoHideSoftInputEditView codeNumEdit,
                                  final ImageView nameDelete, final ImageView phoneDelete, final ImageView codeDelete) {

        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence user_pwd, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable user_pwd) {
                if (StringUtils.isNotEmpty(user_pwd.toString())) {
                    nameDelete.setVisibility(View.VISIBLE);
                } else {
                    nameDelete.setVisibility(View.INVISIBLE);
                }

            }
        });

        nameDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                nameEdit.setText("");
            }
        });

        telNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence user_pwd, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable user_pwd) {
                if (StringUtils.isNotEmpty(user_pwd.toString())) {
                    phoneDelete.setVisibility(View.VISIBLE);
                } else {
                    phoneDelete.setVisibility(View.INVISIBLE);
                }

            }
        });

        phoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                telNumEdit.setText("");
            }
        });

        codeNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence user_pwd, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable user_pwd) {
                if (StringUtils.isNotEmpty(user_pwd.toString())) {
                    codeDelete.setVisibility(View.VISIBLE);
                } else {
                    codeDelete.setVisibility(View.INVISIBLE);
                }

            }
        });

        codeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                codeNumEdit.setText("");
            }
        });

    }

    /**
     * Submits the promotion form through a QueryTask that calls the model's applyService with the
     * fixed argument 2 and the entered values. handle looks only at the result: code 0 leads to
     * success handling, another code shows the server's message:data, and a null result shows
     * nothing. The exception and failTimes are not read.
     */
    public final void applyService2(final long serviceId, final String userName, final String telNum, final String codeNum, final RelativeLayout submitRela) {

        QueryTask<DeleteServiceResult> task = new QueryTask<DeleteServiceResult>() {
            @Override
            public void query(QueryTask<DeleteServiceResult>.Result result) throws Exception {
                DeleteServiceResult applyService = getModel().applyService(serviceId, 2, userName, telNum, codeNum);
                result.result = applyService;
            }
        };
        task.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, DeleteServiceResult result, int failTimes) {
                if (result != null && result.getCode() == 0) {
                    // The keyboard manager comes from the application's device info, and the
                    // keyboard is closed only when that lookup returns one.
                    InputMethodManager imm = (InputMethodManager) ZhiyueApplication.getInstance().getDeviceInfo().getService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(submitRela.getWindowToken(), 0);
                    }
                    Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    if (getExtensionDialog() != null) {
                        // Closing the form here is the only close path besides cancel and the
                        // system back action, since outside touches are disabled.
                        getExtensionDialog().dismiss();
                    }
                } else if (result != null && result.getCode() != 0) {
                    Toast.makeText(getContext(), result.getMessage() + ":" + result.getData(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }


    /**
     * Private entry used by the more button; it only forwards to showMoreDialog.
     */
    private void openMoreDialog(final int status, final long serviceId) {
        showMoreDialog(status, serviceId);
    }

    /**
     * Builds the sheet from a newly inflated layout on every call, so listeners from an earlier
     * opening never carry over, while the Dialog object itself is reused.
     */
    public final void showMoreDialog(final int status, final long serviceId) {
        if (moreDialog == null) {
            moreDialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_service_more, null);
        TextView deleteText = view.findViewById(R.id.tv_service_delete);
        TextView awayText = view.findViewById(R.id.tv_service_away);
        TextView cancelText = view.findViewById(R.id.tv_service_cancel);

        // Closes the sheet first, then asks for confirmation; only the confirm button sends
        // changeService with -1. On success the listener receives the confirm button view v, not
        // the row.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMoreDialog().dismiss();
                DialogHelper.showToggleDialog(getContext(), LayoutInflater.from(getContext()), "是否要删除该条内容？", "", "确定", "取消", false, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(final View v) {
                        QueryTask<DeleteServiceResult> task = new QueryTask<DeleteServiceResult>() {
                            @Override
                            public void query(QueryTask<DeleteServiceResult>.Result result) throws Exception {
                                DeleteServiceResult changeService = getModel().changeService(serviceId, -1);
                                result.result = changeService;
                            }
                        };
                        task.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

                            @Override
                            public void onBegin() {
                            }

                            @Override
                            public void handle(Exception e, DeleteServiceResult result, int failTimes) {
                                if (result != null && result.getCode() == 0) {
                                    Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                    getUpdateListener().onUpdated(v);
                                } else if (result != null && result.getCode() != 0) {
                                    Toast.makeText(getContext(), "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        task.execute();
                    }
                }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });


        // For status 2 the option reads 上架 and sends changeService with 1 at once, with no
        // confirmation; on success the listener receives the row view.
        if (status != 0 && status == 2) { //下架
            awayText.setText("上架");
            awayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMoreDialog().dismiss();
                    QueryTask<DeleteServiceResult> task = new QueryTask<DeleteServiceResult>() {
                        @Override
                        public void query(QueryTask<DeleteServiceResult>.Result result) throws Exception {
                            DeleteServiceResult changeService = getModel().changeService(serviceId, 1);
                            result.result = changeService;
                        }
                    };
                    task.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void handle(Exception e, DeleteServiceResult result, int failTimes) {
                            if (result != null && result.getCode() == 0) {
                                Toast.makeText(getContext(), "上架成功", Toast.LENGTH_SHORT).show();
                                getUpdateListener().onUpdated(getItemView());
                            } else if (result != null && result.getCode() != 0) {
                                Toast.makeText(getContext(), "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    task.execute();

                }
            });

        } else if (status != 0 && status == 1) { //上架
            // For status 1 the option reads 下架 and, after confirmation, sends changeService with
            // 2; on success the listener receives the confirm button view.
            awayText.setText("下架");
            awayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMoreDialog().dismiss();
                    DialogHelper.showToggleDialog(getContext(), LayoutInflater.from(getContext()), "是否要下架该服务？", "", "确定", "取消", false, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(final View v) {
                            QueryTask<DeleteServiceResult> task = new QueryTask<DeleteServiceResult>() {
                                @Override
                                public void query(QueryTask<DeleteServiceResult>.Result result) throws Exception {
                                    DeleteServiceResult changeService = getModel().changeService(serviceId, 2);
                                    result.result = changeService;
                                }
                            };
                            task.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

                                @Override
                                public void onBegin() {
                                }

                                @Override
                                public void handle(Exception e, DeleteServiceResult result, int failTimes) {
                                    if (result != null && result.getCode() == 0) {
                                        Toast.makeText(getContext(), "下架成功", Toast.LENGTH_SHORT).show();
                                        getUpdateListener().onUpdated(v);
                                    } else if (result != null && result.getCode() != 0) {
                                        Toast.makeText(getContext(), "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            task.execute();
                        }
                    }, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                }
            });
        } else if (status != 0 && status == 3) {
            // For status 3 the option reads 下架 but only closes the sheet and shows a toast,
            // sending no request. Any other status leaves the option with the layout's own text
            // and no listener.
            awayText.setText("下架");
            awayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMoreDialog().dismiss();
                    Toast.makeText(getContext(), "审核中，暂时不能操作。", Toast.LENGTH_SHORT).show();
                }
            });
        }


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMoreDialog().dismiss();
            }
        });

        // The sheet is pinned to the bottom at full width and closes on an outside touch.
        moreDialog.setContentView(view);
        moreDialog.setCanceledOnTouchOutside(true);
        Window window = moreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        moreDialog.show();
    }


    /**
     * Asks the model to send a verification code to the number. It shows a toast with success or
     * the server's message, and nothing for a null result.
     */
    public final void sendSmsCode(final String telPhone) {

        QueryTask<DeleteServiceResult> task = new QueryTask<DeleteServiceResult>() {
            @Override
            public void query(QueryTask<DeleteServiceResult>.Result result) throws Exception {
                DeleteServiceResult sendSmsCode = getModel().sendSms(telPhone);
                result.result = sendSmsCode;
            }
        };
        task.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, DeleteServiceResult result, int failTimes) {
                if (result != null && result.getCode() == 0) {
                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                } else if (result != null && result.getCode() != 0) {
                    Toast.makeText(getContext(), "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }


    /**
     * Inflates a new form into the reused dialog each time and points codeView at its get-code
     * view. The name is prefilled from applyName and the phone from the shop owner's number, each
     * with the cursor at the end and its delete icon shown.
     */
    public void showExtensionDialog(LocalServiceResultBean.LocalServiceBean localService) {
        if (extensionDialog == null) {
            extensionDialog = new Dialog(context, R.style.dialog2);

        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_extension_service_dialog, null);
        final TextView cancelText = view.findViewById(R.id.txt_cancel);
        codeView = view.findViewById(R.id.text_get_code);
        RelativeLayout submitRela = view.findViewById(R.id.rela_submit);
        AutoHideSoftInputEditView nameEdit = view.findViewById(R.id.edit_name);
        AutoHideSoftInputEditView telNumEdit = view.findViewById(R.id.edit_tel_num);
        AutoHideSoftInputEditView codeNumEdit = view.findViewById(R.id.edit_code);
        ImageView nameDelete = view.findViewById(R.id.name_delete);
        ImageView phoneDelete = view.findViewById(R.id.phone_delete);
        ImageView codeDelete = view.findViewById(R.id.code_delete);

        if (!TextUtils.isEmpty(localService.getApplyName())) {
            nameEdit.setText(localService.getApplyName());
            nameEdit.setSelection(StringUtils.isNotEmpty(localService.getApplyName()) ? localService.getApplyName().length() : 0);
            nameDelete.setVisibility(View.VISIBLE);
        } else {
            nameDelete.setVisibility(View.GONE);
        }

        if (localService != null && localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null
                && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getTel())) {
            telNumEdit.setText(localService.getShopInfo().getOwner().getTel());
            telNumEdit.setSelection(StringUtils.isNotEmpty(localService.getShopInfo().getOwner().getTel()) ? localService.getShopInfo().getOwner().getTel().length() : 0);
            phoneDelete.setVisibility(View.VISIBLE);
        } else {
            phoneDelete.setVisibility(View.GONE);
        }

        // Watchers are attached only after prefilling, so the prefilled text does not pass through
        // them, and the icon states set above stand until the user edits.
        bindClearButtons(nameEdit, telNumEdit, codeNumEdit, nameDelete, phoneDelete, codeDelete);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard for this form's window before closing the dialog.
                InputMethodManager imm = (InputMethodManager) ZhiyueApplication.getInstance().getDeviceInfo().getService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cancelText.getWindowToken(), 0);
                }
                getExtensionDialog().dismiss();
            }
        });
        // The phone field is read when get-code is tapped, so edits made after opening are the
        // ones sent.
        bindGetCodeButton(codeView, telNumEdit);
        // The service id is fixed now, and a submit sends it together with whatever the fields
        // hold at that moment.
        bindSubmitButton(submitRela, nameEdit, telNumEdit, codeNumEdit, localService.getServiceId());

        // Makes the form root's own background fully transparent when it has one.
        if (view.getBackground() != null)
            view.getBackground().setAlpha(0);
        extensionDialog.setContentView(view);
        // An outside touch does not close the form.
        extensionDialog.setCanceledOnTouchOutside(false);
        extensionDialog.show();
    }


    /**
     * Null until bind has run, since only bind assigns the model.
     */
    private ZhiyueModel getModel() {
        return zhiyueModel;
    }

    /**
     * Read by the countdown timer on each tick, so it follows the latest form.
     */
    private TextView getCodeView() {
        return codeView;
    }

    private Dialog getMoreDialog() {
        return moreDialog;
    }

    private Context getContext() {
        return context;
    }

    public void setUpdateListener(ItemUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    private ItemUpdateListener getUpdateListener() {
        return updateListener;
    }

    private View getItemView() {
        return itemView;
    }

    private Dialog getExtensionDialog() {
        return extensionDialog;
    }

    /**
     * Implemented by the host to refresh after a delete or status change. The view passed is the
     * confirm button or the row, depending on the action.
     */
    public interface ItemUpdateListener {
        void onUpdated(View view);
    }

    /**
     * An inner class, so each tick can reach the holder's current codeView.
     */
    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Keeps the get-code view unclickable and grey, and shows the seconds left. For example,
         * 59000 ms left gives 59s后重新发送; integer division drops the remainder.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeView() != null) {
                getCodeView().setClickable(false);
                getCodeView().setTextColor(Color.parseColor("#999999"));
                getCodeView().setText("" + millisUntilFinished / 1000 + "s" + "后重新发送");
            }
        }

        /**
         * When the 60 seconds run out, restores the retry label, the dark colour and clickability.
         */
        @Override
        public void onFinish() {
            if (getCodeView() != null) {
                getCodeView().setText("重新获取");
                getCodeView().setTextColor(Color.parseColor("#333333"));
                getCodeView().setClickable(true);
            }
        }

    }

}
