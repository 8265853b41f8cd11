/*
 * Creates or edits a merchant home page. The launch helpers pack the current values into Intent
 * extras, and onCreateContent copies them into fields before initView fills the form from those
 * fields. A tap on publish copies the edited text back into the same fields, and submit checks
 * them. submit then runs an ImageUploadTask2 that uploads a newly picked logo when needed and
 * calls model.corporateUpdate. On success it patches the cached user's corp record, returns
 * RESULT_OK and finishes. onActivityResult sends the address-map, image-picker and name-picker
 * results back into the fields, so every picker's request code must match the code handled there.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CorpBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.FullscreenWebviewActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.guanquan.R.id;
import com.wellatro.xpage.XPage;

import app.util.Versioned;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.json.JsonParser;
import app.image.upload.PhotoGridView;
import app.filter.ImageLoader2;
import app.task.ImageUploadTask2;
import app.task.QueryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Versioned(32)
public class CorporateHomeEditActivity extends FrameActivityBase implements OnClickListener {

    public ZhiyueModel model;
    public String userId;
    public String corporateId;
    /**
     * Read from the "corporateAuth" extra, default 0; the value 1 makes the logo read-only, shows
     * it in avatarView instead of the picker grid, and sends name taps to the admin auth page.
     */
    public int corporateAuth;
    public TextView titleText;
    public TextView publishButton;
    public View backButton;
    public AutoHideSoftInputEditView descEdit;
    public TextView descNumView;
    public TextView addressView;
    public AutoHideSoftInputEditView telephoneEdit;
    public TextView shopNameView;
    public AutoHideSoftInputEditView shopNameShortEdit;
    public TextView shopNameShortNumView;
    public LinearLayout shopNameContainer;
    public GridViewForEmbed postImageGrid;
    public PhotoGridView imageSelector;
    public RoundImageView avatarView;
    public String desc;
    public String address;
    public String lbs;
    public String telephone;
    public String shopName;
    public String shopNameShort;
    public String logo;
    /**
     * Only set from the name picker's result, and set to "" when the picker returns no company id;
     * it stays null otherwise and is passed as is to corporateUpdate.
     */
    public String companyId;
    /**
     * -1 means no address source recorded yet; once setLocation is called with source 0, later
     * picks with another source update only the visible text, not address or lbs.
     */
    public int addressSource = -1;
    /**
     * Used as the prefix of the success and failure toasts; initView sets it from whether
     * corporateId is present.
     */
    public String buttonLabel = "";
    /**
     * Read from "auth_status" with default -1; only 0 makes a successful submit dispatch to the
     * merchant center page after finishing.
     */
    public int authStatus = -1;

    /**
     * Extra keys here must match those read in onCreateContent, including "shopName_short" for the
     * short name; the caller gets reqCode back with RESULT_OK and a "corporateName" extra on
     * success.
     */
    public static void launch(Activity act, int reqCode, String id, String shopName, String shopNameShort, String logo, String userId,
                              String desc, String address, String lbs, String telephone, int corporateAuth) {
        Intent intent = new Intent(act, CorporateHomeEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("userId", userId);
        intent.putExtra("desc", desc);
        intent.putExtra("address", address);
        intent.putExtra("lbs", lbs);
        intent.putExtra("telephone", telephone);
        intent.putExtra("shopName", shopName);
        intent.putExtra("shopName_short", shopNameShort);
        intent.putExtra("logo", logo);
        intent.putExtra("corporateAuth", corporateAuth);
        act.startActivityForResult(intent, reqCode);
    }

    /**
     * Sends only userId, so corporateId stays null and the screen opens in create mode with
     * corporateAuth defaulting to 0 (editable logo grid).
     */
    public static void startWithUserId(Activity fatherActivity, int astType, String userId) {
        Intent intent = new Intent(fatherActivity, CorporateHomeEditActivity.class);
        intent.putExtra("userId", userId);
        fatherActivity.startActivityForResult(intent, astType);
    }

    /**
     * Like startWithUserId, but passes auth_status; a value of 0 triggers the merchant-center
     * dispatch after a successful submit.
     */
    public static void startWithUserIdAndAuth(Activity act, int reqCode, String userId, int authStatus) {
        Intent intent = new Intent(act, CorporateHomeEditActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("auth_status", authStatus);
        act.startActivityForResult(intent, reqCode);
    }

    public void submit() {

        // The fields checked here were just refreshed from the views by onClick, so this validates
        // what the user sees.
        if (StringUtils.isBlank(shopName)) {
            ToastUtils2.showCenteredText(getActivity(), "请填写公司名称");
            return;
        }

        // An unauthenticated merchant must have at least one image in the picker; an authenticated
        // one cannot change the logo here, so it must already have a logo URL from the launch
        // extras.
        if (corporateAuth != 1 && (imageSelector == null || imageSelector.getImages() == null || imageSelector.getImages().size() == 0)) {
            ToastUtils2.showCenteredText(getActivity(), "请选择商家Logo");
            return;
        }
        if (corporateAuth == 1) {
            if (StringUtils.isBlank(logo)) {
                ToastUtils2.showCenteredText(getActivity(), "请选择商家Logo");
                return;
            }
        }


        ImageUploadTask2<NormalResultCode> task = new ImageUploadTask2<NormalResultCode>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                // Only the unauthenticated path replaces logo with the string returned by
                // uploadImages, which joins the results with ","; the authenticated path sends the
                // logo URL it was launched with.
                if (corporateAuth != 1 && imageSelector != null && imageSelector.getImages() != null) {
                    logo = uploadImages(imageSelector.getImages(), ",");
                }
                result.data = model.corporateUpdate(corporateId, shopName, shopNameShort, logo, desc, address, lbs, telephone, companyId);
            }
        };
        task.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
                // Disabled while the task runs; it is enabled again only on failure, because
                // success finishes the activity.
                publishButton.setEnabled(false);
            }

            @Override
            public void handle(Exception e, NormalResultCode result, int requestCode) {
                // Success needs no exception, a non-null result and result code 0; anything else
                // falls through to the failure toast below.
                if (e == null && result != null && result.getCode() == 0) {

                    ToastUtils2.showCenteredText(getActivity(), buttonLabel + "成功");
                    setResult(RESULT_OK, new Intent().putExtra("corporateName", shopName));

                    // Patches the in-memory user so it reflects the new corporate name and flag
                    // without a reload.
                    if (model!=null&&model.getUser()!=null){
                        if (model.getUser().getCorp() ==null){
                            model.getUser().setCorp(new CorpBvo());
                        }
                        model.getUser().getCorp().setName(shopName);
                        if (StringUtils.hasText(corporateId)){
                            model.getUser().getCorp().setCorpId(Long.valueOf(corporateId));
                        }else {
                            // In create mode there is no corporateId to parse, so 1 is stored as
                            // the corp id instead of a real id.
                            model.getUser().getCorp().setCorpId(1L);
                        }
                        model.getUser().setIsCorporate(1);
                    }
                    ZhiyueApplication.getInstance().getAppSettings().setUserUpdateTime(model.getUserId(),0L);

                    // The activity finishes before the optional dispatch, so the merchant-center
                    // page replaces this screen instead of opening on top of it.
                    getActivity().finish();
                    if (authStatus == 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("lifeAccountAuthFrom", "fromC");
                        XPage.getInstance().dispatchToPage("/b/manager_center/merchant_center", params);
                    }
                    return;
                }
                // The exception message is appended only when one exists; a non-zero result code
                // gives just the label and the failure word.
                ToastUtils2.showCenteredText(getActivity(), buttonLabel + "失败" + (e != null ? e.getMessage() : ""));
                publishButton.setEnabled(true);
            }
        });
        task.execute();

    }

    /**
     * Depends on the fields already set by onCreateContent; it must run after setContentView so
     * findViewById finds the layout's views.
     */
    public final void initView() {

        backButton = findViewById(id.btn_back);
        titleText = ((TextView) findViewById(id.tv_real_header_title));
        publishButton = ((TextView) findViewById(id.ch_tv_publish));
        publishButton.setEnabled(true);
        descEdit = ((AutoHideSoftInputEditView) findViewById(id.ch_ev_corporate_desc));
        InputFilter[] filters = new InputFilter[1];
        // 50 matches the "/50" counter text; the filter truncates longer input, so the counter can
        // never exceed 50/50.
        filters[0] = new InputFilter.LengthFilter(50);
        descEdit.setFilters(filters);
        addressView = ((TextView) findViewById(id.ch_ev_corporate_address));
        telephoneEdit = ((AutoHideSoftInputEditView) findViewById(id.ch_ev_corporate_tellphone));
        shopNameView = ((TextView) findViewById(id.ch_ev_shopName));
        shopNameShortEdit = ((AutoHideSoftInputEditView) findViewById(id.ch_ev_shopName_short));
        InputFilter[] filter = new InputFilter[1];
        // 8 matches the "/8" counter kept by bindTextWatchers.
        filter[0] = new InputFilter.LengthFilter(8);
        shopNameShortEdit.setFilters(filter);
        avatarView = (RoundImageView) this.findViewById(id.ch_iv_avatar);
        shopNameContainer = ((LinearLayout) this.findViewById(id.ch_ll_shopName_container));
        shopNameShortNumView = (TextView) this.findViewById(id.ch_ev_shopName_short_num);
        descNumView = (TextView) this.findViewById(id.ch_ev_corporate_desc_num);

        if (StringUtils.hasText(desc)) {
            descEdit.setText(desc);
            // The counter is set by hand here because the text watchers are attached only at the
            // end of initView, after these setText calls.
            descNumView.setText(descEdit.getText().length() + "/50");
        }
        if (StringUtils.hasText(address)) {
            addressView.setText(address);
        }
        if (StringUtils.hasText(telephone)) {
            telephoneEdit.setText(telephone);
        }
        if (StringUtils.hasText(shopName)) {
            shopNameView.setText(shopName);
        }
        if (StringUtils.hasText(shopNameShort)) {
            shopNameShortEdit.setText(shopNameShort);
            shopNameShortNumView.setText(shopNameShortEdit.getText().length() + "/8");
        }
        // A corporateId means an existing page, so the title and button switch to save mode;
        // without one the screen creates a page.
        if (StringUtils.hasText(corporateId)) {
            titleText.setText("商家主页管理");
            publishButton.setText("保存");
            buttonLabel = "保存";
        } else {
            titleText.setText("创建商家主页");
            publishButton.setText("提交");
            buttonLabel = "创建";
        }



        if (corporateAuth == 1) {
            // For authenticated merchants the name is changed through the admin auth URL, not the
            // local name picker.
            shopNameView.setFocusable(false);
            shopNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FullscreenWebviewActivity.openUrl(getActivity(), model.getUser().getAdminUrls().getAuthUrl());
                }
            });
        } else {
            shopNameView.setOnClickListener(this);
        }
        publishButton.setOnClickListener(this);
        addressView.setOnClickListener(this);

        backButton.setOnClickListener(this);
        // postImageGrid must be looked up before initImageSection, which sets its visibility and
        // builds the PhotoGridView on it.
        postImageGrid = ((GridViewForEmbed) this.findViewById(id.ache_grid_post_img));
        initImageSection();

        bindTextWatchers();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10527 is the request code onClick uses to open the address map picker.
        if (requestCode == 10527) {
            if (data == null) return;
            String addressInfo = data.getStringExtra("LOCATION_ADDRESS_INFO");
            if (StringUtils.hasText(addressInfo)) {
                LocationAddressInfoMeta addressInfoMeta = null;
                try {
                    addressInfoMeta = JsonParser.parseObjectDefault(addressInfo, LocationAddressInfoMeta.class);
                } catch (Exception e) {
                    ToastUtils2.showCenteredText(getActivity(), e.getMessage());
                }
                if (addressInfoMeta != null) {
                    // Builds lbs in "lng,lat" order, e.g. lng 120.1 and lat 30.2 give
                    // "120.1,30.2", the same format noted for the lbs extra.
                    String location = addressInfoMeta.getLng() + "," + addressInfoMeta.getLat();
                    // Source 1 always updates the visible address, but changes address and lbs
                    // only if no earlier source-0 value is recorded.
                    setLocation(addressInfoMeta.getName(), 1, location);
                }
            }
        } else if (requestCode == 11
                || requestCode == 10) {
            if (imageSelector == null) {
                return;
            }
            // Only code 11 with RESULT_OK clears the pictured logo before the result is applied; other
            // results go straight to onPickResult.
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                imageSelector.filterImages(false);
            }
            imageSelector.onPickResult(requestCode, resultCode, data);
            // 显示图片
            imageSelector.refreshAdapter();
        } else if (requestCode == 10995 && resultCode == Activity.RESULT_OK) {
            String shopName = data.getStringExtra("result_code_select_item");
            String companyId = data.getStringExtra("result_code_select_item_companyId");

            if (StringUtils.hasText(shopName)) {
                shopNameView.setText(shopName);
                this.shopName = shopName;
            }
            if (StringUtils.hasText(companyId)) {
                this.companyId = companyId;
            } else {
                // A pick without a company id clears any earlier one, so a stale id is not sent
                // with a different name.
                this.companyId = "";
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Edit fields are copied into the member fields only here; address and lbs are not read
        // from the views because setLocation keeps them current.
        if (v.getId() == publishButton.getId()) {
            desc = descEdit.getText().toString();
            telephone = telephoneEdit.getText().toString();
            shopName = shopNameView.getText().toString();
            shopNameShort = shopNameShortEdit.getText().toString();
            submit();
        } else if (v.getId() == addressView.getId()) {
            //地址点击
            ServiceProductEditAddrMapActivity.startForResult(getActivity(), 10527);
        } else if (v.getId() == backButton.getId()) {
            finish();
        } else if (v.getId() == shopNameView.getId()) {
            CorporateNameSelectActivity.startPickerForResult(getActivity(), 10995);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageSelector != null) {
            imageSelector.filterImages(false);
        }
    }

    public final void initImageSection() {

        // With corporateAuth 1 there is no PhotoGridView, so imageSelector stays null; the null
        // checks in submit, onActivityResult and onDestroy rely on that.
        if (corporateAuth == 1) {
            avatarView.setVisibility(View.VISIBLE);
            postImageGrid.setVisibility(View.GONE);


            ImageLoader2.getInstance().displayCircleImageWithPlaceholder(logo, avatarView, ImageLoader2.getDefaultAvatarPlaceholder());

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils2.showCenteredText(getActivity(), "认证商家请联系管理员修改");
                }
            });
        } else {
            avatarView.setVisibility(View.GONE);
            postImageGrid.setVisibility(View.VISIBLE);
            // The 10 and 11 passed here are the request codes that onActivityResult forwards to
            // this selector; thumbnails are sized at 90dp each way.
            imageSelector = new PhotoGridView(getActivity(), postImageGrid, 1,
                    DensityUtils.dp2px(getActivity(), 90), DensityUtils.dp2px(getActivity(), 90), false, 10, 11, false);
            // Seeds the grid with the existing logo, so submit's non-empty check passes without a
            // new pick, and the upload step receives this path too.
            if (StringUtils.hasText(logo) && imageSelector != null) {
                List<String> logoStr = new ArrayList<String>();
                logoStr.add(logo);
                imageSelector.addImagePaths(logoStr);
                imageSelector.refreshAdapter();
            }
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // All extras are read before initView, because initView fills the views from these fields.
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_corporate_home_edit);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        corporateId = getIntent().getStringExtra("id");
        userId = getIntent().getStringExtra("userId");
        authStatus = getIntent().getIntExtra("auth_status", -1);
        desc = getIntent().getStringExtra("desc");
        address = getIntent().getStringExtra("address");
        lbs = getIntent().getStringExtra("lbs");//{long},{lat}
        telephone = getIntent().getStringExtra("telephone");
        shopName = getIntent().getStringExtra("shopName");
        shopNameShort = getIntent().getStringExtra("shopName_short");
        logo = getIntent().getStringExtra("logo");
        // Defaults to 0 when the extra is absent, as with startWithUserId, which selects the
        // editable logo grid.
        corporateAuth = getIntent().getIntExtra("corporateAuth", 0);
        setSlideEnabled(false);

        initView();
    }

    public final void bindTextWatchers() {
        shopNameShortEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the view's text instead of s; the length filter keeps the value at 8 or
                // less.
                shopNameShortNumView.setText(shopNameShortEdit.getText().length() + "/8");
            }
        });

        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter pattern as the short name, capped by the 50-character filter set in
                // initView.
                descNumView.setText(descEdit.getText().length() + "/50");
            }
        });
    }

    /**
     * @param loc     {long},{lat}
     */
    public void setLocation(String addrStr, int source, String loc) {
        // Source 0 records the address silently without touching the view and locks it: after
        // setLocation("A", 0, x), a later setLocation("B", 1, y) shows "B" while address stays "A"
        // and lbs stays x.
        if (source == 0) {
            addressSource = source;
            address = addrStr;
            lbs = loc;
        } else {
            if (addressView != null) {
                addressView.setText(addrStr);
            }
            if (addressSource != 0) {
                address = addrStr;
                addressSource = source;
                lbs = loc;
            }
        }
    }
}
