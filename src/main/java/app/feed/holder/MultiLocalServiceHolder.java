/*
 * Builds the rows of a local-service list inside a feed item, one inflated row per service bean,
 * and lets the owner manage each service. bind compares the signed-in user's id with the model's
 * user id to set isSelf, then bindServices rebuilds the list through buildItemView, which shows
 * either owner statistics with an admin menu or public details such as hours, address, distance
 * and a call button. The admin menu leads to edit, promotion, shelf changes and deletion; the
 * shelf and delete requests call the DismissListener on success, so setListener must run before
 * any of them can finish. The promotion dialog shares the dialog and codeButton fields with
 * CodeCountDownTimer, which locks the send-code button for sixty seconds after each request. Most
 * view fields are reassigned for every row, so after a bind they point at the last row built.
 */
package app.feed.holder;

import app.task.QueryTask;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageServiceListActivity;
import com.dormevio.zhiyue.android.view.activity.localservice.PublishServiceActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StringUtils;
import app.util.ViewUtils;
import app.util.DensityUtils;
import app.util.ToastUtils2;
import app.util.AppLogger;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.comment.GenericListController;
import app.ui.widget.DialogHelper;
import app.filter.ImageLoader2;
import app.image.upload.CallDialogHelper;
import app.feed.ui.FeedItemBinder;
import app.task.ImageUploadTask2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地服务列表
 *
 *
 */
public class MultiLocalServiceHolder extends GenericListController.ListItemHolder implements FeedItemBinder {

    /**
     * Log tag for the admin-menu warning and the verbose log written on a valid promotion submit.
     */
    public final String TAG = "MultiLocalServiceHolderView";

    /**
     * Used for inflating rows, starting activities and showing toasts and dialogs; only the
     * two-argument constructor sets it.
     */
    public Activity activity;

    /**
     * Container whose list and look-all views are looked up in the constructor; bind passes this
     * field, not its own context, on to bindServices.
     */
    public View rootView;

    public TextView addressView;

    public LinearLayout timeLayout;

    public LinearLayout callLayout;

    public ImageView authenticationView;

    public TextView distanceView;

    public TextView validTimeView;

    public TextView callTimesView;

    /**
     * Receives one inflated row per service; bindServices empties it before each rebuild.
     */
    public LinearLayout listLayout;

    /**
     * Shown only when there are at least two services; its click opens the full service list for
     * the user field.
     */
    public LinearLayout lookAllLayout;

    /**
     * Assigned in the two-argument constructor and again from the application for every row; it
     * runs the service, SMS and application requests.
     */
    public ZhiyueModel model;

    /**
     * These row views are reassigned by each buildItemView call, so they always refer to the row
     * being built or, afterwards, to the last row.
     */
    public RelativeLayout itemLayout;

    public RoundImageView imageView;

    public TextView titleView;

    /**
     * Chooses owner statistics over public details in buildItemView; it is set only when bind gets
     * a non-null user, so a null user keeps the previous value.
     */
    public boolean isSelf = false;

    /**
     * 统计界面
     */
    public LinearLayout serviceNumLayout;
    /**
     * Owner statistics labels, filled with exposure, browse and call counts in stats mode.
     */
    public TextView exposureView;
    public TextView browseView;
    public TextView callView;
    /**
     * Holds the admin button; shown only in stats mode.
     */
    public LinearLayout buttonsLayout;
    public TextView compileView;
    /**
     * Text badge drawn in front of the title when the first title tag has a name but no image.
     */
    public TextView titleFlagLeftView;
    /**
     * Image badge used when the first title tag has an image id; the title is indented by its
     * width.
     */
    public ImageView titleFlagView;

    /**
     * Passed as the "user" extra when look-all is clicked; only setUser writes it, so it stays
     * null until that is called.
     */
    public User user;


    /**
     * Leaves activity, rootView, the list views and model unset; bind and bindServices need the
     * values the two-argument constructor assigns.
     */
    public MultiLocalServiceHolder() {
    }


