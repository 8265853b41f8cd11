/*
 * Shows a form for publishing a new service product or editing an existing one, and sends it to
 * the server through ServiceAccountTasks. When the view is created, initView binds and wires every
 * widget, and then the provider is fetched. initData runs only when that fetch succeeds: it either
 * loads the product named in the arguments and fills the form, or applies a category passed in by
 * the caller. Form state lives partly in widgets and partly in the fields categoryId,
 * serviceRadius and landline. buildProductMeta reads both kinds once validateInput has accepted
 * them. submitProduct creates or updates depending on whether product is null, then reports the
 * outcome through a success or failure dialog or by finishing the activity.
 */
package app.personcenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.CreateProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductCategoryMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductRespMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceListActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditChangePhoneActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSelectCategoryActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.widget.VDHLayout;
import com.dormevio.zhiyue.android.view.widget.VerticalScrollView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.draft.upload.ImagePickerGrid;
import app.feed.ui.RadiusPickerPopup;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.json.JsonParser;
import app.image.upload.BaseImageSelector;
import app.task.QueryTask;
import app.task.ServiceAccountTasks;
import app.ui.widget.PriceEditDialog;

import java.util.ArrayList;

/**
 * Fragment that hosts the service product form; it implements the switch listener so the free/paid
 * switch can swap the price row between a fixed marker and a user-entered price.
 */
@NBSInstrumented
public class ServiceProductEditFragment extends BasePersonCenterFragment implements VDHLayout.OnSwitchListener {
    /**
     * Image request codes shared with the two image grids. Because they are static, each
     * newInstance call overwrites them for every instance. initView reads them when it builds the
     * grids, so newInstance must run before the view is created. The title pick code keeps the int
     * default of 0 unless newInstance sets it.
     */
    public static int titlePickRequestCode;
    public static int titleCaptureRequestCode = 1;
    public static int detailPickRequestCode = 2;
    public static int detailCaptureRequestCode = 3;

    /**
     * The scroll view holds the whole form; initView hides the keyboard when a touch starts on it,
     * and the radius picker is anchored to it.
     */
    public VerticalScrollView scrollView;

    public RelativeLayout subtypeLayout;
    public TextView subtypeText;
    public EditText titleEdit;
    public EditText contentEdit;
    public LinearLayout titleImageHolder;
    public LinearLayout detailImageHolder;
    public LinearLayout titleImageLayout;
    public LinearLayout detailImageLayout;

    /**
     * The three way buttons share this group, and only its orientation is changed here, on narrow
     * screens.
     */
    public RadioGroup wayGroup;
    public RadioButton comeWayButton;
    public RadioButton goWayButton;
    public RadioButton bothWayButton;

    public RadioButton workTimeButton;
    public RadioButton unworkTimeButton;
    public RadioButton bothTimeButton;

    /**
     * A single time range row, with start and end labels, is moved between the three hole layouts
     * so it always sits under the checked time option.
     */
    public LinearLayout timeRangeLayout;
    public TextView startTimeText;
    public TextView endTimeText;
    public LinearLayout workTimeHole;
    public LinearLayout unworkTimeHole;
    public LinearLayout bothTimeHole;

    public RelativeLayout radiusLayout;
    public TextView radiusText;
    public TextView priceText;
    public TextView priceDescText;
    public RelativeLayout priceLayout;
    public RadiusPickerPopup districtPicker;

    public Button okButton;

    /**
     * Inline result layouts whose buttons repeat the dialog actions: service list, provider
     * editing and retry.
     */
    public LinearLayout postResultLayout;
    public LinearLayout postResultSuccessLayout;
    public LinearLayout postResultFailLayout;

    public ProgressBar progressBar;

    /**
     * Image grids for the title images and the detail images; both are built in initView and are
     * null before that, which onActivityResult checks for.
     */
    public ImagePickerGrid titleImageGrid;
    public ImagePickerGrid detailImageGrid;

    /**
     * provider is set only after the provider fetch in onViewCreated succeeds. product is non-null
     * only in edit mode, and submitProduct uses it to choose between update and create.
     */
    public ProviderMeta provider;
    public ProductMeta product;

    /**
     * categoryId and serviceRadius hold the ids behind the labels in subtypeText and radiusText.
     * validateInput rejects a blank value for either, and buildProductMeta parses serviceRadius as
     * a float, e.g. "3.0" becomes 3.0f.
     */
    public String categoryId;
    public String serviceRadius;

    public Button successLaterButton;
    public Button successEditProviderButton;
    public Button failRetryButton;

    /**
     * 免费切换控件
     */
    public VDHLayout switchLayout;
    public ImageView switchIcon;
    public TextView switchFaceText;
    public TextView switchSaleText;
    /**
     * faceDisableText takes the place of the price row while the free option is selected.
     */
    public TextView faceDisableText;

    // The request codes are static, so they apply to every instance of this fragment.
    public static ServiceProductEditFragment newInstance(int titlePick, int titleCapture, int detailPick, int detailCapture) {
        ServiceProductEditFragment fragment = new ServiceProductEditFragment();
        titlePickRequestCode = titlePick;
        titleCaptureRequestCode = titleCapture;
        detailPickRequestCode = detailPick;
        detailCaptureRequestCode = detailCapture;
        return fragment;
    }

