/*
 * Builds the merchant-information step of ticket creation: shop name, address with coordinates,
 * and telephone. Initial values come from the argument bundle set by createWithArguments. If there
 * is no shop name, one is loaded asynchronously from the user's corporate profile. Tapping the
 * address opens a map picker with request code 10527, and the host must forward that result to
 * onLocationResult. updateLocation keeps the address fields and the bundle in step, so a recreated
 * view shows the last picked address. fillTicketInformation copies the current values into a
 * PostTicket.
 */
package ticket.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.PostTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.LocationAddressInfoMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.slidingmenu.lib.SlidingMenu;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.json.JsonParser;
import app.article.creator.SlidingMenuHelper;
import app.task.CorporateProfileLoader;

@NBSInstrumented
public class TicketCreateInformationFragment extends Fragment {

    public EditText shopNameView;
    public EditText telephoneView;
    public SlidingMenu slidingMenu;
    /**
     * Taken from the application in onViewCreated before initData can call loadCorporateName,
     * which needs it.
     */
    public ZhiyueModel model;
    public TextView addressView;

    // 传入参数
    public String shopName;
    public String address;
    public String telephone;
    // 位置来源：1 地图选点；为 0 后不再被地图选点结果覆盖
    public int locationType = -1;
    /**
     * Coordinates as "lng,lat", sent with the ticket as-is. They are never shown in a view.
     */
    public String lbs;

    public static TicketCreateInformationFragment newInstance() {
        TicketCreateInformationFragment fragment = new TicketCreateInformationFragment();
        return fragment;
    }