    /**
     * Does nothing here; the user for look-all comes only from setUser.
     */
    @Override
    public void bindUser(Context context, User user) {
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void bind(Context context, MixFeedItemBvo mixFeedItemBvo, User self) {
        if (self != null) {
            isSelf = StringUtils.nullSafeEquals(self.getId(), model.getUserId());
        }
        bindServices(rootView, mixFeedItemBvo.getProfileLocalServices(), null, mixFeedItemBvo);
    }

    /**
     * Inflates a fresh row, sets the shared view fields to its widgets, fills it from the bean and
     * returns it for bindServices to add to the list.
     */
    public final View buildItemView(final LocalServiceResultBean.LocalServiceBean bean, boolean isLast) {
        View view;
        LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.layout_multi_local_service_list_item, null);
        itemLayout = (RelativeLayout) view.findViewById(R.id.rela_local_service_item);
        titleView = (TextView) view.findViewById(R.id.text_local_service_title);
        distanceView = (TextView) view.findViewById(R.id.text_local_service_distance);
        addressView = (TextView) view.findViewById(R.id.text_local_service_address);
        imageView = (RoundImageView) view.findViewById(R.id.img_local_service);
        authenticationView = (ImageView) view.findViewById(R.id.img_local_service_authentication);
        timeLayout = (LinearLayout) view.findViewById(R.id.lin_time);
        callLayout = (LinearLayout) view.findViewById(R.id.lin_call);
        validTimeView = (TextView) view.findViewById(R.id.text_local_service_valid_time);
        callTimesView = (TextView) view.findViewById(R.id.text_call_times);
        serviceNumLayout = (LinearLayout) view.findViewById(R.id.lin_service_num);
        exposureView = (TextView) view.findViewById(R.id.text_service_exposure);
        browseView = (TextView) view.findViewById(R.id.text_service_browse);
        callView = (TextView) view.findViewById(R.id.text_service_call);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.lin_btns);
        compileView = (TextView) view.findViewById(R.id.text_service_compile);
        titleFlagLeftView = (TextView) view.findViewById(R.id.service_title_flag_left);
        titleFlagView = (ImageView) view.findViewById(R.id.service_title_flag);

