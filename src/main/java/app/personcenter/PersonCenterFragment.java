/*
 * Shows the signed-in user's own person center and wires its entries to other screens.
 * onCreateView inflates the layout, then onViewCreated runs initView, which binds the child views
 * and sizes the header, before initData, which uses those fields to load the avatar, attach click
 * handlers and request the user's provider record. The avatar and both order entries work at once,
 * while the products, collection and edit entries get handlers only after that request succeeds.
 * The lifecycle overrides wrap each framework call in performance-tracing session calls and
 * otherwise keep the base behaviour.
 */
package app.personcenter;

import app.task.QueryTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderRespMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceCollectionsActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceListActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceOrderListActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServicePersonProviderInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import com.dormevio.zhiyue.android.image.ImageLoader;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.ImageUploadTask2;
import app.task.ServiceAccountTasks;

/**
 * @Description 本人的个人中心
 */
@NBSInstrumented
public class PersonCenterFragment extends BasePersonCenterFragment {
    /**
     * View fields are filled by initView and read by initData and its callbacks, so initView must
     * run first; initData dereferences them once a signed-in user is found.
     */
    public LinearLayout headerLayout;
    public RoundImageView avatarView;
    public TextView ordersView;

    public TextView inOrdersView;
    public TextView productsView;
    public TextView editProviderView;
    public TextView collectionView;


    /**
     * Creates the fragment with no arguments bundle; everything shown comes from the app-wide
     * model when the view is built.
     */
    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }


    /**
     * A null or anonymous user returns at once, leaving every entry without a click handler and
     * sending no request. Otherwise the avatar image is loaded only when its URL is non-blank, so
     * a blank one keeps whatever the layout shows.
     */
    public final void initData() {
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        if (null == user || user.isAnonymous()) {
            return;
        }

        if (StringUtils.isNotBlank(user.getAvatar())) {
            ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView);
        }
        // The avatar and both order entries are wired before the request, so they respond even if
        // loading the provider later fails.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ServicePersonProviderInfoActivity.start(getActivity());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ordersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the same list screen as the next entry; only the type string passed
                // differs.
                ServiceOrderListActivity.start(getActivity(), "order_service_type_my_order_");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        inOrdersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ServiceOrderListActivity.start(getActivity(), "order_service_type_my_order_receive");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The request is sent on each view creation; onBegin shows the activity's header spinner
        // and handle hides it again.
        new ServiceAccountTasks(ZhiyueApplication.getInstance()).getProvider2(new QueryTask.QueryCallback<ProviderRespMeta>() {
            @Override
            public void handle(Exception ex, final ProviderRespMeta resp, int id) {
                // The callback may arrive after the user has left: with no activity, a finishing
                // one or the fragment detached, it returns before touching views or calling
                // getString, which needs an attached fragment, and the spinner is left as is.
                if (null == getActivity() || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                if (getActivity() != null && getActivity().findViewById(R.id.header_progress) != null) {
                    getActivity().findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
                }
                // Request errors show the failure text followed by the exception message.
                if (ex != null) {
                    ToastUtils2.showToast(getActivity(), getString(R.string.get_fail) + ex.getMessage());
                    return;
                }
                // A response counts as good only with code 0 and non-null data; otherwise the
                // toast ends in a colon and the code, so code 3 gives the failure text then :3,
                // and a null response gives just the colon.
                if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
                    ToastUtils2.showToast(getActivity(), getString(R.string.get_fail)
                            + ":" + (resp == null ? "" : resp.getCode()));
                    return;
                }

                // These three handlers are attached only on success and capture the final resp, so
                // taps use the data from this response; a later successful load replaces them.
                productsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ServiceListActivity.start(getActivity(), resp.getData(), true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                collectionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        ServiceCollectionsActivity.start(getActivity(), resp.getData().getProvider_id());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                editProviderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        VipInfoActivityV2.start(getActivity());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            @Override
            public void onBegin() {
                if (getActivity() != null && getActivity().findViewById(R.id.header_progress) != null) {
                    getActivity().findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Looks up each child by id in the inflated root; an id missing from the layout leaves its
     * field null.
     */
    public final void initView(View mRoot) {
        headerLayout = (LinearLayout) mRoot.findViewById(R.id.ll_flpc_header);
        avatarView = (RoundImageView) mRoot.findViewById(R.id.riv_flpc_avatar);
        ordersView = (TextView) mRoot.findViewById(R.id.tv_flpc_orders);
        inOrdersView = (TextView) mRoot.findViewById(R.id.tv_flpc_inOrders);

        productsView = (TextView) mRoot.findViewById(R.id.tv_flpc_products);
        editProviderView = (TextView) mRoot.findViewById(R.id.tv_flpc_edit_provider);
        // The header height is 16.27% of screen width, rounded by adding 0.5 before the int cast:
        // a 1080-pixel-wide screen gives 175.716 + 0.5 = 176.216, so 176 px.
        int headerHeight = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels * 0.1627 + 0.5);
        // The header's existing params object is changed in place without a new setLayoutParams
        // call; this runs from onViewCreated, before the view is first laid out.
        ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
        params.height = headerHeight;
        collectionView = (TextView) mRoot.findViewById(R.id.tv_flpc_collection);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PersonCenterFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.PersonCenterFragment", container);

        // Passing null as the parent means the root's own layout attributes are not turned into
        // layout params here.
        View mRoot = inflater.inflate(R.layout.fragment_layout_person_center, null);

        NBSFragmentSession.fragmentOnCreateViewEnd(PersonCenterFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.PersonCenterFragment");
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the bindings and the provider request repeat each time
        // the page's view is rebuilt.
        initView(view);
        initData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measured span covers the
        // framework's own work; the other lifecycle overrides bracket super the same way.
        NBSTraceEngine.startTracingInFragment(PersonCenterFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(PersonCenterFragment.class.getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PersonCenterFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PersonCenterFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.PersonCenterFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PersonCenterFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.PersonCenterFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PersonCenterFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.PersonCenterFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PersonCenterFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.subject.PersonCenterFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports the visibility change to the tracing session, then super runs the base class's
        // header reveal.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PersonCenterFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
