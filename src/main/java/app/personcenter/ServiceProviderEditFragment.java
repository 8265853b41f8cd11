/*
 * Edits a service provider's profile (description, service location and contact phone) and sends
 * the changes as a patch. The factory sets the callback and the provider directly on the instance.
 * onViewCreated binds the views and then fills them from the first detail entry. Taps on the
 * location and phone rows start editor activities whose results (request codes 1 and 4) update
 * locationInfo, the phone text and landline. The OK button runs validateInput, buildPatchMeta and
 * modifyProvider2 in that order. The callback gets true when the server answers with code 0, and
 * false when the provider has no detail to edit.
 */
package app.personcenter;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderDetailMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderPatchMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditChangePhoneActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.json.JsonParser;
import app.task.ImageUploadTask2;
import app.task.ServiceAccountTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

@NBSInstrumented
public class ServiceProviderEditFragment extends BasePersonCenterFragment {

    /**
     * Looked up in the host activity's header, not in this fragment's layout, so submitting shows
     * and hides the activity's header spinner.
     */
    public ProgressBar progressBar;

    public EditText descEdit;
    public TextView descView;
    public TextView locationView;
    public RelativeLayout locationLayout;
    public Button okButton;

    /**
     * Set only by newInstance and read once by initData; it is not stored in the fragment
     * arguments.
     */
    public ProviderMeta providerMeta;
    /**
     * Null until initData finds a detail or the address picker returns a result; validateInput
     * rejects null, and buildPatchMeta then leaves out every location field.
     */
    public LocationAddressInfoMeta locationInfo;
    public ProviderEditCallback callback;