        // Refreshes the shared model from the application so the click handlers below can use it.
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        ImageLoader2.getInstance().displayImageSmallPlaceholder(bean.getImage(), imageView,
                ImageLoader2.getDefaultAvatarPlaceholder());
        // Type 3 is the only value that shows the authentication badge; any other type hides it.
        if (bean.getType() == 3) {
            authenticationView.setVisibility(View.VISIBLE);
        } else {
            authenticationView.setVisibility(View.GONE);
        }
        // Only the first title tag counts: an image id wins, then a tag name, and with neither, or
        // with no tags, the title is set plainly with both badges hidden.
        if (bean.getTitleTags() != null && !bean.getTitleTags().isEmpty() && bean.getTitleTags().get(0) != null) {
            TitleTag tag = bean.getTitleTags().get(0);
            if (!TextUtils.isEmpty(tag.getImageId())) {
                titleFlagLeftView.setVisibility(View.GONE);
                titleFlagView.setVisibility(View.VISIBLE);

                ImageLoader2.getInstance().displayImageFixedSize(titleFlagView, tag.getImageId(),
                        DensityUtils.dp2px(activity, tag.getImageWidth()),
                        DensityUtils.dp2px(activity, tag.getImageHeight()));

                // The badge keeps the tag's aspect ratio at the height already in its layout
                // params: a 40 by 20 tag with a 30px height becomes 60px wide.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleFlagView.getLayoutParams();
                float Width = Float.valueOf(tag.getImageWidth());
                float Height = Float.valueOf(tag.getImageHeight());
                params.width = (int) (Width / Height * params.height);
                // Indents the title by the badge width plus 2dp so the text starts after the badge
                // that overlaps it.
                ViewUtils.setTextIndent(titleView, bean.getTitle(), params.width + DensityUtils.dp2px(activity, 2f));

            } else if (StringUtils.hasText(tag.getName())) {
                String color = tag.getColor();
                String bgcolor = tag.getBgcolor();
                String name = tag.getName();

                // 设置标签颜色和背景色
                if (StringUtils.hasText(color)) {
                    // The server may prefix colors with "0x", which Long.parseLong cannot read, so
                    // "0xff6600" becomes "ff6600".
                    color = color.replace("0x", "");
                }
                if (StringUtils.hasText(bgcolor)) {
                    bgcolor = bgcolor.replace("0x", "");
                }

                // The badge gets its text here and is made visible only after its colors and
                // background are set at the end of this branch.
                titleFlagLeftView.setVisibility(View.INVISIBLE);
                titleFlagLeftView.setText(name);
                // Here the indent is given as the tag name's character count rather than in
                // pixels.
                ViewUtils.setIndent(titleView, bean.getTitle(), name.length());
                // Parses the tag color as hex after stripping "0x". OR-ing 0xff000000 forces full
                // opacity, so "0xff0000" becomes 0xffff0000. An 8-digit value keeps its low 32
                // bits, and a missing color keeps the view's current text color. Non-hex text
                // throws NumberFormatException.
                int colorInt = StringUtils.hasText(color) ? (int) Long.parseLong(color, 16) : titleFlagLeftView.getCurrentTextColor();
                titleFlagLeftView.setTextColor(colorInt | 0xff000000);
                GradientDrawable gradientDrawable = new GradientDrawable();
                if (StringUtils.hasText(bgcolor)) {
                    // A six-digit bgcolor has no alpha byte and is drawn opaque; an 8-digit one
                    // keeps its own alpha byte.
                    gradientDrawable.setColor((int) Long.parseLong(bgcolor, 16) | (bgcolor.length() > 6 ? 0 : 0xff000000));
                } else {
                    gradientDrawable.setColor(Color.WHITE);
                }
                // A 1dp corner radius and a 1dp stroke in the opaque text color frame the badge.
                gradientDrawable.setCornerRadius(DensityUtils.dp2px(activity, 1));
                gradientDrawable.setStroke(DensityUtils.dp2px(activity, 1), colorInt | 0xff000000);
                // An alpha of 153 out of 255 draws the whole background, stroke included, at about
                // 60% opacity.
                gradientDrawable.setAlpha(153);
                titleFlagLeftView.setBackground(gradientDrawable);
                titleFlagLeftView.setVisibility(View.VISIBLE);
                titleFlagView.setVisibility(View.GONE);
            } else {
                titleFlagView.setVisibility(View.GONE);
                titleFlagLeftView.setVisibility(View.GONE);
                titleView.setText(bean.getTitle());
            }
        } else {
            titleFlagView.setVisibility(View.GONE);
            titleFlagLeftView.setVisibility(View.GONE);
            titleView.setText(bean.getTitle());
        }

