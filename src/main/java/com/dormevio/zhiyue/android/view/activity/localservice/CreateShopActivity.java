/*
 * Lets a merchant create a shop or edit an existing one, entering name, phone, map address,
 * service areas and opening hours. initContent reads an optional OrderItemMeta from the intent;
 * when one is present, fillOriginalData pre-fills the form and restoreTimeSelection positions the
 * four hour and minute wheels. The address and area pickers are started for result, and
 * onActivityResult writes their answers into the shared fields address, lat, lng, coverageIds and
 * coverageNames. submitForm validates the form, then submitNewItem or submitUpdateItem calls
 * submitShop inside a QueryTask, and on success finishWithResult hands the saved item back to the
 * caller as JSON.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderAreaBvo;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.selectApp.AppListAndRegionMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.weigan.loopview.LoopView;

import app.api.request.ApiUrls;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewTouchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener: one onClick switch serves every form control except the
 * agreement link, which has its own listener.
 */
@NBSInstrumented
public class CreateShopActivity extends ZhiyueSlideActivity implements View.OnClickListener {


    public FrameLayout backButton; // 左侧返回键

    public TextView headerTitle; // 中间标题

    public TextView postButton; // 发布按钮

    /**
     * Application-wide model fetched in initContent; the submit tasks reach it through the static
     * getModel.
     */
    public ZhiyueModel model;