    /**
     * The keys match the ones initData reads and setAddress and updateLocation write back.
     */
    public static TicketCreateInformationFragment createWithArguments(String shopName, String address, String lbs, String telephone) {
        TicketCreateInformationFragment fragment = new TicketCreateInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ticket_shopName", shopName);
        bundle.putString("ticket_address", address);
        bundle.putString("ticket_lbs", lbs);
        bundle.putString("ticket_telephone", telephone);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Results with other request codes or with no data are ignored. A JSON parse failure shows the
     * exception message as a toast and changes nothing.
     */
    public void onLocationResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 10527) {
            try {
                String addressJson = data.getStringExtra("LOCATION_ADDRESS_INFO");
                if (StringUtils.hasText(addressJson)) {
                    LocationAddressInfoMeta info = null;
                    try {
                        info = JsonParser.parseObjectDefault(addressJson,
                                LocationAddressInfoMeta.class);
                    } catch (Exception e) {
                        ToastUtils2.showCenteredText(getActivity(), e.getMessage());
                    }
                    if (info != null) {
                        // Longitude comes first; for example lng 116.4 and lat 39.9 give
                        // "116.4,39.9".
                        String lbs = info.getLng() + "," + info.getLat();
                        // Type 1 marks the value as coming from the map picker, so it is ignored
                        // once locationType has been set to 0.
                        updateLocation(info.getName(), 1, lbs);
                    }
                }
            } catch (Exception e) {
                AppLogger.logWarning("TicketCreateInformationFragment", "onActivityResult error : ", e);
            }
        }
    }

    /**
     * The view is only updated for non-empty text, but the bundle is always updated, even with
     * null or empty text. That way initData after view recreation shows the newest address.
     */
    public void setAddress(String address) {
        try {
            if (StringUtils.hasText(address) && addressView != null) {
                addressView.setText(address);
            }
            if (getArguments() != null) {
                getArguments().putString("ticket_address", address);
            }
        } catch (Exception e) {
            AppLogger.logWarning("TicketCreateInformationFragment", "setAddress error ",
                    e);
        }
    }

    public void updateLocation(String address, int type, String lbs) {
        // Type 0 stores the values and locks them. It does not touch the view or the bundle, and
        // every later call with a non-zero type is ignored. For example, starting from -1, type 1
        // updates everything, a call with type 0 locks, and a later type 1 does nothing.
        if (type == 0)
        {
            this.locationType = type;
            this.address = address;
            this.lbs = lbs;
        } else if (this.locationType != 0) {
            this.address = address;
            this.locationType = type;
            this.lbs = lbs;
            setAddress(address);
            if (getArguments() != null) {
                getArguments().putString("ticket_lbs", lbs);
            }
        }
    }

    /**
     * Must run after initView, because the null checks below only prevent writes to missing views.
     */
    public final void initData() {
        if (getArguments() != null) {
            shopName = getArguments().getString("ticket_shopName");
            address = getArguments().getString("ticket_address");
            telephone = getArguments().getString("ticket_telephone");
            lbs = getArguments().getString("ticket_lbs");
        }

        if (StringUtils.hasText(shopName) && shopNameView != null) {
            shopNameView.setText(shopName);
        } else {
            if (shopNameView != null) {
                loadCorporateName();
            }
        }
        if (StringUtils.hasText(address) && addressView != null) {
            addressView.setText(address);
        }
        if (StringUtils.hasText(telephone) && telephoneView != null) {
            telephoneView.setText(telephone);
        }
    }

    public final void initView(View root) {

        shopNameView = root.findViewById(R.id.ftci_et_shopName);
        addressView = root.findViewById(R.id.ftci_et_address);
        telephoneView = root.findViewById(R.id.ftci_et_telephone);

        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The picker is started from the activity with request code 10527, the code
                // onLocationResult checks.
                ServiceProductEditAddrMapActivity.startForResult(getActivity(), 10527);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        slidingMenu = new SlidingMenuHelper(this.getActivity()).createDefaultMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(TicketCreateInformationFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateInformationFragment", container);
        View rootView = inflater.inflate(R.layout.fragment_ticket_create_information, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(TicketCreateInformationFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateInformationFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initView and initData, because loadCorporateName uses the model to get the
        // user id.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        initView(view);
        initData();
    }

    /**
     * Name, address and telephone come from the current view text, while lbs comes from the field
     * that updateLocation maintains. Any exception is logged and the partly filled ticket is
     * returned.
     */
    public PostTicket fillTicketInformation(PostTicket ticket) {
        if (ticket == null) {
            ticket = new PostTicket();
        }
        try {
            ticket.setShopName(shopNameView.getText().toString());
            ticket.setAddress(addressView.getText().toString());
            ticket.setLbs(lbs);
            ticket.setTelephone(telephoneView.getText().toString());
        } catch (Exception e) {
            AppLogger.logWarning("TicketCreateInformationFragment", "getCreateTicketInformation error : ", e);
        }
        return ticket;
    }

    /**
     * Loads the user's corporate profile and fills the shop name when it arrives.
     */
    public final void loadCorporateName() {
        String userId = model.getUserId();
        CorporateProfileLoader loader = new CorporateProfileLoader(model, userId, "");
        loader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {

            @Override
            public void onBeginLoad() {
            }

            @Override
            public void onLoaded(Exception e, VoCorporateProfile result) {
                try {
                    // A failed load or a profile with no corporate data leaves the shop name as it
                    // is.
                    if (e == null && result != null && result.getCorporate() != null) {
                        // Checked when the result arrives, so a name the user has typed in the
                        // meantime is not overwritten. The short name is used first and the full
                        // name only when the short name is empty.
                        if (StringUtils.isBlank(shopNameView.getText().toString())) {
                            if (StringUtils.hasText(result.getCorporate().getShortName())) {
                                shopNameView.setText(result.getCorporate().getShortName());
                            } else if (StringUtils.hasText(result.getCorporate().getName())) {
                                shopNameView.setText(result.getCorporate().getName());
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppLogger.logWarning("TicketCreateInformationFragment", "loadCorporateProfile error ", ex);
                }
            }
        });
        loader.execute(new Void[0]);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override opens its trace before the superclass call and closes it after.
        NBSTraceEngine.startTracingInFragment(TicketCreateInformationFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(TicketCreateInformationFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(TicketCreateInformationFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(TicketCreateInformationFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateInformationFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TicketCreateInformationFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateInformationFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(TicketCreateInformationFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateInformationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TicketCreateInformationFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.tickets.TicketCreateInformationFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
                TicketCreateInformationFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