        // Stats mode hides the address, distance, hours and call views and shows the counts and
        // the admin button.
        if (isSelf) {//自己看自己的个人主页
            showStatsMode();
            exposureView.setText("曝光" + bean.getExposureCnt());
            browseView.setText("浏览" + bean.getBrowserCnt());
            callView.setText("致电" + bean.getCallCnt());
            // Each row's listener keeps its own bean, so the menu acts on the service of the row
            // that was clicked.
            compileView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openAdminMenu(bean);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {//其他人看他人的个人主页
            // Info mode makes every detail view visible first; the checks below hide the ones
            // without data.
            showInfoMode();
            // Hours show only when both opening and closing times are present, as "open-close".
            if (bean.getShopInfo() != null && !TextUtils.isEmpty(bean.getShopInfo().getOpenTime()) && !TextUtils.isEmpty(bean.getShopInfo().getCloseTime())){
                validTimeView.setText(bean.getShopInfo().getOpenTime() + "-" + bean.getShopInfo().getCloseTime());
            }else {
                timeLayout.setVisibility(View.GONE);
            }
            if (bean.getShopInfo() != null && bean.getShopInfo().getOwner() != null && !TextUtils.isEmpty(bean.getShopInfo().getOwner().getAddress())){
                addressView.setVisibility(View.VISIBLE);
                addressView.setText(bean.getShopInfo().getOwner().getAddress());
            }else {
                addressView.setVisibility(View.GONE);
            }

            // The distance is an integer count of meters held as a string; a non-numeric value
            // throws NumberFormatException and null throws NullPointerException. "0" hides the
            // view, values up to 1000 show meters, and larger ones show kilometers, so "1000"
            // shows "1000m" and "2345" shows "2.3km".
            if (!bean.getDistance().equals("0")) {
                distanceView.setVisibility(View.VISIBLE);
                if (Integer.parseInt(bean.getDistance()) > 1000) {
                    double km = ((double) Integer.parseInt(bean.getDistance())) / 1000.000;
                    // Built from the double's decimal text, so 1.15 rounds to 1.2.
                    BigDecimal bigDecimal = BigDecimal.valueOf(km);
                    double rounded = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    distanceView.setText(rounded + "km");
                } else {
                    distanceView.setText(bean.getDistance() + "m");
                }
            } else {
                distanceView.setVisibility(View.GONE);
            }

            // Non-zero counts go through formatCount, so 12345 calls read "拨打1.2万次"; zero shows a
            // plain call label.
            if (bean.getCallCnt() != 0) {
                callTimesView.setText("拨打" + formatCount(bean.getCallCnt()) + "次");
            } else {
                callTimesView.setText("拨打电话");
            }


            // The call area appears only when the shop owner has a phone number; the click checks
            // again and passes an empty string if it has gone.
            if (bean != null && bean.getShopInfo() != null && bean.getShopInfo().getOwner() != null && !TextUtils.isEmpty(bean.getShopInfo().getOwner().getTel())) {
                callLayout.setVisibility(View.VISIBLE);
                callLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        CallDialogHelper.showDialog(model, activity,
                                bean.getShopInfo() != null && bean.getShopInfo().getOwner() != null && !TextUtils.isEmpty(bean.getShopInfo().getOwner().getTel()) ? bean.getShopInfo().getOwner().getTel() : "");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                callLayout.setVisibility(View.GONE);
            }
        }


        // Tapping anywhere on the row opens the service URL in the in-app browser; an empty URL
        // makes the tap do nothing.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    Intent intent = new Intent(activity, InternalBrowser.class);
                    intent.putExtra("url", bean.getUrl());
                    activity.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return view;
    }

    /**
     * Shared with CodeCountDownTimer: each showExtensionDialog replaces it, and the timer updates
     * whichever button was built last.
     */
    public TextView codeButton;