    @Override
    public void onFreeSelected() {
        // In free mode priceText is hidden but set to "-1". validateInput therefore still sees a
        // non-blank price, and buildProductMeta sends -1.0. initData treats any negative price it
        // loads as free.
        switchIcon.setImageResource(R.drawable.icon_free);

        faceDisableText.setVisibility(View.VISIBLE);
        priceDescText.setVisibility(View.INVISIBLE);
        priceText.setVisibility(View.INVISIBLE);
        priceText.setText("-1");

        switchFaceText.setTextColor(getResources().getColor(R.color.iOS7_a__district));
        switchSaleText.setTextColor(getResources().getColor(R.color.iOS7_c__district));

        // Turning off clicks stops the price dialog from overwriting the -1 marker while free is
        // selected.
        priceLayout.setClickable(false);
    }

    @Override
    public void onSaleSelected() {
        // Paid mode brings the price row back in place of the free notice and swaps the highlight
        // colours of the two switch labels.
        switchIcon.setImageResource(R.drawable.icon_sale);
        faceDisableText.setVisibility(View.GONE);
        priceDescText.setVisibility(View.VISIBLE);
        priceText.setVisibility(View.VISIBLE);
        // Clearing the marker makes the user enter a real price, because validateInput rejects a
        // blank priceText.
        priceText.setText("");

        switchFaceText.setTextColor(getResources().getColor(R.color.iOS7_c__district));
        switchSaleText.setTextColor(getResources().getColor(R.color.iOS7_a__district));

        priceLayout.setClickable(true);
    }

    public TextView successHelpText;
    /**
     * telPublic is copied from the loaded product. landline comes from the result with request
     * code 4 and is passed as is by buildProductMeta, so it stays null if that result never
     * arrives.
     */
    public int telPublic;
    public String landline;

    /**
     * Full-screen dialog shown after a failed create or update; its retry button submits the
     * current form again.
     */
    public class PostFailureDialog extends Dialog {