    /**
     * Opens the form empty for creating a shop; the outcome reaches the caller's onActivityResult
     * under requestCode.
     */
    public static void startActivityForResult(Activity act, int requestCode) {
        Intent intent = new Intent(act, CreateShopActivity.class);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the form for editing: itemMeta travels as the serializable extra "param_item_meta",
     * which initContent reads back, and submitForm updates instead of creating when it carries an
     * item id.
     */
    public static void startActivityForResult(Activity act, int requestCode, OrderItemMeta itemMeta) {
        Intent intent = new Intent(act, CreateShopActivity.class);
        intent.putExtra("param_item_meta", itemMeta);
        act.startActivityForResult(intent, requestCode);
    }

    public OrderItemMeta itemMeta; // 如果是编辑，即不为null

    public EditText storeNameEdit;
    public EditText telephoneEdit;

    public RelativeLayout timePopup; //弹出选择营业时间
    public CheckBox allDayCheckBox; //选择全天
    public TextView selectTimeConfirm;
    public LoopView startHourLoop;
    public LoopView startMinuteLoop;
    public LoopView endHourLoop;
    public LoopView endMinuteLoop;

    public LinearLayout addressLayout; //门店地址
    public TextView addressText;

    public LinearLayout coverageLayout; //服务区域
    public TextView coverageText;

    public LinearLayout serviceTimeLayout; //营业时间
    public TextView serviceTimeText;

    public CheckBox agreementCheckBox; //协议勾选
    public TextView agreementView; //协议查看

    /**
     * Store location, set from itemMeta in edit mode or from the map picker; lat and lng are kept
     * as strings and passed unchanged to submitShop.
     */
    public String address;
    public String lat;
    public String lng;

    /**
     * Comma-joined area ids sent on submit and handed to the area list as its current selection;
     * coverageNames is the matching "、"-joined text shown in coverageText.
     */
    public String coverageIds;
    public String coverageNames;

    /**
     * Stored as hour and minute joined by ':'; the all-day choice stores "00:00" and "24:00".
     */
    public String openTime; //营业时间
    public String closeTime; //休息时间

    /**
     * Zero-padded labels whose index equals their value, for example position 9 holds "09", so
     * restoreTimeSelection can use parsed hours and minutes directly as wheel positions.
     */
    public List<String> hoursItems = new ArrayList<>();
    public List<String> minuteItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and the create-end mark is set after it, so the
        // measurement spans the whole base-class creation.
        NBSTraceEngine.startTracing(CreateShopActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initContent(Bundle instanceState) {
        super.initContent(instanceState);
        setContentView(R.layout.activity_create_store);
        setSlideEnabled(true);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        // Null when the activity was started through the overload without itemMeta, which leaves
        // the screen in create mode.
        itemMeta = (OrderItemMeta) getIntent().getSerializableExtra("param_item_meta");
        initView();
    }

    public final void initView() {
        backButton = (FrameLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        headerTitle = (TextView) findViewById(R.id.header_title);

        postButton = (TextView) findViewById(R.id.acs_tv_post);
        postButton.setOnClickListener(this);

        storeNameEdit = (EditText) findViewById(R.id.acs_et_store_name);
        telephoneEdit = (EditText) findViewById(R.id.acs_et_store_telephone);

        addressLayout = (LinearLayout) findViewById(R.id.acs_ll_store_address);
        addressLayout.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.acs_tv_store_address);

        coverageLayout = (LinearLayout) findViewById(R.id.acs_ll_store_coverage);
        coverageLayout.setOnClickListener(this);
        coverageText = (TextView) findViewById(R.id.acs_tv_store_coverage);

        serviceTimeLayout = (LinearLayout) findViewById(R.id.acs_ll_store_service_time);
        serviceTimeLayout.setOnClickListener(this);
        serviceTimeText = (TextView) findViewById(R.id.acs_tv_store_service_time);

        agreementCheckBox = (CheckBox) findViewById(R.id.acs_rb_store_agreement);
        // Enlarges the agreement checkbox's touch area by 10 on each side.
        ViewTouchUtils.expandTouchArea(agreementCheckBox, 10,10,10,10);
        agreementView = (TextView) findViewById(R.id.acs_tv_store_agreement);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the agreement page in a browser activity with an empty title; ticking
                // agreementCheckBox is still left to the user.
                SimpleBorwser.startBrowserWithFileAccess(getActivity(), "", ApiUrls.shopAgreementUrl, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        timePopup = (RelativeLayout) findViewById(R.id.acs_rl_store_select_time_popup);
        allDayCheckBox = (CheckBox) findViewById(R.id.acs_rb_store_select_time_all);
        selectTimeConfirm = (TextView) findViewById(R.id.acs_tv_store_select_time_confirm);
        selectTimeConfirm.setOnClickListener(this);

        startHourLoop = (LoopView) findViewById(R.id.acs_lv_start_time_h);
        startMinuteLoop = (LoopView) findViewById(R.id.acs_lv_start_time_m);
        endHourLoop = (LoopView) findViewById(R.id.acs_lv_end_time_h);
        endMinuteLoop = (LoopView) findViewById(R.id.acs_lv_end_time_m);

        startHourLoop.setCenterTextColor(Color.parseColor("#1283FF"));
        startMinuteLoop.setCenterTextColor(Color.parseColor("#1283FF"));
        endHourLoop.setCenterTextColor(Color.parseColor("#1283FF"));
        endMinuteLoop.setCenterTextColor(Color.parseColor("#1283FF"));

        startHourLoop.setOuterTextColor(Color.parseColor("#666666"));
        startMinuteLoop.setOuterTextColor(Color.parseColor("#666666"));
        endHourLoop.setOuterTextColor(Color.parseColor("#666666"));
        endMinuteLoop.setOuterTextColor(Color.parseColor("#666666"));

        // Order matters: fillOriginalData sets openTime and closeTime, and fillTimeLists builds
        // the item lists, before restoreTimeSelection reads both.
        fillOriginalData();
        fillTimeLists();
        restoreTimeSelection();
    }

    /**
     * Does nothing in create mode. In edit mode it copies itemMeta into the fields and views; any
     * exception is only logged, so whatever was filled before the failure stays filled.
     */
    public final void fillOriginalData() {
        try {
            if(null == itemMeta) return;
            // The header title is replaced only when editing; create mode keeps the layout's
            // title.
            headerTitle.setText("店铺信息");
            address = itemMeta.getOwnerAddress();
            lat = itemMeta.getLat();
            lng = itemMeta.getLng();
            openTime = itemMeta.getOpenTime();
            closeTime = itemMeta.getCloseTime();
            storeNameEdit.setText(itemMeta.getTitle());
            telephoneEdit.setText(itemMeta.getOwnerTel());
            addressText.setText(itemMeta.getOwnerAddress());
            // Start and end are joined by an em dash, so an all-day shop opened for editing shows
            // "00:00—24:00" here, not "全天".
            serviceTimeText.setText(openTime + "—" + closeTime);
            // As with the picker result in onActivityResult, the last separator is dropped. Areas 3
            // and 5 give ids "3,5" and names with no trailing "、".
            if(null != itemMeta.getSellAreaBvoList() && itemMeta.getSellAreaBvoList().size() > 0) {
                coverageIds = "";
                coverageNames = "";
                for(OrderAreaBvo areaBvo : itemMeta.getSellAreaBvoList()){
                    coverageIds += areaBvo.getAreaId() + ",";
                    coverageNames += areaBvo.getAreaName() + "、";
                }
                coverageIds = StringUtils.removeTrailing(coverageIds,",");
                coverageNames = StringUtils.removeTrailing(coverageNames,"、");
                coverageText.setText(coverageNames);
            }
        } catch (Exception e) {
            AppLogger.logWarning("CreateStoreActivity","setOriginalData  error ", e);
        }
    }

    /**
     * Appends to the lists without clearing them; in the code shown it is called once, from
     * initView.
     */
    public final void fillTimeLists(){

        for(int i = 0; i <= 23;i++) {
            if(i < 10) hoursItems.add("0" + i);
            else hoursItems.add(i + "");
        }

        for(int i = 0; i <= 59;i++) {
            if(i < 10) minuteItems.add("0" + i);
            else minuteItems.add(i + "");
        }
    }

    /**
     * Falls back to a 09:00 start and 21:00 end when a time is blank or has no ':'; for example
     * openTime "08:30" gives sh 8 and sm 30.
     */
    public final void restoreTimeSelection(){
        int sh = 9;
        int sm = 0;

        if(StringUtils.hasText(openTime)){
            String[] startString = openTime.split(":");
            if(null != startString && startString.length > 1){
                sh = Integer.valueOf(startString[0]);
                sm = Integer.valueOf(startString[1]);
            }
        }

        int eh = 21;
        int em = 0;

        if(StringUtils.hasText(closeTime)) {
            String[] endString = closeTime.split(":");
            if (null != endString && endString.length > 1) {
                eh = Integer.valueOf(endString[0]);
                em = Integer.valueOf(endString[1]);
            }
        }

        // Matches the all-day values written by confirmTimeSelection. The hour wheels only hold
        // 00–23, so position 24 is not used: the all-day box is ticked and the wheels show the
        // 09:00–21:00 defaults.
        if(sh == 0 && sm == 0 && eh == 24 && em == 0){
            //全天时选择器显示默认时间
            allDayCheckBox.setChecked(true);
            sh = 9;
            sm = 0;
            eh = 21;
            em = 0;
        }

        // Each wheel gets the same index as both initial and current position around setItems; the
        // index works as a value only because fillTimeLists built the lists in order.
        startHourLoop.setInitPosition(sh);
        startHourLoop.setItems(hoursItems);
        startHourLoop.setCurrentPosition(sh);

        startMinuteLoop.setInitPosition(sm);
        startMinuteLoop.setItems(minuteItems);
        startMinuteLoop.setCurrentPosition(sm);

        endHourLoop.setInitPosition(eh);
        endHourLoop.setItems(hoursItems);
        endHourLoop.setCurrentPosition(eh);

        endMinuteLoop.setInitPosition(em);
        endMinuteLoop.setItems(minuteItems);
        endMinuteLoop.setCurrentPosition(em);
    }

    @Override
    public void onClick(View v) {
        // Any exception from a branch is only logged, and the exit hook after the try still runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        try {
            int id = v.getId();
            switch (id) {
                case R.id.btn_back: {
                    // Back finishes only after the user confirms in the dialog, and the cancel
                    // button gets no listener; the hardware Back key goes through onKeyDown to the
                    // base class and skips this dialog.
                    DialogHelper.showToggleDialog(getActivity(), getActivity().getLayoutInflater(), "取消后填写的内容将不被保存，确认要取消创建店铺吗？", "", "确定", "取消", true, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            CreateShopActivity.this.finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, null);
                    break;
                }

                case R.id.acs_tv_post: { //发布
                    submitForm();
                    break;
                }

                case R.id.acs_ll_store_address: { //选择门店位置
                    // This request code must match the branch in onActivityResult that parses
                    // "LOCATION_ADDRESS_INFO".
                    ServiceProductEditAddrMapActivity.startForResult(getActivity(), 10527);
                    break;
                }

                case R.id.acs_ll_store_coverage: { //选择服务区域
                    // Passes the current coverageIds, which are null before any choice in create
                    // mode, so the list can show the existing selection; the answer returns as
                    // "areaIds" JSON.
                    ServiceCoverageListActivity.startActivityForResult(getActivity(), 10971, coverageIds);
                    break;
                }

                case R.id.acs_ll_store_service_time: { //选择营业时间
                    // The time popup is an overlay inside the layout and stays visible until
                    // confirmTimeSelection hides it.
                    timePopup.setVisibility(View.VISIBLE);
                    break;
                }

                case R.id.acs_tv_store_select_time_confirm: { //确认选择营业时间
                    confirmTimeSelection();
                    break;
                }

            }
        } catch (Exception e) {
            AppLogger.logWarning("CreateStoreActivity","onClick error : ", e);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Writes both the visible text and the openTime and closeTime fields that submitForm sends;
     * when all day is ticked the wheels are ignored.
     */
    public final void confirmTimeSelection(){
        if(allDayCheckBox.isChecked()) {
            serviceTimeText.setText("全天");
            openTime = "00:00";
            closeTime = "24:00";
        } else {
            // Joins whatever the two wheels report as selected with ':'; restoreTimeSelection
            // later splits these strings back on ':'.
            String startString = startHourLoop.getSelectedItem() + ":" + startMinuteLoop.getSelectedItem();
            String endString = endHourLoop.getSelectedItem() + ":" + endMinuteLoop.getSelectedItem();

            serviceTimeText.setText(startString + "—" + endString);
            openTime = startString;
            closeTime = endString;
        }
        timePopup.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. They test the
     * displayed texts, while the request sends the fields behind them (coverageIds, openTime,
     * closeTime, lat, lng) together with the address text.
     */
    public final void submitForm() {
        if(!agreementCheckBox.isChecked()) {
            ToastUtils2.showCenteredText(getActivity(), "请阅读并同意《商户入驻协议》");
            return;
        }
        String name = storeNameEdit.getText().toString();
        if(StringUtils.isBlank(name)){
            ToastUtils2.showCenteredText(getActivity(), "请输入店铺名称");
            return;
        }
        String phone = telephoneEdit.getText().toString();
        if(StringUtils.isBlank(phone)){
            ToastUtils2.showCenteredText(getActivity(), "请输入联系电话");
            return;
        }
        String address = addressText.getText().toString();
        if(StringUtils.isBlank(address)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择详细地址");
            return;
        }
        String coverage = coverageText.getText().toString();
        if(StringUtils.isBlank(coverage)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择服务区域");
            return;
        }
        String openTimeString = serviceTimeText.getText().toString();
        if(StringUtils.isBlank(openTimeString)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择服务时间");
            return;
        }

        // Edit mode needs a non-blank item id; an itemMeta without one is submitted as a new shop.
        if(null != itemMeta && StringUtils.hasText(itemMeta.getItemId())) {

            submitUpdateItem(itemMeta.getItemId(), name, phone,coverageIds,openTime,closeTime,address,lat,lng);

        } else {
            submitNewItem(name, phone,coverageIds,openTime,closeTime,address,lat,lng);
        }
    }

    public final void submitNewItem(final String name, final String phone, final String coverageIds, final String openTime, final String closeTime, final String address, final String lat, final String lng) {
        // Disabling the button stops a second tap from sending a duplicate request until handle
        // enables it again.
        postButton.setEnabled(false);
        new QueryTask<OrderItemMeta>() {

            @Override
            public void query(QueryTask<OrderItemMeta>.Result result) throws Exception {
                try {
                    // A null id asks submitShop for a new shop; errors are stored in result.error
                    // instead of thrown, so handle receives them.
                    OrderItemMeta muItemBvo = CreateShopActivity.getModel(CreateShopActivity.this).getOrderManagers().getOrderDefinedListManager().submitShop(null, name, phone, address, lat, lng, openTime, closeTime, coverageIds);
                    result.result = muItemBvo;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("CreateStoreActivity","doPost error ", e);
                }

            }
        }
                .setCallback(new QueryTask.QueryCallback<OrderItemMeta>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void handle(Exception error, OrderItemMeta result, int status) {

                        postButton.setEnabled(true);

                        // Success needs both no error and a non-null item; a null item with no
                        // error gets the failure toast with an empty message suffix.
                        if (error == null && result != null) {

                            returnItemResult(CreateShopActivity.this, result);

                        } else {
                            ToastUtils2.showCenteredText(getActivity(), "创建失败 " + (error != null ? error.getMessage() : ""));
                        }

                    }

                }).execute();
    }

    public final void submitUpdateItem(final String id, final String name, final String phone, final String coverageIds, final String openTime, final String closeTime, final String address, final String lat, final String lng) {
        // Same flow as submitNewItem, but it passes the existing id and shows the edit-failure
        // toast.
        postButton.setEnabled(false);
        new QueryTask<OrderItemMeta>() {

            @Override
            public void query(QueryTask<OrderItemMeta>.Result result) throws Exception {
                try {
                    OrderItemMeta muItemBvo = CreateShopActivity.getModel(CreateShopActivity.this).getOrderManagers().getOrderDefinedListManager().submitShop(id, name, phone, address, lat, lng, openTime, closeTime, coverageIds);
                    result.result = muItemBvo;
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("CreateStoreActivity","doPost error ", e);
                }

            }
        }
                .setCallback(new QueryTask.QueryCallback<OrderItemMeta>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void handle(Exception error, OrderItemMeta result, int status) {

                        postButton.setEnabled(true);

                        if (error == null && result != null) {

                            returnItemResult(CreateShopActivity.this, result);

                        } else {
                            ToastUtils2.showCenteredText(getActivity(), "修改失败 " + (error != null ? error.getMessage() : ""));
                        }

                    }

                }).execute();
    }

    /**
     * The caller receives a one-element JSON array under "shopIds". finish runs in finally, so the
     * screen closes even if serialization fails; in that case setResult is skipped and RESULT_OK
     * is not sent.
     */
    public final void finishWithResult(OrderItemMeta itemMeta){
        try {
            List<OrderItemMeta> shopIds = new ArrayList<>();
            shopIds.add(itemMeta);
            String reString = JsonWriter.toJson(shopIds);
            Intent data = new Intent();
            data.putExtra("shopIds", reString);
            this.setResult(Activity.RESULT_OK, data);
        } catch (Exception e) {
            AppLogger.logWarning("CreateStoreActivity", "onFinish error : ", e);
        } finally {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // This branch does not check resultCode: it returns when data is null and does nothing
            // when the extra is blank.
            if(requestCode == 10527){ //选择门店位置
                if(null == data) return;
                String addressMetaString = data.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.hasText(addressMetaString)) {
                    LocationAddressInfoMeta locationAddressInfoMeta = null;
                    try {
                        // A parse failure shows the exception message and then returns below,
                        // leaving the previous address unchanged.
                        locationAddressInfoMeta = JsonParser.parseObjectDefault(addressMetaString, LocationAddressInfoMeta.class);
                    } catch (Exception e) {
                        ToastUtils2.showCenteredText(getActivity(), e.getMessage());
                    }
                    if (null == locationAddressInfoMeta) return;
                    address = locationAddressInfoMeta.getName();
                    // The coordinates are turned into strings by concatenation before being
                    // stored.
                    lng = locationAddressInfoMeta.getLng() + "";
                    lat = locationAddressInfoMeta.getLat() + "";
                    addressText.setText(address);
                }
            } else if(requestCode == 10971){ //选择服务区域
                // Only RESULT_OK updates the areas, and an empty list keeps the previous
                // selection.
                if(resultCode == Activity.RESULT_OK){
                    String areaIdsString = data.getStringExtra("areaIds");
                    if(StringUtils.hasText(areaIdsString)){
                        List<AppListAndRegionMeta.BigcityAreaBvo> areaIdsList = JsonParser.parseListDefault(areaIdsString, AppListAndRegionMeta.BigcityAreaBvo.class);
                        if(null != areaIdsList && areaIdsList.size() > 0){
                            coverageIds = "";
                            coverageNames = "";
                            for(AppListAndRegionMeta.BigcityAreaBvo areaBvo : areaIdsList){
                                coverageIds += areaBvo.getAreaId() + ",";
                                coverageNames += areaBvo.getName() + "、";
                                // An id of -1 replaces everything collected so far with "-1" and
                                // "全市" and stops the loop; for example ids 3, -1, 7 give just
                                // "-1", and removeTrailing then finds no separator to strip.
                                if(areaBvo.getAreaId() == -1) {
                                    coverageIds = "-1";
                                    coverageNames = "全市";
                                    break;
                                }
                            }
                            coverageIds = StringUtils.removeTrailing(coverageIds,",");
                            coverageNames = StringUtils.removeTrailing(coverageNames,"、");
                            coverageText.setText(coverageNames);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("CreateStoreActivity", "onActivityResult error : ", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The key is only reported to instrumentation and then handled by the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateShopActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the base calls with timing hooks; onStart and onStop
     * also report to the application state monitor.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateShopActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateShopActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateShopActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateShopActivity.class.getName());
        super.onStop();
    }

    /**
     * Static accessors let the anonymous QueryTask classes reach the model and finish with a
     * result through an explicit activity reference.
     */
    public static ZhiyueModel getModel(CreateShopActivity activity) {
        return activity.model;
    }

    /**
     * Only forwards to finishWithResult on the given activity.
     */
    public static void returnItemResult(final CreateShopActivity activity, OrderItemMeta itemMeta){

        activity.finishWithResult(itemMeta);
    }
}