    /**
     * Builds the menu from the bean's status and dispatches by the label tapped, not by index.
     * Status 1 with no review tag gives 编辑 0, 推广 1, 下架 2, 删除 3; status 0 gives 编辑, 推广 and 删除 only;
     * status 3 with the review tag gives 推广 0, 下架 1, 删除 2.
     */
    public final void openAdminMenu(final LocalServiceResultBean.LocalServiceBean bean) {

        try {
            List<OptionItem> optionItems = new ArrayList<>();
            int index = 0;
            // Edit is left out only when the first title tag is named 审核中 and status is 3. If tags
            // are empty, or the first tag or its name is null, edit is shown. Any exception in this
            // method is logged and the menu is not shown.
            if (bean.getTitleTags() != null && !bean.getTitleTags().isEmpty() && bean.getTitleTags().get(0) != null
                    && "审核中".equals(bean.getTitleTags().get(0).getName())
                    && bean.getStatus() == 3) {
            } else {
                optionItems.add(new OptionItem("编辑", index++));
            }
            optionItems.add(new OptionItem("推广", index++));
            if (bean.getStatus() == 0) {

            } else if (bean.getStatus() == 2) {
                optionItems.add(new OptionItem("上架", index));
            } else if (bean.getStatus() == 1) {
                optionItems.add(new OptionItem("下架", index));
            } else if (bean.getStatus() == 3) {
                optionItems.add(new OptionItem("下架", index));
            }
            optionItems.add(new OptionItem("删除", index + 1));

            OptionDialog.show(activity, optionItems, new OptionDialog.ItemClickListener() {
                @Override
                public void onItemClick(View itemView) {
                    String text = ((TextView) itemView).getText().toString();
                    if ("编辑".equals(text)) {
                        // The editor's result goes back to the activity's onActivityResult under
                        // request code 10972.
                        PublishServiceActivity.startActivityForResult(activity, 10972, bean.getServiceId());
                    } else if ("推广".equals(text)) {
                        showExtensionDialog(bean);
                    } else if ("上架".equals(text)) {
                        requestPutOnShelf(bean.getServiceId());
                    } else if ("下架".equals(text)) {
                        // The 下架 item appears for statuses 1 and 3, but only status 1 asks to take
                        // the service down; status 3 shows a toast.
                        if (bean.getStatus() == 0) {

                        } else if (bean.getStatus() == 1) {
                            confirmTakeOffShelf(bean.getServiceId());
                        } else if (bean.getStatus() == 3) {
                            Toast.makeText(activity, "审核中，暂时不能操作。", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("删除".equals(text)) {
                        confirmDelete(bean.getServiceId());
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "adminBtnClick error ", e);
        }
    }

    /**
     * Built once and reused by every promotion dialog; each showExtensionDialog replaces its
     * content, and a successful application dismisses it.
     */
    public Dialog dialog;

    /**
     * 申请推广
     *
     * @param bean
     */
    public void showExtensionDialog(final LocalServiceResultBean.LocalServiceBean bean) {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog2);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.layout_extension_service_dialog, null);
        final TextView cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        codeButton = (TextView) view.findViewById(R.id.text_get_code);
        RelativeLayout submitLayout = (RelativeLayout) view.findViewById(R.id.rela_submit);
        final AutoHideSoftInputEditView nameEditText = (AutoHideSoftInputEditView) view.findViewById(R.id.edit_name);
        final AutoHideSoftInputEditView telNumberEditText = (AutoHideSoftInputEditView) view.findViewById(R.id.edit_tel_num);
        final AutoHideSoftInputEditView codeNumberEditText = (AutoHideSoftInputEditView) view.findViewById(R.id.edit_code);
        ImageView nameDeleteImageView = (ImageView) view.findViewById(R.id.name_delete);
        ImageView phoneDeleteImageView = (ImageView) view.findViewById(R.id.phone_delete);
        ImageView codeDeleteImageView = (ImageView) view.findViewById(R.id.code_delete);
        // A prefilled name shows its clear icon right away, because the text watcher added later
        // in bindClearButtons does not see this first setText.
        if (!TextUtils.isEmpty(bean.getApplyName())) {
            nameEditText.setText(bean.getApplyName());
            nameEditText.setSelection(StringUtils.hasText(bean.getApplyName()) ? bean.getApplyName().length() : 0);//  光标置于字符串末位
            nameDeleteImageView.setVisibility(View.VISIBLE);
        } else {
            nameDeleteImageView.setVisibility(View.GONE);
        }
        // The phone field is prefilled the same way from the shop owner's number.
        if (bean != null && bean.getShopInfo() != null && bean.getShopInfo().getOwner() != null && !TextUtils.isEmpty(bean.getShopInfo().getOwner().getTel())) {
            telNumberEditText.setText(bean.getShopInfo().getOwner().getTel());//绑定手机号码
            telNumberEditText.setSelection(StringUtils.hasText(bean.getShopInfo().getOwner().getTel()) ? bean.getShopInfo().getOwner().getTel().length() : 0);//  光标置于字符串末位
            phoneDeleteImageView.setVisibility(View.VISIBLE);
        } else {
            phoneDeleteImageView.setVisibility(View.GONE);
        }
        // The watchers are added after the prefill, so from now on each clear icon follows its
        // field's content; the code field's icon keeps its layout default until typing starts.
        bindClearButtons(nameEditText, telNumberEditText, codeNumberEditText, nameDeleteImageView, phoneDeleteImageView, codeDeleteImageView);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Hides the keyboard with the cancel view's window token before the dialog closes.
                InputMethodManager imm = (InputMethodManager) ZhiyueApplication.getInstance().getDeviceInfo().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cancelView.getWindowToken(), 0);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each dialog gets a new sixty-second timer bound to the send-code button just found.
        bindSendCodeButton(codeButton, telNumberEditText);
        bindSubmitButton(submitLayout, nameEditText, telNumberEditText, codeNumberEditText, bean.getServiceId());

        //设置对话框背景透明
        view.getBackground().setAlpha(0);

        dialog.setContentView(view);
        // Touches outside do not close the form; cancel, the back key or a successful submit does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Works on the shared fields, so it must run after buildItemView has looked up the current
     * row's views.
     */
    public final void showStatsMode() {
        addressView.setVisibility(View.GONE);
        distanceView.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);

        serviceNumLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows every detail view; buildItemView then hides the hours, address, distance or call area
     * when the bean lacks that data.
     */
    public final void showInfoMode() {
        serviceNumLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);

        addressView.setVisibility(View.VISIBLE);
        distanceView.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        callLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 发布的服务被管理后编辑可用的服务上架方法
     *
     * @param serviceId 绑定的服务id
     */
    public final void requestPutOnShelf(final int serviceId) {
        new ImageUploadTask2<DeleteServiceResult>() {
            @Override
            public void query(ImageUploadResult result) throws Exception {
                result.data = model.changeService(serviceId, 1);
            }
        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, DeleteServiceResult vo, int resultCode) {
                if (vo != null && vo.getCode() == 0) {
                    Toast.makeText(activity, "上架成功", Toast.LENGTH_SHORT).show();
                    // listener is read without a null check, so setListener must have been called
                    // before this result arrives.
                    listener.onDismiss();

                } else if (vo != null && vo.getCode() != 0) {
                    Toast.makeText(activity, vo.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

        }).execute();
    }

    /**
     * 发布的服务被管理后编辑可用的服务下架方法
     *
     * @param serviceId 绑定的服务id
     */
    public final void confirmTakeOffShelf(final int serviceId) {
        DialogHelper.showToggleDialog(activity, LayoutInflater.from(activity), "是否要下架该服务？", "", "确定", "取消", false, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                new ImageUploadTask2<DeleteServiceResult>() {
                    @Override
                    public void query(ImageUploadResult result) throws Exception {
                        result.data = model.changeService(serviceId, 2);
                    }
                }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, DeleteServiceResult vo, int resultCode) {
                        // On success the listener is told, the same way as after putting a service
                        // on the shelf.
                        if (vo != null && vo.getCode() == 0) {
                            Toast.makeText(activity, "下架成功", Toast.LENGTH_SHORT).show();
                            listener.onDismiss();
                        } else if (vo != null && vo.getCode() != 0) {
                            Toast.makeText(activity, vo.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                }).execute();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 发布的服务被管理员删除已有服务的方法
     *
     * @param serviceId 绑定的服务id
     */
    public final void confirmDelete(final int serviceId) {
        DialogHelper.showToggleDialog(activity, LayoutInflater.from(activity), "是否要删除该条内容？", "", "确定", "取消", false, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                new ImageUploadTask2<DeleteServiceResult>() {
                    @Override
                    public void query(ImageUploadResult result) throws Exception {
                        result.data = model.changeService(serviceId, -1);
                    }
                }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception ex, DeleteServiceResult vo, int resultCode) {
                        if (vo != null && vo.getCode() == 0) {
                            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                            listener.onDismiss();

                        } else if (vo != null && vo.getCode() != 0) {
                            Toast.makeText(activity, vo.getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                }).execute();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new DialogHelper.ClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Counts above 10000 become tens of thousands rounded half-up to one decimal with a "万"
     * suffix: 12345 gives "1.2万" and 15500 gives "1.6万", while 20000 gives "2.0万" from the
     * double's text. Counts up to 10000, 10000 itself included, are shown unchanged.
     */
    public final String formatCount(int num) {
        String text;
        if (num > 10000) {
            double tenThousands = (num / 10000.000);
            BigDecimal bigDecimal = BigDecimal.valueOf(tenThousands);
            double rounded = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            text = rounded + "万";
        } else {
            text = num + "";
        }
        return text;
    }


    /**
     * 填写绑定页面的发送验证码按钮动态绑定
     *
     * @param button          绑定那个按钮
     * @param telNumberButton 绑定手机号码
     */
    public final void bindSendCodeButton(final TextView button, final AutoHideSoftInputEditView telNumberButton) {
        // 60 seconds in 1-second ticks.
        final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String telNum = telNumberButton.getText().toString();
                if (StringUtils.isBlank(telNum)) {
                    ToastUtils2.showCenteredText(activity, "请填写联系电话");
                } else {
                    requestSmsCode(telNum);
                    countDownTimer.start();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 此类实现getSmsCode 返回的计时操作
     */
    public class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    构造函数的参数  此处为 倒计时的时间总和
         * @param countDownInterval 此处为 倒计时监听的时间间隔
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (codeButton != null) {
                codeButton.setText("重新获取");
                codeButton.setTextColor(Color.parseColor("#333333"));
                codeButton.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (codeButton != null) {
                codeButton.setClickable(false);
                codeButton.setTextColor(Color.parseColor("#999999"));
                // Whole seconds left by integer division, so 45300 ms reads "45s后重新发送".
                codeButton.setText((millisUntilFinished / 1000) + "s后重新发送");
            }

        }
    }


    /**
     * 调取getSmsCode接口
     *
     * @param phone //手机号码
     */
    public final void requestSmsCode(String phone) {
        new ImageUploadTask2<DeleteServiceResult>() {
            @Override
            public void query(ImageUploadResult result) throws Exception {
                result.data = model.sendSms(phone);
            }
        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, DeleteServiceResult vo, int resultCode) {
                if (vo != null && vo.getCode() == 0) {
                    Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();

                } else if (vo != null && vo.getCode() != 0) {
                    Toast.makeText(activity, vo.getMessage() + "", Toast.LENGTH_SHORT).show();
                }
            }

        }).execute();
    }

    /**
     * 填写绑定页面的三个删除按钮的动态绑定
     *
     * @param nameTextView    联系人
     * @param phoneTextView   电话号码
     * @param codeTextView    验证码
     * @param nameButton      联系人
     * @param phoneNumButton  电话号码
     * @param verificationBtn 验证码
     */
    public final void bindClearButtons(final AutoHideSoftInputEditView nameTextView, final AutoHideSoftInputEditView phoneTextView, final AutoHideSoftInputEditView codeTextView,
                                  final ImageView nameButton, final ImageView phoneNumButton, final ImageView verificationBtn) {
        nameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.hasText(editable.toString())) {
                    nameButton.setVisibility(View.VISIBLE);
                } else {
                    nameButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        nameButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                nameTextView.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        phoneTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.hasText(editable.toString())) {
                    phoneNumButton.setVisibility(View.VISIBLE);
                } else {
                    phoneNumButton.setVisibility(View.INVISIBLE);
                }

            }
        });
        phoneNumButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                phoneTextView.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        codeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.hasText(editable.toString())) {
                    verificationBtn.setVisibility(View.VISIBLE);
                } else {
                    verificationBtn.setVisibility(View.INVISIBLE);
                }

            }
        });
        verificationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                codeTextView.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 填写绑定页面的填写按钮的动态绑定
     *
     * @param button           绑定那个按钮
     * @param nameEditText     联系人
     * @param telNumberEditText   电话号码
     * @param codeNumberEditText 验证码
     */
    public final void bindSubmitButton(final RelativeLayout button, final AutoHideSoftInputEditView nameEditText, final AutoHideSoftInputEditView telNumberEditText,
                                  final AutoHideSoftInputEditView codeNumberEditText, final long serviceId) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                final String userName = nameEditText.getText().toString();
                final String telNum = telNumberEditText.getText().toString();
                final String codeNum = codeNumberEditText.getText().toString();
                if (StringUtils.isBlank(userName)) {
                    ToastUtils2.showCenteredText(activity, "请填写联系人");
                } else if (userName.length() < 2) {
                    ToastUtils2.showCenteredText(activity, "联系人至少2个字哦");
                } else if (StringUtils.isBlank(telNum)) {
                    ToastUtils2.showCenteredText(activity, "请填写联系电话");
                } else if (telNum.length() < 11) {
                    ToastUtils2.showCenteredText(activity, "请输入一个有效的手机号码");
                } else if (StringUtils.isBlank(codeNum)) {
                    ToastUtils2.showCenteredText(activity, "请填写验证码");
                } else {
                    AppLogger.logVerbose(TAG, "serviceId=" + serviceId + " userName=" + userName + " telNum=" + telNum);
                    requestServiceApplication(serviceId, userName, telNum, codeNum, button);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 绑定服务申请接口
     *
     * @param serviceId 服务id
     * @param userName  联系人
     * @param tel_num   电话号码
     * @param code_num  验证码
     * @param button  填写按钮
     */
    public final void requestServiceApplication(final long serviceId, final String userName, final String tel_num, final String code_num, final RelativeLayout button) {

        new ImageUploadTask2<DeleteServiceResult>() {
            @Override
            public void query(ImageUploadResult result) throws Exception {
                result.data = model.applyService(serviceId, 2, userName, tel_num, code_num);
            }
        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, DeleteServiceResult vo, int resultCode) {
                if (vo != null && vo.getCode() == 0) {
                    InputMethodManager imm = (InputMethodManager) ZhiyueApplication.getInstance().getDeviceInfo().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
                    }
                    Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if (vo != null && vo.getCode() != 0) {
                    Toast.makeText(activity, vo.getMessage() + ":" + vo.getData(), Toast.LENGTH_SHORT).show();
                }

            }

        }).execute();
    }