        public PostFailureDialog(Context context) {
            super(context, R.style.normal_dialog);

            // The window is stretched to match the parent in both directions, so the dialog layout
            // covers the whole screen.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = View.inflate(context, R.layout.dialog_publish_service_failure, null);
            view.findViewById(R.id.tv_dpsf_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    resetPostState();
                    // The dialog's own button view is passed as the submitting view, so on the
                    // create path that view is locked during the request.
                    submitProduct(view);
                    PostFailureDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The close icon only dismisses; the form keeps its contents so the user can edit and
            // press OK again.
            view.findViewById(R.id.iv_dpsf).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PostFailureDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            setContentView(view);
            // Only the two buttons close the dialog; touches outside it are ignored.
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Full-screen dialog shown after a product is created. showPostSuccess fills descText with the
     * rivals count before showing it.
     */
    public class PostSuccessDialog extends Dialog {
        public TextView descText;
        public TextView titleText;

        public PostSuccessDialog(Context context) {
            super(context, R.style.normal_dialog);

            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            View view = View.inflate(context, R.layout.dialog_publish_service_success, null);
            // The left button and the close icon both lead to openServiceList, which also finishes
            // this activity.
            view.findViewById(R.id.bt_dpss_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    openServiceList();
                    PostSuccessDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.iv_dpss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openServiceList();
                    PostSuccessDialog.this.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            view.findViewById(R.id.bt_dpss_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The activity may already be gone when the button is tapped; in that case
                    // nothing is started and the dialog stays open.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        VipInfoActivityV2.start(getActivity());
                        PostSuccessDialog.this.dismiss();
                        getActivity().finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            setCanceledOnTouchOutside(false);
            setContentView(view);

            // The text views are looked up after setContentView, so getDescText can hand descText
            // to showPostSuccess.
            descText = (TextView) view.findViewById(R.id.tv_dpss_desc);
            titleText = (TextView) view.findViewById(R.id.tv_dpss_title);
        }

        public TextView getDescText() {
            return descText;
        }
    }

    /**
     * Binds every widget from the inflated layout and attaches all listeners. It also builds the
     * two image grids from the static request codes. onViewCreated calls it once, before any data
     * is loaded, so initData can assume every field here is set.
     */
    public final void initView(View view) {

        // The progress bar belongs to the hosting activity's header, not to this fragment's
        // layout, so it is found through getActivity().
        progressBar = (ProgressBar) getActivity().findViewById(R.id.header_progress);
        subtypeLayout = (RelativeLayout) view.findViewById(R.id.rl_laspe_service_subtype);
        subtypeText = (TextView) view.findViewById(R.id.tv_laspe_service_subtype);
        titleEdit = (EditText) view
                .findViewById(R.id.et_laspe_title);
        titleImageHolder = (LinearLayout) view.findViewById(R.id.ll_laspe_title_image_holder);
        contentEdit = (EditText) view
                .findViewById(R.id.et_laspe_content);
        detailImageHolder = (LinearLayout) view.findViewById(R.id.ll_lasp_detail_image_holder);
        titleImageLayout = (LinearLayout) view.findViewById(R.id.ll_laspe_title_image);
        detailImageLayout = (LinearLayout) view.findViewById(R.id.ll_laspe_detail_image);

        wayGroup = (RadioGroup) view.findViewById(R.id.rg_laspe_way);
        comeWayButton = (RadioButton) view.findViewById(R.id.rb_laspe_way_come);
        goWayButton = (RadioButton) view.findViewById(R.id.rb_laspe_way_go);
        bothWayButton = (RadioButton) view.findViewById(R.id.rb_laspe_way_both);
        workTimeButton = (RadioButton) view.findViewById(R.id.rb_laspe_time_work);
        timeRangeLayout = (LinearLayout) view.findViewById(R.id.ll_laspe_time_range);
        startTimeText = (TextView) view.findViewById(R.id.tv_laspe_starttime);
        endTimeText = (TextView) view.findViewById(R.id.tv_laspe_endtime);
        unworkTimeButton = (RadioButton) view.findViewById(R.id.rb_laspe_time_unwork);
        bothTimeButton = (RadioButton) view.findViewById(R.id.rb_laspe_time_both);
        workTimeHole = (LinearLayout) view.findViewById(R.id.ll_laspe_time_work_hole);
        unworkTimeHole = (LinearLayout) view.findViewById(R.id.ll_laspe_time_unwork_hole);
        bothTimeHole = (LinearLayout) view.findViewById(R.id.ll_laspe_time_both_hole);
        radiusLayout = (RelativeLayout) view.findViewById(R.id.rl_laspe_service_radius);
        radiusText = (TextView) view.findViewById(R.id.tv_laspe_service_radius);
        priceText = (TextView) view.findViewById(R.id.tv_laspe_service_price);
        priceDescText = (TextView) view.findViewById(R.id.tv_flspe_price_desc);
        priceLayout = (RelativeLayout) view.findViewById(R.id.rl_laspe_service_price);
        okButton = (Button) view.findViewById(R.id.b_laspe_ok);

        postResultLayout = (LinearLayout) view.findViewById(R.id.ll_laspe_post_result);
        postResultSuccessLayout = (LinearLayout) view.findViewById(R.id.ll_laspe_post_result_success);
        postResultFailLayout = (LinearLayout) view.findViewById(R.id.ll_laspe_post_result_fail);
        scrollView = (VerticalScrollView) view.findViewById(R.id.vsv_laspe_container);
        successHelpText = (TextView) view.findViewById(R.id.tv_laspe_success_help);
        successLaterButton = (Button) view.findViewById(R.id.b_laspe_success_later);
        successEditProviderButton = (Button) view.findViewById(R.id.b_laspe_success_edit_provider);
        failRetryButton = (Button) view.findViewById(R.id.b_laspe_fail_retry);

         /*
         * 免费切换控件
         */
        switchIcon = (ImageView) view.findViewById(R.id.iv_flspe_switch_icon);
        switchFaceText = (TextView) view.findViewById(R.id.tv_flspe_switch_face);
        switchSaleText = (TextView) view.findViewById(R.id.tv_flspe_switch_sale);
        faceDisableText = (TextView) view.findViewById(R.id.tv_flspe_face_disable);
        switchLayout = (VDHLayout) view.findViewById(R.id.vl_flspe_switch);
        // The switch reports its changes to onFreeSelected and onSaleSelected on this fragment.
        switchLayout.setOnSwitchListener(this);

        // Hides the soft keyboard as soon as a touch starts on the form. Returning false lets the
        // scroll view still handle the gesture.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewUtils.setSoftInputHidden(v, getContext(), true);
                }
                return false;
            }
        });

        subtypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Request code 6 is matched in onActivityResult, which stores the chosen category
                // id and shows its name.
                ServiceSelectCategoryActivity.startForResult(ServiceProductEditFragment.this,
                        6, SubjectTypeFragment.MODE_PICK);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ImageRequestManager imageRequestManager = ZhiyueApplication.getInstance().getImageRequestManager();
        // Each grid gets its own pick and capture codes; onActivityResult uses them to send each
        // result to the right grid.
        titleImageGrid = new ImagePickerGrid((ZhiyueActivity) getActivity(), ZhiyueApplication.getInstance().getDeviceInfo(),
                imageRequestManager, titleImageHolder, view.findViewById(R.id.iv_laspe_title_image), titlePickRequestCode, titleCaptureRequestCode, false, 3, 500, 500,
                new BaseImageSelector.SelectionListener() {
                    @Override
                    public void onCountChanged(int maxCount, int currentCount) {
                        // Shows a toast once the selection count reaches the grid's maximum.
                        if (currentCount >= maxCount) {
                            ToastUtils2.showResource(getActivity(), R.string.images_reach_limit);
                        }
                    }
                });

        // The detail grid shares the image request manager with the title grid but keeps its own
        // holder, codes and limit.
        detailImageGrid = new ImagePickerGrid((ZhiyueActivity) getActivity(), ZhiyueApplication.getInstance().getDeviceInfo(),
                imageRequestManager, detailImageHolder, view.findViewById(R.id.iv_laspe_detail_image), detailPickRequestCode, detailCaptureRequestCode, false, 12,
                new BaseImageSelector.SelectionListener() {
                    @Override
                    public void onCountChanged(int maxCount, int currentCount) {
                        if (currentCount >= maxCount) {
                            ToastUtils2.showResource(getActivity(), R.string.images_reach_limit);
                        }
                    }
                });

        // On screens narrower than 640 pixels, the three way options are stacked vertically.
        if (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels < 640) {
            wayGroup.setOrientation(LinearLayout.VERTICAL);
        }

        districtPicker = new RadiusPickerPopup(getActivity(),
                view.findViewById(R.id.vsv_laspe_container));
        // The picker reports an IdNameMeta: its name is shown in radiusText and its id is kept in
        // serviceRadius for submission.
        districtPicker.setListener(new RadiusPickerPopup.RadiusSelectListener() {
            @Override
            public void onRadiusSelected(IdNameMeta idNameMeta) {
                radiusText.setText(idNameMeta.getName());
                serviceRadius = idNameMeta.getId();
            }
        });
        radiusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                districtPicker.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The OK button passes itself as the submitting view, so the create path locks it during
        // the request.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                submitProduct(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The three time options are kept exclusive by these listeners. Checking one unchecks the
        // other two and moves the shared time range row under it. Unchecking triggers no action.
        workTimeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    unworkTimeButton.setChecked(false);
                    bothTimeButton.setChecked(false);
                    attachTimeRange(workTimeHole);
                }
            }

        });
        unworkTimeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    workTimeButton.setChecked(false);
                    bothTimeButton.setChecked(false);
                    attachTimeRange(unworkTimeHole);
                }
            }
        });
        bothTimeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    workTimeButton.setChecked(false);
                    unworkTimeButton.setChecked(false);
                    attachTimeRange(bothTimeHole);
                }
            }
        });

        startTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                // The picker opens at the time already shown, read from "HH:mm", e.g. "09:30"
                // gives 9 and 30. An empty label gives 8:00. If parsing fails partway, the parts
                // read before the failure are kept, e.g. "9" keeps hour 9 and minute 0.
                String time = startTimeText.getText().toString();
                int hour = 8;
                int minute = 0;
                if (StringUtils.hasText(time)) {
                    try {
                        String[] parts = time.split(":");
                        hour = Integer.parseInt(parts[0]);
                        minute = Integer.parseInt(parts[1]);
                    } catch (Exception e) {
                    }
                }
                new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                                  int minuteOfHour) {
                                // Each part is padded to two digits, e.g. 7 and 5 become "07:05",
                                // the same form the parser above reads back.
                                String hour = Integer.toString(hourOfDay);
                                String minute = Integer.toString(minuteOfHour);
                                hour = hourOfDay < 10 ? "0" + hour : hour;
                                minute = minuteOfHour < 10 ? "0" + minute : minute;
                                startTimeText.setText(hour + ":" + minute);
                            }
                        }, hour, minute, true).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        endTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                // Uses the same parsing, defaults and fallback as the start time, applied to the
                // end label.
                String time = endTimeText.getText().toString();
                int hour = 8;
                int minute = 0;
                if (StringUtils.hasText(time)) {
                    try {
                        String[] parts = time.split(":");
                        hour = Integer.parseInt(parts[0]);
                        minute = Integer.parseInt(parts[1]);
                    } catch (Exception e) {
                    }
                }
                new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay,
                                                  int minuteOfHour) {
                                // Uses the same zero padding as the start time, e.g. 18 and 0
                                // become "18:00".
                                String hour = Integer.toString(hourOfDay);
                                String minute = Integer.toString(minuteOfHour);
                                hour = hourOfDay < 10 ? "0" + hour : hour;
                                minute = minuteOfHour < 10 ? "0" + minute : minute;
                                endTimeText.setText(hour + ":" + minute);
                            }
                        }, hour, minute, true).show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ZhiyueApplication.getInstance().getZhiyueModel().getUser();

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The confirmed price is written back as text formatted by formatTwoDecimals.
                // buildProductMeta later parses that text with Double.parseDouble.
                new PriceEditDialog(getActivity(), getActivity().getLayoutInflater(), new PriceEditDialog.PriceConfirmListener() {
                    @Override
                    public void onPriceConfirmed(double price) {
                        priceText.setText(StringUtils.formatTwoDecimals(price));
                    }
                }).showDialog(0.0F);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The inline result buttons act like the dialogs: open the service list, open provider
        // info, or reset and submit again.
        successLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                openServiceList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        successEditProviderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VipInfoActivityV2.start(getActivity());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        failRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                resetPostState();
                submitProduct(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // Moves the time range row under the selected time option.
    public final void attachTimeRange(ViewGroup hole) {
        // All three holes are emptied first because an Android view can have only one parent;
        // adding timeRangeLayout while it still sits in another hole would throw.
        workTimeHole.removeAllViews();
        unworkTimeHole.removeAllViews();
        bothTimeHole.removeAllViews();
        hole.addView(timeRangeLayout);
    }

    /**
     * Fetches the current provider, opens the service list with it and clears the form. The
     * activity is finished whether or not the fetch succeeds; on failure a load-fail toast is
     * shown first.
     */
    public final void openServiceList() {
        new ServiceAccountTasks(ZhiyueApplication.getInstance()).getProvider2(new QueryTask.QueryCallback<ProviderRespMeta>() {
            @Override
            public void handle(Exception e, ProviderRespMeta providerRespMeta, int statusCode) {
                // The callback can arrive after the user has left, so it returns before touching
                // views or the activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                if (providerRespMeta != null && providerRespMeta.getData() != null) {
                    // The list is started before the form is reset and the activity finished, so
                    // it receives the fetched provider data.
                    ServiceListActivity.start(getActivity(), providerRespMeta.getData(), true);
                    resetPostState();
                    resetForm();
                } else {
                    ToastUtils2.showCenteredText(getActivity(), getString(R.string.load_fail));
                }

                getActivity().finish();
            }

            @Override
            public void onBegin() {
                // onBegin shows the header progress bar; handle hides it again on every path that
                // reaches the views.
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Checks the form in screen order and stops at the first gap, showing one toast for it. When
     * it returns true, buildProductMeta can parse serviceRadius and priceText without meeting
     * blank text.
     */
    public final boolean validateInput() {
        if (StringUtils.isBlank(categoryId)) {
            ToastUtils2.showResource(getActivity(), R.string.category_invalid);
            return false;
        }

        if (StringUtils.isBlank(titleEdit.getText().toString())) {
            ToastUtils2.showResource(getActivity(), R.string.title_invalid);
            return false;
        }

        // At least one title image is required; detail images are optional.
        if (titleImageGrid.isEmpty()) {
            ToastUtils2.showResource(getActivity(), R.string.title_image_invalid);
            return false;
        }

        if (StringUtils.isBlank(contentEdit.getText().toString())) {
            ToastUtils2.showResource(getActivity(), R.string.description_invalid);
            return false;
        }

        // A way option and a time option must each be checked; nothing else about them is checked
        // here.
        if (!comeWayButton.isChecked() && !goWayButton.isChecked() && !bothWayButton.isChecked()) {
            ToastUtils2.showResource(getActivity(), R.string.way_invalid);
            return false;
        }

        if (!workTimeButton.isChecked() && !unworkTimeButton.isChecked() && !bothTimeButton.isChecked()) {
            ToastUtils2.showResource(getActivity(), R.string.time_invalid);
            return false;
        }

        if (StringUtils.isBlank(serviceRadius)) {
            ToastUtils2.showResource(getActivity(), R.string.radius_invalid);
            return false;
        }
        // In free mode priceText holds "-1", so this check passes without the user entering a
        // price.
        if (StringUtils.isBlank(priceText.getText().toString())) {
            ToastUtils2.showResource(getActivity(), R.string.price_invalid);
            return false;
        }

        return true;
    }

    public final void resetPostState() {
    }

    /**
     * Returns the form to its defaults for the next product: empty fields and images, the go way,
     * the both-time option, and 09:00 to 18:00. Checking bothTimeButton also fires its listener,
     * which moves the time range row under the both hole.
     */
    public final void resetForm() {
        categoryId = "";
        subtypeText.setText("");
        titleEdit.setText("");
        // Clearing the grids does not clear product, so a form reset after an edit still submits
        // as an update.
        titleImageGrid.clearImages(false);
        contentEdit.setText("");
        detailImageGrid.clearImages(false);
        goWayButton.setChecked(true);
        bothTimeButton.setChecked(true);
        startTimeText.setText("09:00");
        endTimeText.setText("18:00");
        serviceRadius = "";
        radiusText.setText("");
        priceText.setText("");
    }

    /**
     * Maps the way choice to its server code: come gives 2, go gives 1, and anything else,
     * including the both option, gives 3. initData decodes the same values in reverse.
     */
    public final int getComeToProviderValue() {
        if (comeWayButton.isChecked()) {
            return 2;
        }

        if (goWayButton.isChecked()) {
            return 1;
        }

        return 3;
    }

    /**
     * Maps the time choice to the ProductMeta constants, falling back to SERVICE_IN_ALL_DAY when
     * neither the work nor the unwork option is checked.
     */
    public final int getServiceTimeValue() {
        if (workTimeButton.isChecked()) {
            return ProductMeta.SERVICE_IN_WORK_DAY;
        }

        if (unworkTimeButton.isChecked()) {
            return ProductMeta.SERVICE_IN_WEEKEND_DAY;
        }

        return ProductMeta.SERVICE_IN_ALL_DAY;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image results go to the grid that matches the request code. Fixed code 4 gives the
        // landline, code 6 gives the category, and code 5 is accepted without any action.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == titleCaptureRequestCode || requestCode == titlePickRequestCode) {
            // The grid is null until initView runs, so a result that arrives earlier is dropped.
            if (titleImageGrid == null) {
                return;
            }

            // A successful capture clears the grid before the grid handles the result, so the
            // captured photo replaces the earlier images. A pick result keeps them.
            if (requestCode == titleCaptureRequestCode && resultCode == Activity.RESULT_OK) {
                titleImageGrid.clearImages(false);
            }

            // Grid results return right after this step, so they never reach the fixed-code checks
            // below.
            titleImageGrid.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // The detail grid follows the same rules as the title grid: it may be null early, and a
        // successful capture replaces its images.
        if (requestCode == detailCaptureRequestCode || requestCode == detailPickRequestCode) {

            if (detailImageGrid == null) {
                return;
            }

            if (requestCode == detailCaptureRequestCode && resultCode == Activity.RESULT_OK) {
                detailImageGrid.clearImages(false);
            }

            detailImageGrid.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == 4 && resultCode == Activity.RESULT_OK) { //手机号码选择成功
            // Only the landline string is kept from this result.
            landline = data.getStringExtra(ServiceProductEditChangePhoneActivity.I);
            data.getIntExtra("tel_public", 0);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // nothing to do for this result
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) { //选择服务分类
            // The category picker returns an id and a display name; validateInput and
            // buildProductMeta use only the id.
            String selectedCategoryId = data.getStringExtra(SubjectTypeFragment.EXTRA_CATEGORY_ID);
            categoryId = selectedCategoryId;
            subtypeText.setText(data.getStringExtra(SubjectTypeFragment.EXTRA_CATEGORY_NAME));
            onCategorySelected();
        }
    }

    public final void onCategorySelected() {

    }

    /**
     * Runs only after the provider has loaded. If the arguments hold product JSON, it enters edit
     * mode: it parses the JSON, fetches the full product by id and fills every field. Otherwise it
     * applies only the category passed by the caller.
     */
    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        String productString = bundle.getString(ServiceProductEditActivity.EXTRA_PRODUCT);
        if (StringUtils.hasText(productString)) {
            try {
                // A parse failure leaves product null, and the check below reports that as a data
                // format error.
                product = JsonParser.parseObjectDefault(productString, ProductMeta.class);
            } catch (Exception e) {
            }
            if (product == null) {
                ToastUtils2.showResource(getActivity(), R.string.error_data_format);
                return;
            }

            // The parsed object supplies only the id; the fetched copy replaces product once the
            // request succeeds.
            new ServiceAccountTasks(ZhiyueApplication.getInstance()).getProduct2(product.getProduct_id(), new QueryTask.QueryCallback<ProductRespMeta>() {
                @Override
                public void onBegin() {
                    // The submit button stays hidden while the product loads and is shown again
                    // only when the provider details are also in place.
                    okButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void handle(Exception e, ProductRespMeta productRespMeta, int statusCode) {
                    // The progress bar is hidden before the error checks, so it never stays
                    // visible after a failed load.
                    progressBar.setVisibility(View.INVISIBLE);
                    if (e != null) {
                        ToastUtils2.showCenteredText(getActivity(), getString(R.string.get_fail) + e.getMessage());
                        return;
                    }

                    // A non-zero code or missing data counts as failure, even when no exception
                    // was raised.
                    if (productRespMeta != null && productRespMeta.getCode() == 0 && productRespMeta.getData() != null) {
                        product = productRespMeta.getData();

                        // Only the first category is shown, as "parent(name)", e.g. parent "Home"
                        // and name "Cleaning" give "Home(Cleaning)". Its id becomes categoryId.
                        if (product.getProduct_categories() != null && product.getProduct_categories().size() > 0) {
                            ProductCategoryMeta productCategoryMeta = product.getProduct_categories().get(0);
                            if (productCategoryMeta != null) {
                                String subject = productCategoryMeta.getParent_name() + "(" + productCategoryMeta.getName() + ")";
                                categoryId = productCategoryMeta.getCategory_id();
                                subtypeText.setText(subject);
                            }
                        }
                        telPublic = product.getTel_public();
                        titleEdit.setText(product.getTitle());
                        // Images are cleared before the stored paths are added, so loading the
                        // product again does not duplicate them.
                        if (titleImageGrid != null && product.getProduct_images() != null) {
                            titleImageGrid.clearImages(false);
                            for (ImageStruct imageStruct : product.getProduct_images()) {
                                titleImageGrid.addImagePath(imageStruct.getImage());
                            }
                        }

                        contentEdit.setText(product.getDescription());
                        if (detailImageGrid != null && product.getDescription_images() != null) {
                            detailImageGrid.clearImages(false);
                            for (ImageStruct imageStruct : product.getDescription_images()) {
                                detailImageGrid.addImagePath(imageStruct.getImage());
                            }
                        }

                        // The stored times are shown as they are and are sent back unchanged
                        // unless the user picks new ones.
                        startTimeText.setText(product.getService_time_from());
                        endTimeText.setText(product.getService_time_to());
                        // Any time type other than work or weekend selects the both option,
                        // matching the fallback in getServiceTimeValue.
                        if (product.getService_time_type() == ProductMeta.SERVICE_IN_WORK_DAY) {
                            workTimeButton.setChecked(true);
                        } else if (product.getService_time_type() == ProductMeta.SERVICE_IN_WEEKEND_DAY) {
                            unworkTimeButton.setChecked(true);
                        } else {
                            bothTimeButton.setChecked(true);
                        }

                        // Decodes the way code written by getComeToProviderValue: 2 is come, 1 is
                        // go, and any other value is both.
                        if (product.getCome_to_provider() == 2) {
                            comeWayButton.setChecked(true);
                        } else if (product.getCome_to_provider() == 1) {
                            goWayButton.setChecked(true);
                        } else {
                            bothWayButton.setChecked(true);
                        }

                        // A radius at or below SERVICE_RADIUS_NO_LIMIT shows the no-limit label.
                        // Otherwise the float and unit are shown, e.g. 3.0 shows "3.0 " followed
                        // by the kilometre string.
                        if (product.getService_radius() <= ProductMeta.SERVICE_RADIUS_NO_LIMIT) {
                            radiusText.setText(getString(R.string.service_no_limit));
                        } else {
                            String radius = Float.toString(product.getService_radius()) + " " + getString(R.string.kilometre);
                            radiusText.setText(radius);
                        }
                        // serviceRadius always keeps the float text, so an unchanged form resends
                        // the same radius.
                        serviceRadius = Float.toString(product.getService_radius());

                        String price;
                        // A negative price marks a free product, as written by onFreeSelected; the
                        // switch is set to free instead of the number being shown.
                        if (product.getPrice() < 0.0) {   //免费
                            switchLayout.setSaleSelected(false);
                        } else {
                            price = StringUtils.formatTwoDecimals(product.getPrice());
                            priceText.setText(price);
                        }

                        // The submit button appears only when the provider has at least one detail
                        // entry; otherwise a fetch-fail toast is shown and the button stays
                        // hidden.
                        if (provider != null && provider.getDetail() != null && provider.getDetail().size() > 0) {
                            ProviderDetailMeta detail = provider.getDetail().get(0);

                            okButton.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils2.showCenteredText(getActivity(), getString(R.string.get_fail));
                        }

                    } else {
                        ToastUtils2.showCenteredText(getActivity(), getString(R.string.get_fail) + ":" + productRespMeta.getCode());
                    }
                }
            });
        } else {
            // Create mode: the caller may preselect a category by passing its id and name.
            categoryId = bundle.getString(ServiceProductEditActivity.EXTRA_CATEGORY_ID);
            subtypeText.setText(bundle.getString(ServiceProductEditActivity.EXTRA_CATEGORY_NAME));
            onCategorySelected();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ServiceProductEditFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.ServiceProductEditFragment", container);
        // Inflates the form layout with no parent, between instrumentation begin and end hooks.
        View view = inflater.inflate(
                R.layout.fragment_layout_service_product_edit, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(ServiceProductEditFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.ServiceProductEditFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the image views in both image areas and empties the grids, so no images are
        // held once the view is gone.
        ImageWorker.recycleViewTree(titleImageLayout);
        if (titleImageGrid != null) {
            titleImageGrid.clearImages(false);
        }

        ImageWorker.recycleViewTree(detailImageLayout);
        if (detailImageGrid != null) {
            detailImageGrid.clearImages(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Widgets are wired first, because every callback below relies on the fields initView
        // sets.
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // initData is called only from the success branch, so if the provider fetch fails, no
        // product or category is loaded and only a toast is shown.
        new ServiceAccountTasks(ZhiyueApplication.getInstance()).getProvider2(new QueryTask.QueryCallback<ProviderRespMeta>() {
            @Override
            public void handle(Exception e, ProviderRespMeta providerRespMeta, int statusCode) {
                progressBar.setVisibility(View.INVISIBLE);
                // The OK button is shown again on every path; on success initData may hide it
                // again while a product loads.
                okButton.setVisibility(View.VISIBLE);
                if (e != null) {
                    ToastUtils2.showCenteredText(getActivity(), getString(R.string.get_fail) + e.getMessage());
                    return;
                }

                if (providerRespMeta != null && providerRespMeta.getCode() == 0 && providerRespMeta.getData() != null) {
                    provider = providerRespMeta.getData();
                    initData();
                } else {
                    ToastUtils2.showCenteredText(getActivity(), getString(R.string.get_fail) + ":" + providerRespMeta.getCode());
                }
            }

            @Override
            public void onBegin() {
                okButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Validates the form, builds the ProductMeta, then creates a new product or updates the loaded
     * one. The current images of both grids are sent with it.
     */
    public void submitProduct(final View view) {
        if (!validateInput()) {
            return;
        }

        // In edit mode this fills the loaded product in place before it is sent.
        ProductMeta productMeta = buildProductMeta();
        if (product == null) {
            new ServiceAccountTasks(ZhiyueApplication.getInstance()).createProduct(productMeta,
                    titleImageGrid.getImages(), detailImageGrid.getImages(), new QueryTask.QueryCallback<CreateProductRespMeta>() {
                        @Override
                        public void onBegin() {
                            // The tapped view and the OK button are both locked during the
                            // request, and handle unlocks them again before checking the result.
                            view.setClickable(false);
                            progressBar.setVisibility(View.VISIBLE);
                            okButton.setClickable(false);
                        }

                        @Override
                        public void handle(Exception e, CreateProductRespMeta createProductRespMeta, int statusCode) {
                            view.setClickable(true);
                            progressBar.setVisibility(View.INVISIBLE);
                            okButton.setClickable(true);
                            // An exception shows its message in a toast and then opens the failure
                            // dialog for a retry.
                            if (e != null) {
                                String message = getString(R.string.action_fail) + e.getMessage();
                                ToastUtils2.showCenteredText(getActivity(), message);
                                showPostFailure();
                                return;
                            }

                            if (createProductRespMeta != null && createProductRespMeta.getCode() == 0) {
                                // rivals stays 0 when the response has no data; showPostSuccess
                                // puts the value into its text.
                                int rivals = 0;
                                if (createProductRespMeta.getData() != null) {
                                    rivals = createProductRespMeta.getData().getRivals_num();
                                }
                                showPostSuccess(rivals);
                                return;
                            } else {
                                // A non-zero code is appended to the failure toast before the
                                // failure dialog opens.
                                String message = getString(R.string.action_fail) + ":" + createProductRespMeta.getCode();
                                ToastUtils2.showCenteredText(getActivity(), message);
                                showPostFailure();
                            }
                        }
                    });
        } else {
            // The update path locks only the OK button. On success it finishes the activity with
            // RESULT_OK for its caller.
            new ServiceAccountTasks(ZhiyueApplication.getInstance()).updateProduct(product.getProduct_id(), productMeta,
                    titleImageGrid.getImages(), detailImageGrid.getImages(), new QueryTask.QueryCallback<ActionMessage>() {
                        @Override
                        public void onBegin() {
                            progressBar.setVisibility(View.VISIBLE);
                            okButton.setClickable(false);
                        }

                        @Override
                        public void handle(Exception e, ActionMessage param, int statusCode) {
                            progressBar.setVisibility(View.INVISIBLE);
                            okButton.setClickable(true);
                            if (e != null) {
                                String message = getString(R.string.action_fail) + e.getMessage();
                                ToastUtils2.showCenteredText(getActivity(), message);
                                showPostFailure();
                                return;
                            }

                            if (param != null && param.getCode() == 0) {
                                ToastUtils2.showResource(getActivity(), R.string.action_success);
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else if (param == null) {
                                String message = getString(R.string.action_fail);
                                ToastUtils2.showCenteredText(getActivity(), message);
                                showPostFailure();
                            } else {
                                String message = getString(R.string.action_fail) + ":" + param.getCode();
                                ToastUtils2.showCenteredText(getActivity(), message);
                                showPostFailure();
                            }
                        }
                    });
        }
    }

    /**
     * Both dialog helpers do nothing when the activity is gone or finishing, because a dialog
     * needs a live window to attach to.
     */
    public final void showPostFailure() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        new PostFailureDialog(getActivity()).show();
    }

    public final void showPostSuccess(int rivals) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        PostSuccessDialog postSuccessDialog = new PostSuccessDialog(getActivity());
        // The rivals count is passed as a string into the resource's format pattern, and the
        // result is rendered as HTML.
        postSuccessDialog.getDescText().setText(Html.fromHtml(String.format(getString(R.string.service_post_success_help), "" + rivals)));
        postSuccessDialog.show();
    }

    /**
     * In edit mode the loaded product object is filled in place, so fields not set here, such as
     * its id, keep their fetched values. In create mode a new ProductMeta is used. validateInput
     * must pass first, or the parses below can fail on blank text.
     */
    public final ProductMeta buildProductMeta() {
        ProductMeta productMeta = product;
        if (productMeta == null) {
            productMeta = new ProductMeta();
        }

        productMeta.setProduct_type("service");

        // The form holds one category, so each build makes a new single-item list from categoryId.
        ProductCategoryMeta productCategoryMeta = new ProductCategoryMeta();
        productCategoryMeta.setCategory_id(categoryId);
        ArrayList<ProductCategoryMeta> productCategoryMetas = new ArrayList<>();
        productCategoryMetas.add(productCategoryMeta);
        productMeta.setProduct_categories(productCategoryMetas);

        productMeta.setApp_id(ZhiyueApplication.getInstance().getAppId());
        productMeta.setTitle(titleEdit.getText().toString());
        productMeta.setDescription(contentEdit.getText().toString());
        productMeta.setCome_to_provider(getComeToProviderValue());
        productMeta.setService_time_type(getServiceTimeValue());
        productMeta.setService_time_from(startTimeText.getText().toString());
        productMeta.setService_time_to(endTimeText.getText().toString());
        // The radius comes from the picker id or the loaded float text. The price is the formatted
        // number, or "-1" for a free product.
        productMeta.setService_radius(Float.parseFloat(serviceRadius));
        productMeta.setLandline(landline);
        productMeta.setPrice(Double.parseDouble(priceText.getText().toString()));
        return productMeta;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the superclass call in instrumentation hooks keyed by the
        // class name; the form logic does not use them.
        NBSTraceEngine.startTracingInFragment(ServiceProductEditFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(ServiceProductEditFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ServiceProductEditFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ServiceProductEditFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.ServiceProductEditFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ServiceProductEditFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.ServiceProductEditFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(ServiceProductEditFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.ServiceProductEditFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ServiceProductEditFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.ServiceProductEditFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported to the instrumentation session before the superclass
        // handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ServiceProductEditFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
