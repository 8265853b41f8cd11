/*
 * Binds a list of local-service entries to list rows and carries out the owner's actions on them.
 * getView fills shared view fields from each entry. In manage mode it shows counters and an edit
 * menu; otherwise it shows hours, address, distance and a call button. The menu leads to
 * putOnShelf, confirmOffShelf, confirmDelete or showExtensionDialog, and each of these runs a
 * background task against the model field; shelf and delete changes call the RefreshListener on
 * success. The model field is set only inside getView, so a row must have been bound before any of
 * these server calls can run.
 */
package app.home.adapter;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.DeleteServiceResult;
import com.dormevio.zhiyue.android.api.model.meta.LocalServiceResultBean;
import com.dormevio.zhiyue.android.api.model.meta.TitleTag;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.localservice.PublishServiceActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.image.upload.CallDialogHelper;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocalServiceAdapter extends BaseAdapter {

    /**
     * Tag passed to Log for the admin menu error and for the debug line written on submit.
     */
    public String logTag = "HomePageServiceAdapter";

    /**
     * Fixed in the constructor; true gives every row the counters and edit button, false gives the
     * customer-facing details and call button.
     */
    public boolean manageMode;
    /**
     * Held by reference, so setServices and clear change the caller's list in place instead of
     * replacing it; getCount and getItem treat a null list as empty.
     */
    public List<LocalServiceResultBean> services;
    /**
     * Used for inflating, toasts and dialogs; the call dialog and the edit screen cast it to
     * Activity, so it is expected to be one.
     */
    public Context context;

    //服务item
    public RelativeLayout itemLayout;
    /**
     * These row views are shared by all rows and reassigned on each getView call, so they always
     * point at the row most recently built; showManageLayout and showUserLayout act on that row.
     */
    public TextView titleView;
    public TextView distanceView;
    public TextView addressView;
    public RoundImageView avatarView;
    public ImageView authenticationView;
    public LinearLayout timeLayout;
    public LinearLayout callLayout;
    public TextView validTimeView;
    public TextView callTimesView;
    public LinearLayout serviceNumLayout;
    public TextView exposureView;
    public TextView browseView;
    public TextView callView;
    public LinearLayout buttonsLayout;
    public TextView compileView;

    /**
     * Slots for the first title tag: a text label or an image badge, with at most one of them
     * shown per row.
     */
    public TextView titleFlagLeftView;
    public ImageView titleFlagView;

    /**
     * Fetched from the application inside getView when the list is non-empty; every server call in
     * this adapter reads it from its background query.
     */
    public ZhiyueModel model;

    //弹窗
    public Dialog dialog;
    /**
     * Code button of the most recently opened promotion dialog; CodeCountDownTimer updates
     * whichever view this holds at each tick.
     */
    public TextView getCodeView;

    //回调
    public RefreshListener listener;

    /**
     * Must be set before a shelf change or delete succeeds, because those success callbacks call
     * refresh on it directly.
     */
    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The list is stored as given, with no copy, and manageMode stays fixed for the adapter's
     * life.
     */
    public LocalServiceAdapter(Context context, List<LocalServiceResultBean> services, boolean manageMode) {
        this.context = context;
        this.manageMode = manageMode;
        this.services = services;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so the bind branch in getView is never reached
        // for it.
        return services != null ? services.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return services != null ? services.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so the shared fields
        // below always refer to this fresh row and no visibility state carries over from an
        // earlier one.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_multi_local_service_list_item, null);

        itemLayout = (RelativeLayout) view.findViewById(R.id.rela_local_service_item);
        titleView = (TextView) view.findViewById(R.id.text_local_service_title);
        distanceView = (TextView) view.findViewById(R.id.text_local_service_distance);
        addressView = (TextView) view.findViewById(R.id.text_local_service_address);
        avatarView = (RoundImageView) view.findViewById(R.id.img_local_service);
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

        // With an empty list the row is returned unbound, exactly as inflated.
        if (services != null && services.size() > 0) {
            LocalServiceResultBean.LocalServiceBean localService = services.get(position).getLocalService();

            // Assigned here so the later menu and dialog actions have a model to call.
            model = ZhiyueApplication.getInstance().getZhiyueModel();

            //头像
            ImageLoader2.getInstance().displayImageSmallPlaceholder(localService.getImage(), avatarView, ImageLoader2.getDefaultAvatarPlaceholder());
            //是否认证
            if (localService.getType() == 3) {
                // Entries of type 3 show the authentication badge; every other type hides it.
                authenticationView.setVisibility(View.VISIBLE);
            } else {
                authenticationView.setVisibility(View.GONE);
            }
            //标题标签
            if(localService.getTitleTags() != null && !localService.getTitleTags().isEmpty() && localService.getTitleTags().get(0) != null) {
                // Only the first tag is used. An image id takes priority over a name, and a tag
                // with neither falls back to the plain title, as a missing or empty tag list does.
                TitleTag titleTag = localService.getTitleTags().get(0);
                //image
                if(!TextUtils.isEmpty(titleTag.getImageId())) {
                    titleFlagLeftView.setVisibility(View.GONE);
                    titleFlagView.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImageFixedSize(titleFlagView, titleTag.getImageId(),DensityUtils.dp2px(context,titleTag.getImageWidth()),
                            DensityUtils.dp2px(context,titleTag.getImageHeight()));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFlagView.getLayoutParams();
                    // The badge width follows the tag's aspect ratio at the layout's fixed height:
                    // a tag of 40 by 20 with a layout height of 48 px gives 40 / 20 * 48 = 96 px.
                    int leftMarginWidth = (int) (Float.valueOf(titleTag.getImageWidth())/Float.valueOf(titleTag.getImageHeight()) * layoutParams.height);
                    //设置宽度
                    layoutParams.width = leftMarginWidth;
                    // The title is indented by the badge width plus 2 dp, so its first line starts
                    // just past the badge.
                    ViewUtils.setTextIndent(titleView, localService.getTitle(),leftMarginWidth+ DensityUtils.dp2px(context,2));
                } else if(StringUtils.hasText(titleTag.getName())){//text
                    String fontColor = titleTag.getColor();
                    String bgColor = titleTag.getBgcolor();
                    String name = titleTag.getName();

                    // Colors arrive as hex text with an optional 0x prefix, which is stripped
                    // before parsing with radix 16.
                    fontColor = StringUtils.hasText(fontColor) ? fontColor.replace("0x", "") : fontColor;
                    if(StringUtils.hasText(bgColor)) {
                        bgColor = bgColor.replace("0x", "");
                    }

                    titleFlagLeftView.setVisibility(View.INVISIBLE);
                    titleFlagLeftView.setText(name);
                    // For text tags the indent is passed as a character count, the length of the
                    // tag name, rather than the pixel width used for image tags.
                    ViewUtils.setIndent(titleView, localService.getTitle(), name.length());
                    //不透明的文字颜色
                    int fontColorValue = (StringUtils.hasText(fontColor) ? Integer.parseInt(fontColor, 16) : titleView.getCurrentTextColor()) | 0xff000000;
                    // ORing in 0xff000000 forces full alpha: "FF6600" parses to 0xFF6600 and
                    // becomes 0xFFFF6600. With no tag color, the title's current text color is
                    // used instead.
                    titleFlagLeftView.setTextColor(fontColorValue);

                    // The label background is a rounded rectangle filled with the tag's background
                    // color, or white, and outlined in the same color as the label text.
                    GradientDrawable drawable = new GradientDrawable();
                    if(StringUtils.hasText(bgColor)) {
                        // Like the font color, the fill is made opaque, then scaled by the
                        // setAlpha below.
                        drawable.setColor(Integer.parseInt(bgColor, 16) | 0xff000000);
                    } else {
                        drawable.setColor(Color.WHITE);
                    }

                    drawable.setCornerRadius(DensityUtils.dp2px(context,1));            //设置边框圆角大小
                    drawable.setStroke(DensityUtils.dp2px(context,1), fontColorValue);         //设置边框,第一个参数是宽度,第二个参数是颜色

                    // 153 out of 255 is about 60 percent opacity for the whole drawable.
                    drawable.setAlpha(153);
                    titleFlagLeftView.setBackground(drawable);

                    // The label, set INVISIBLE above while its text, color and background were
                    // applied, is shown only at this point, and the image badge is hidden.
                    titleFlagLeftView.setVisibility(View.VISIBLE);
                    titleFlagView.setVisibility(View.GONE);
                } else {
                    titleFlagView.setVisibility(View.GONE);
                    titleFlagLeftView.setVisibility(View.GONE);
                    titleView.setText(localService.getTitle());
                }
            } else {
                titleFlagView.setVisibility(View.GONE);
                titleFlagLeftView.setVisibility(View.GONE);
                titleView.setText(localService.getTitle());
            }

            // Manage mode hides the user details, fills the exposure, browse and call counters,
            // and makes the edit button open the admin menu for this row's entry.
            if (manageMode) {
                // Must run after the findViewById calls above, because it toggles the fields that
                // were just assigned.
                showManageLayout();
                exposureView.setText("曝光" + localService.getExposureCnt());
                browseView.setText("浏览" + localService.getBrowserCnt());
                callView.setText("致电" + localService.getCallCnt());
                compileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAdminMenu(localService);
                    }
                });
            } else {
                // The user layout first makes hours, address, distance and call visible; the
                // checks below then hide each one the entry cannot fill.
                showUserLayout();
                if (localService.getShopInfo() != null  && !TextUtils.isEmpty(localService.getShopInfo().getOpenTime()) && !TextUtils.isEmpty(localService.getShopInfo().getCloseTime())) {
                    // Hours show as open-close only when both times are present; otherwise the
                    // whole time row is hidden.
                    validTimeView.setText(localService.getShopInfo().getOpenTime() + "-" + localService.getShopInfo().getCloseTime());
                } else {
                    timeLayout.setVisibility(View.GONE);
                }

                //得到地址信息
                if (localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getAddress())) {
                    addressView.setVisibility(View.VISIBLE);
                    addressView.setText(localService.getShopInfo().getOwner().getAddress());
                } else {
                    addressView.setVisibility(View.GONE);
                }

                // Distance arrives as a decimal string in meters, and "0" hides it.
                if (!localService.getDistance().equals("0")) {
                    distanceView.setVisibility(View.VISIBLE);
                    // Values above 1000 are shown in km to one decimal, rounded half up: "1460"
                    // gives 1.46 and then 1.5km. Exactly "1000" stays as 1000m.
                    if (Integer.parseInt(localService.getDistance()) > 1000) {
                        double distance = (double) (Integer.parseInt(localService.getDistance()) / 1000.0);
                        BigDecimal bg = BigDecimal.valueOf(distance);
                        double f1 = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        distanceView.setText(f1 + "km");
                    } else {
                        distanceView.setText(localService.getDistance() + "m");
                    }
                } else {
                    distanceView.setVisibility(View.GONE);
                }

                //得到电话信息
                if (localService.getCallCnt() != 0) {
                    // A non-zero count shows the formatted number of calls; zero shows a plain
                    // call prompt instead.
                    callTimesView.setText("拨打" + formatCallCount(localService.getCallCnt()) + "次");
                } else {
                    callTimesView.setText("拨打电话");
                }

                //如果手机号信息获取不到，则隐藏电话
                if(localService != null && localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null
                        && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getTel())) {
                    // The call row appears only when the owner's phone number is known.
                    callLayout.setVisibility(View.VISIBLE);
                    //拨打服务电话
                    callLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The phone number is read again at click time, and an empty string is
                            // passed if it is missing by then.
                            CallDialogHelper.showDialog(model, (Activity) context,((localService.getShopInfo() != null && localService.getShopInfo().getOwner() != null && !TextUtils.isEmpty(localService.getShopInfo().getOwner().getTel())) ? localService.getShopInfo().getOwner().getTel() : ""));
                        }
                    });
                } else {
                    callLayout.setVisibility(View.GONE);
                }
            }

            //条目点击打开链接
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens its url in InternalBrowser under the "url" extra;
                    // entries without a url ignore the tap.
                    if (!TextUtils.isEmpty(localService.getUrl())) {
                        Intent intent = new Intent(context, InternalBrowser.class);
                        intent.putExtra("url", localService.getUrl());
                        context.startActivity(intent);
                    }
                }
            });
        }
        return view;
    }

    /**
     * A null argument leaves the list untouched; otherwise the contents are replaced in place and
     * the rows redrawn.
     */
    public void setServices(List<LocalServiceResultBean> services) {
        if (services != null) {
            this.services.clear();
            this.services.addAll(services);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Empties the shared backing list, which is the caller's own list.
        services.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Videos are released before every redraw requested through this adapter, including those
        // from setServices and clear.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }

    /**
     * Counts above 10000 are shown in units of 万 with one decimal, rounded half up: 12345 gives
     * 1.2345 and then 1.2万, and 20000 gives 2.0万. 10000 itself prints as 10000.
     */
    public final String formatCallCount(int count) {
        if (count > 10000) {
            double callCount = (double) (count / 10000.0);
            BigDecimal bg = BigDecimal.valueOf(callCount);
            double doubleCount = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            return doubleCount + "万";
        } else {
            return "" + count;
        }
    }

    /**
     * Works on the views of the row last built by getView.
     */
    public final void showManageLayout() {
        addressView.setVisibility(View.GONE);
        distanceView.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        callLayout.setVisibility(View.GONE);
        serviceNumLayout.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets all four detail views to VISIBLE, so the per-entry checks in getView only need to
     * hide the ones that lack data.
     */
    public final void showUserLayout() {
        serviceNumLayout.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        addressView.setVisibility(View.VISIBLE);
        distanceView.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        callLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the option list from the entry's tag and status, then dispatches on the text of the
     * tapped item, not on its number.
     */
    public final void showAdminMenu(final LocalServiceResultBean.LocalServiceBean bean) {
        try {
            List<OptionItem> optionItemList = new ArrayList<>();
            // i numbers the items in the order they are added.
            int i = 0;
            // Edit is left out only when the first title tag reads "审核中" and status is 3; an
            // empty tag list or a tag without a name shows it.
            if (bean.getTitleTags() != null && !bean.getTitleTags().isEmpty() && "审核中".equals(bean.getTitleTags().get(0).getName()) && bean.getStatus() == 3) {

            } else {
                optionItemList.add(new OptionItem("编辑", i++));
            }

            optionItemList.add(new OptionItem("推广", i++));

            //status 1 上架  2 下架  3 审核中
            if (bean.getStatus() != 0 && bean.getStatus() == 2) {
                // Status 2 offers 上架, and status 1 and 3 offer 下架; any other status, including 0,
                // adds neither item.
                optionItemList.add(new OptionItem("上架", i));
            } else if (bean.getStatus() != 0 && bean.getStatus() == 1) {
                optionItemList.add(new OptionItem("下架", i));
            } else if (bean.getStatus() != 0 && bean.getStatus() == 3) {
                optionItemList.add(new OptionItem("下架", i));
            }
            // Delete always takes i + 1. With status 1 and edit shown, the numbers are 编辑 0, 推广 1,
            // 下架 2, 删除 3; with no status item, number i is skipped.
            optionItemList.add(new OptionItem("删除", i + 1));

            OptionDialog.show(context, optionItemList, new OptionDialog.ItemClickListener() {
                @Override
                public void onItemClick(View itemLay) {
                    // The tapped item view is cast to TextView, and its text is matched against
                    // the labels added above.
                    String title = ((TextView) itemLay).getText().toString();
                    if ("编辑".equals(title)) {
                        // 10972 is the request code the hosting Activity gets back in its result
                        // callback when the edit screen returns.
                        PublishServiceActivity.startActivityForResult((Activity) context, 10972, bean.getServiceId());
                    } else if ("推广".equals(title)) {
                        showExtensionDialog(bean);
                    } else if ("上架".equals(title)) {
                        putOnShelf(bean.getServiceId());
                    } else if ("下架".equals(title)) {
                        // Status 1 and 3 share the 下架 label; only status 1 goes on to the
                        // confirmation, while status 3 just shows a toast.
                        if (bean.getStatus() != 0 && bean.getStatus() == 1) {
                            confirmOffShelf(bean.getServiceId());
                        } else if (bean.getStatus() != 0 && bean.getStatus() == 3) {
                            Toast.makeText(context, "审核中，暂时不能操作。", Toast.LENGTH_SHORT).show();
                        }
                    } else if ("删除".equals(title)) {
                        confirmDelete(bean.getServiceId());
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or showing the menu is logged, and the menu simply does
            // not appear.
            Log.e(logTag, "adminBtnClick error ", e);
        }
    }

    /**
     * Sends status 1, which the comment in showAdminMenu lists as 上架. The model call runs in the
     * task's query, and handle receives its result.
     */
    public final void putOnShelf(final int serviceId) {
        new ImageUploadTask2<DeleteServiceResult>() {
            @Override
            public void query(ImageUploadTask2<DeleteServiceResult>.ImageUploadResult resultHolder) throws Exception {
                DeleteServiceResult result = model.changeService(serviceId, 1);
                resultHolder.data = result;
            }
        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {
            @Override
            public void handle(Exception e, DeleteServiceResult deleteServiceResult, int uploadCounts) {
                // Code 0 means success, shown as a toast followed by a list refresh. A non-zero
                // code shows the server message, and a null result shows nothing and does not
                // refresh.
                if (deleteServiceResult != null && deleteServiceResult.getCode() == 0) {
                    Toast.makeText(context, "上架成功", Toast.LENGTH_SHORT).show();
                    listener.refresh();
                } else {
                    if (deleteServiceResult != null && deleteServiceResult.getCode() != 0) {
                        Toast.makeText(context, "" + deleteServiceResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * Asks for confirmation first; only 确定 starts the change to status 2, and 取消 does nothing.
     */
    public final void confirmOffShelf(final int serviceId) {
        DialogHelper.showToggleDialog(context,
                LayoutInflater.from(context),
                "是否要下架该服务？",
                "",
                "确定",
                "取消",
                false,
                new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View view) {
                        new ImageUploadTask2<DeleteServiceResult>() {
                            @Override
                            public void query(ImageUploadTask2<DeleteServiceResult>.ImageUploadResult resultHolder) throws Exception {
                                DeleteServiceResult result = model.changeService(serviceId, 2);
                                resultHolder.data = result;
                            }
                        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {
                            @Override
                            public void handle(Exception e, DeleteServiceResult deleteServiceResult, int uploadCounts) {
                                // Result handling is the same as in putOnShelf: toast and refresh
                                // on code 0, server message otherwise.
                                if (deleteServiceResult != null && deleteServiceResult.getCode() == 0) {
                                    Toast.makeText(context, "下架成功", Toast.LENGTH_SHORT).show();
                                    listener.refresh();
                                } else {
                                    if (deleteServiceResult != null && deleteServiceResult.getCode() != 0) {
                                        Toast.makeText(context, "" + deleteServiceResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onBegin() {

                            }
                        }).execute();
                    }
                },
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    /**
     * Same confirmation flow as confirmOffShelf, but on 确定 it sends -1 to changeService.
     */
    public final void confirmDelete(final int serviceId) {
        DialogHelper.showToggleDialog(context,
                LayoutInflater.from(context),
                "是否要删除该条内容？",
                "",
                "确定",
                "取消",
                false,
                new DialogHelper.ClickListener() {

                    @Override
                    public void onClick(View view) {
                        new ImageUploadTask2<DeleteServiceResult>() {
                            @Override
                            public void query(ImageUploadTask2<DeleteServiceResult>.ImageUploadResult resultHolder) throws Exception {
                                DeleteServiceResult result = model.changeService(serviceId, -1);
                                resultHolder.data = result;
                            }
                        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {
                            @Override
                            public void handle(Exception e, DeleteServiceResult deleteServiceResult, int uploadCounts) {
                                if (deleteServiceResult != null && deleteServiceResult.getCode() == 0) {
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    listener.refresh();
                                } else {
                                    if (deleteServiceResult != null && deleteServiceResult.getCode() != 0) {
                                        Toast.makeText(context, "" + deleteServiceResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onBegin() {

                            }
                        }).execute();
                    }
                },
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
    }

    /**
     * The Dialog is created once and reused; each call inflates new content, replaces the old with
     * setContentView, and points getCodeView at the new code button.
     */
    public void showExtensionDialog(final LocalServiceResultBean.LocalServiceBean bean) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.dialog2);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_extension_service_dialog, null);

        TextView cancelView = (TextView) view.findViewById(R.id.txt_cancel);
        getCodeView = (TextView) view.findViewById(R.id.text_get_code);
        RelativeLayout submitButton = (RelativeLayout) view.findViewById(R.id.rela_submit);
        AutoHideSoftInputEditView userNameEdit = (AutoHideSoftInputEditView) view.findViewById(R.id.edit_name);
        AutoHideSoftInputEditView telEdit = (AutoHideSoftInputEditView) view.findViewById(R.id.edit_tel_num);
        AutoHideSoftInputEditView codeEdit = (AutoHideSoftInputEditView) view.findViewById(R.id.edit_code);
        ImageView userNameDelete = (ImageView) view.findViewById(R.id.name_delete);
        ImageView dialPhoneDelete = (ImageView) view.findViewById(R.id.phone_delete);
        ImageView codeDelete = (ImageView) view.findViewById(R.id.code_delete);

        //设置默认信息
        //姓名
        if (!TextUtils.isEmpty(bean.getApplyName())) {
            // The name is filled in with the cursor at its end. The clear icon's visibility is set
            // by hand because the text watchers are only attached later, in bindClearButtons.
            userNameEdit.setText(bean.getApplyName());
            userNameEdit.setSelection(StringUtils.hasText(bean.getApplyName()) ? bean.getApplyName().length() : 0);
            userNameDelete.setVisibility(View.VISIBLE);
        } else {
            userNameDelete.setVisibility(View.GONE);
        }

        //手机号
        if (bean != null && bean.getShopInfo() != null && bean.getShopInfo().getOwner() != null && !TextUtils.isEmpty(bean.getShopInfo().getOwner().getTel())) {
            // The owner's phone number is filled in when known, with the cursor at its end and its
            // clear icon shown.
            telEdit.setText(bean.getShopInfo().getOwner().getTel());
            telEdit.setSelection(StringUtils.hasText(bean.getShopInfo().getOwner().getTel()) ? bean.getShopInfo().getOwner().getTel().length() : 0 );
            dialPhoneDelete.setVisibility(View.VISIBLE);
        } else {
            dialPhoneDelete.setVisibility(View.GONE);
        }

        //绑定删除点击事件
        bindClearButtons(userNameEdit, telEdit, codeEdit, userNameDelete, dialPhoneDelete, codeDelete);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing, using the input method service taken
                // from the application's device info.
                InputMethodManager inputmanger = (InputMethodManager) ZhiyueApplication.getInstance().getDeviceInfo().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputmanger != null) {
                    inputmanger.hideSoftInputFromWindow(cancelView.getWindowToken(), 0);//强制隐藏键盘
                }

                dialog.dismiss();
            }
        });

        // Each opening gets its own countdown timer, bound to this dialog's code button and phone
        // field.
        bindGetCodeButton(getCodeView, telEdit);
        // The fields are read when submit is tapped, so edits made after the dialog opened are the
        // ones sent.
        bindSubmitClick(submitButton, userNameEdit, telEdit, codeEdit, bean.getServiceId());

        if (view.getBackground() != null) {
            // The background of the inflated root is made fully transparent, so only its child
            // views show.
            view.getBackground().setAlpha(0);
        }

        //点击dialog外部不会隐藏
        dialog.setContentView(view);
        // Outside taps do not close the dialog; it closes through cancel or a successful submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //清除按钮绑定

    public final void bindClearButtons(final AutoHideSoftInputEditView userNameEditView, final AutoHideSoftInputEditView phoneNumberEdit, final AutoHideSoftInputEditView codeEdit, final ImageView userNameDelete, final ImageView phoneNumberDelete, final ImageView codeDelete) {
        // Each of the three fields gets the same pair: a watcher that shows its clear icon when
        // StringUtils.hasText accepts the text and makes it INVISIBLE otherwise, and a click on
        // the icon that empties the field, which hides the icon again through the watcher.
        userNameEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.hasText(s.toString())) {
                    userNameDelete.setVisibility(View.VISIBLE);
                } else {
                    userNameDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        userNameDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEditView.setText("");
            }
        });
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.hasText(s.toString())) {
                    phoneNumberDelete.setVisibility(View.VISIBLE);
                } else {
                    phoneNumberDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
        phoneNumberDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumberEdit.setText("");
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtils.hasText(s.toString())) {
                    codeDelete.setVisibility(View.VISIBLE);
                } else {
                    codeDelete.setVisibility(View.INVISIBLE);
                }
            }
        });

        codeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEdit.setText("");
            }
        });
    }

    //提交按钮点击

    public final void bindSubmitClick(final RelativeLayout submitButton, final AutoHideSoftInputEditView userNameEdit, final AutoHideSoftInputEditView telEdit, final AutoHideSoftInputEditView codeEdit, final long serviceId) {
        // Checks run in order and stop at the first failure, each with its own toast: name blank,
        // name under 2 characters, phone blank, phone under 11 characters, code blank. "138" is
        // rejected as too short, while any 11 or more characters pass with no digit check.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String userName = userNameEdit.getText().toString();
                final String telNum = telEdit.getText().toString();
                final String codeNum = codeEdit.getText().toString();

                if (StringUtils.isBlank(userName)) {
                    ToastUtils2.showCenteredText(context, "请填写联系人");
                } else if (userName.length() < 2) {
                    ToastUtils2.showCenteredText(context, "联系人至少2个字哦");
                } else if (StringUtils.isBlank(telNum)) {
                    ToastUtils2.showCenteredText(context, "请填写联系电话");
                } else if (telNum.length() < 11) {
                    ToastUtils2.showCenteredText(context, "请输入一个有效的手机号码");
                } else if (StringUtils.isBlank(codeNum)) {
                    ToastUtils2.showCenteredText(context, "请填写验证码");
                } else {
                    Log.d(logTag, "serviceId=" + serviceId + " userName=" + userName + " telNum=" + telNum);
                    submitApplication(serviceId, userName, telNum, codeNum, submitButton);
                }
            }
        });
    }

    public final void bindGetCodeButton(final TextView getCodeView, final AutoHideSoftInputEditView telNumView) {
        // 60000 ms in total with 1000 ms steps; the same timer is restarted by each later tap on
        // this button.
        CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60000, 1000);
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telNum = telNumView.getText().toString();
                if (StringUtils.isBlank(telNum)) {
                    ToastUtils2.showCenteredText(context, "请填写联系电话");
                } else {
                    // The countdown starts as soon as the request is sent, before any result
                    // arrives, and its first tick disables the button.
                    sendSmsCode(telNum);
                    countDownTimer.start();
                }
            }
        });
    }

    //发送验证码

    public final void sendSmsCode(final String phone) {
        // Only reached with a non-blank phone; the result only chooses which toast to show, and
        // nothing else depends on it.
        new ImageUploadTask2<DeleteServiceResult>() {
            @Override
            public void query(ImageUploadTask2<DeleteServiceResult>.ImageUploadResult resultHolder) throws Exception {
                DeleteServiceResult result = model.sendSms(phone);
                resultHolder.data = result;
            }
        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {
            @Override
            public void handle(Exception e, DeleteServiceResult deleteServiceResult, int uploadCounts) {
                if (deleteServiceResult != null && deleteServiceResult.getCode() == 0) {
                    Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (deleteServiceResult != null && deleteServiceResult.getCode() != 0) {
                        Toast.makeText(context, "" + deleteServiceResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    /**
     * Sends the application with the fixed argument 2 together with the name, phone and code
     * entered in the dialog.
     */
    public final void submitApplication(final long serviceId, final String name, final String tel, final String code, final RelativeLayout submitButton) {
        new ImageUploadTask2<DeleteServiceResult>() {
            @Override
            public void query(ImageUploadTask2<DeleteServiceResult>.ImageUploadResult resultHolder) throws Exception {
                DeleteServiceResult result = model.applyService(serviceId, 2, name, tel, code);
                resultHolder.data = result;
            }
        }.setCallback(new QueryTask.QueryCallback<DeleteServiceResult>() {
            @Override
            public void handle(Exception e, DeleteServiceResult deleteServiceResult, int uploadCounts) {
                // On code 0 the keyboard is hidden and the shared dialog dismissed. A non-zero
                // code shows the message and data joined by a colon and leaves the dialog open for
                // another try.
                if (deleteServiceResult != null && deleteServiceResult.getCode() == 0) {
                    InputMethodManager inputmanger = (InputMethodManager) ZhiyueApplication.getInstance().getDeviceInfo().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputmanger != null) {
                        inputmanger.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);//强制隐藏键盘
                    }

                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    if (deleteServiceResult != null && deleteServiceResult.getCode() != 0) {
                        Toast.makeText(context, deleteServiceResult.getMessage() + ":" + deleteServiceResult.getData(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBegin() {

            }
        }).execute();
    }

    //回调接口，用于更改状态后更新列表
    public interface RefreshListener {
        /**
         * Called after a successful shelf change or delete so the host can reload the list.
         */
        void refresh();
    }

    /**
     * Shows the code button's countdown text while it is disabled, and enables the button again
     * when the time runs out.
     */
    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Reads the getCodeView field at each tick, so once another dialog opens it updates
            // that newer button. Seconds are truncated, so 59500 ms shows as 59s.
            if (getCodeView != null) {
                getCodeView.setClickable(false);
                getCodeView.setTextColor(Color.parseColor("#999999"));
                getCodeView.setText(millisUntilFinished / 1000 + "s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            // Restores the label text, the darker text color and clickability once the 60 seconds
            // have passed.
            if (getCodeView != null) {
                getCodeView.setText("重新获取");
                getCodeView.setTextColor(Color.parseColor("#333333"));
                getCodeView.setClickable(true);
            }
        }
    }
}