    /**
     * Called after a successful put-on-shelf, take-down or delete; the holder does not rebuild its
     * rows itself.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public DismissListener listener;

    /**
     * Looks up the list container and the look-all view in the given root; bind and bindServices
     * depend on these.
     */
    public MultiLocalServiceHolder(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;
        listLayout = (LinearLayout) rootView.findViewById(R.id.lmtl_ll_local_service);
        lookAllLayout = (LinearLayout) rootView.findViewById(R.id.lmtl_ll_look_all);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }


    /**
     * A null list returns at once and leaves the old rows and look-all state as they were.
     * Otherwise the rows are rebuilt in list order, so an empty list clears every row and hides
     * look-all.
     */
    public void bindServices(View rootView, List<LocalServiceResultBean.LocalServiceBean> beans,
                              FeedInfoBvo feedInfo, MixFeedItemBvo mixFeedItemBvo) {
        if (beans == null) {
            return;
        }
        listLayout.removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            LocalServiceResultBean.LocalServiceBean bean = beans.get(i);
            // Passes true only for the last index.
            View view = buildItemView(bean, (i == beans.size() - 1));
            listLayout.addView(view);
        }

        // Two or more services show look-all, so a single service hides it.
        if (beans != null && beans.size() >= 2) {
            lookAllLayout.setVisibility(View.VISIBLE);
        } else {
            lookAllLayout.setVisibility(View.GONE);
        }
        lookAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent callIntent = new Intent(activity, HomePageServiceListActivity.class);
                // Sends the user field, which is still null if setUser was never called.
                callIntent.putExtra("user", user);
                activity.startActivity(callIntent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must be called before any shelf change or delete can succeed, since their success handlers
     * call the listener.
     */
    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

}