    public TextView mobileView;
    /**
     * Filled only from the phone editor's result; an empty or null value is sent as null.
     */
    public String landline;
    /**
     * Assigns the callback and provider to fields before the fragment is attached, so initData can
     * read them once the view exists.
     */
    public static ServiceProviderEditFragment newInstance(ProviderEditCallback callback, ProviderMeta meta) {
        ServiceProviderEditFragment fragment = new ServiceProviderEditFragment();
        fragment.callback = callback;
        fragment.providerMeta = meta;
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    /**
     * Only element 0 of the detail list is shown: a provider with two details gets the first one's
     * location. A null provider, null list or empty list instead reports false to the callback and
     * leaves the form empty.
     */
    public final void initData() {
        if (providerMeta != null && providerMeta.getDetail()!= null && providerMeta.getDetail().size() > 0) {
            ProviderDetailMeta detail = providerMeta.getDetail().get(0);

            descEdit.setText(providerMeta.getDescription());
            locationView.setText(detail.getLocation_where());

            // Rebuilt from the stored detail so that submitting without opening the picker sends
            // the same location back.
            locationInfo = new LocationAddressInfoMeta();
            locationInfo.setName(detail.getLocation_name());
            locationInfo.setWhere(detail.getLocation_where());
            // The stored location_where already holds the detail joined on.
            locationInfo.detail = "";
            locationInfo.setLat(detail.getLocation_latitude());
            locationInfo.setLng(detail.getLocation_longitude());
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    public final void initView(View view) {
        progressBar = (ProgressBar) getActivity().findViewById(R.id.header_progress);
        descEdit = (EditText) view.findViewById(R.id.et_flpe_desc);
        descView = (TextView) view.findViewById(R.id.tv_flpe_desc);
        locationView = (TextView) view.findViewById(R.id.tv_flpe_service_location);
        locationLayout = (RelativeLayout) view.findViewById(R.id.rl_flpe_service_location);
        okButton = (Button) view.findViewById(R.id.b_flpe_ok);

        // Ties the description box to a counter view with a limit of 500 characters.
        ViewUtils.bindCharCountHint(descEdit, descView, 500, getActivity());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProvider();
            }
        });
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the one onActivityResult matches for the address picker.
                ServiceProductEditAddrActivity.startForResult(ServiceProviderEditFragment.this, 1);
            }
        });

        mobileView = (TextView) view.findViewById(R.id.tv_flpe_service_mobile);

        View mobileLayout = view.findViewById(R.id.rl_flpe_service_mobile_phone);
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current user's phone is passed as the editor's starting value; it stays null
                // when there is no model or no user.
                ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
                String mobile = null;
                if (model != null && model.getUser() != null)
                    mobile = model.getUser().getPhone();
                ServiceProductEditChangePhoneActivity.startForResult(ServiceProviderEditFragment.this, mobile, 4);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the address as JSON. If parsing throws, the assignment never happens
        // and the previous locationInfo stays. The label shows where plus detail, the same
        // concatenation buildPatchMeta sends.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String loc = data.getStringExtra("LOCATION_ADDRESS_INFO");
            try {
                locationInfo = JsonParser.parseObjectDefault(loc, LocationAddressInfoMeta.class);
            } catch (Exception e) {

            }
            locationView.setText(locationInfo.getWhere() + locationInfo.getDetail());
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) { // 更改手机
            // The phone label and the landline come from two separate extras of the phone editor's
            // result.
            mobileView.setText(data.getStringExtra(ServiceProductEditChangePhoneActivity.G));
            landline = data.getStringExtra(ServiceProductEditChangePhoneActivity.I);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_layout_provider_edit, null);

        return root;
    }



    public final void submitProvider() {
        if (validateInput()) {
            ServiceAccountTasks mTask = new ServiceAccountTasks(ZhiyueApplication.getInstance());
            ProviderPatchMeta m = buildPatchMeta();
            mTask.modifyProvider2(m, new QueryTask.QueryCallback<ActionMessage>() {
                @Override
                public void handle(Exception e, ActionMessage message, int width) {
                    // Spinner and button are reset before any result check, so both failure paths
                    // leave the form usable again.
                    progressBar.setVisibility(View.INVISIBLE);
                    okButton.setClickable(true);
                    if (e != null) {
                        ToastUtils2.showCenteredText(getActivity(), getString(R.string.action_fail) + e.getMessage());
                        return;
                    }

                    // Only a non-null message with code 0 counts as success; any other code is
                    // shown in a toast after the failure text.
                    if (message != null && message.getCode() == 0) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else {
                        ToastUtils2.showCenteredText(getActivity(), getString(R.string.action_fail) + ":" + message.getCode());
                    }
                }

                @Override
                public void onBegin() {
                    // Disabling the button while the request runs stops a second tap from sending
                    // a duplicate patch.
                    progressBar.setVisibility(View.VISIBLE);
                    okButton.setClickable(false);
                }
            });
        }

    }

    /**
     * Checks run in order and stop at the first failure with a toast: a blank description, then a
     * missing location (null info or empty label), then an empty phone.
     */
    public final boolean validateInput() {
        String desc = descEdit.getText().toString();
        boolean ok = true;

        if (StringUtils.isBlank(desc)) {
            ToastUtils2.showCenteredText(getActivity(), "服务者简介不能为空");
            return false;
        }


        if (locationInfo == null || TextUtils.isEmpty(locationView.getText().toString())) {
            ToastUtils2.showResource(getActivity(), R.string.location_invalid);
            return false;
        }

        // The label can still hold the placeholder prompt text, which counts as no phone entered.
        if (TextUtils.isEmpty(mobileView.getText().toString()) || mobileView.getText().toString().equals("请输入联系电话")) {
            ToastUtils2.showCenteredText(getActivity(), "联系电话不能为空");
            return false;
        }

        return ok;
    }

    /**
     * Reads the current view text and fields at call time, so it must run after validateInput has
     * accepted them.
     */
    public final ProviderPatchMeta buildPatchMeta() {
        ProviderPatchMeta meta = new ProviderPatchMeta();
        meta.setApp_id(ZhiyueApplication.getInstance().getAppId());
        meta.setDescription(descEdit.getText().toString());
        meta.setLandline(TextUtils.isEmpty(landline) ? null : landline);
        meta.setTelephone(mobileView.getText().toString());

        if (locationInfo != null) {
            // Coordinates become strings by concatenation with "", e.g. a longitude of 121.5
            // becomes "121.5".
            meta.setLocation_longitude(locationInfo.getLng() + "");
            meta.setLocation_latitude(locationInfo.getLat() + "");
            meta.setLocation_name(locationInfo.getName());
            meta.setLocation_where(locationInfo.getWhere() + locationInfo.getDetail());
        }

        return meta;
    }



    /**
     * Receives true after a successful save and false when the provider has no detail to edit.
     */
    public interface ProviderEditCallback {
        public void onResult(boolean result);
    }

}
