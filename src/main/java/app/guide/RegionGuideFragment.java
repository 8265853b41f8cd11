/*
 * Lets the user choose a region from a list loaded for the current app and, when available, the
 * device's coordinates. addContent sets up the list adapter and picks the model and city id to
 * query, then either loads regions at once from the host activity's last location or, after a
 * two-second loading dialog, shows a retry panel. Tapping that panel calls requestLocation(true),
 * which starts a new location request and loads regions when a fix arrives or five seconds after
 * it starts. The location field holds the last "longitude,latitude" string and is shared by all
 * these paths.
 */
package app.guide;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.config.AppContext;
import app.region.list.RegionGuideAdapter;
import app.region.list.RegionListController;
import app.region.list.RegionLocationController;
import app.region.list.RegionLocationHelper;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;

public class RegionGuideFragment extends GuideFragment {

    /**
     * Created on the first located request and stopped in onDestroy.
     */
    public RegionLocationController locationLoader;
    public View contentView;
    public RegionGuideAdapter regionAdapter;

    public String cityId;
    /**
     * Longitude then latitude, comma separated; null until a location has been read.
     */
    public String location;
    public ZhiyueModel model;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationLoader != null)
            locationLoader.stopLocation();
    }

    /**
     * 获取选中的地区
     */
    public String getRegionName() {
        // Returns the id the adapter reports as selected.
        return regionAdapter.getSelectedId();
    }

    @Override
    public void addContent(FrameLayout fl, TextView title) {
        title.setText("选择您的地区");
        contentView = View.inflate(getActivity(), R.layout.content_fragment_location, null);
        regionAdapter = new RegionGuideAdapter(new ArrayList<>(), getActivity().getLayoutInflater(),
                ZhiyueApplication.getInstance(), getActivity(), null, true);
        LoadMoreListView localList = (LoadMoreListView) contentView.findViewById(R.id.region_item_list);
        localList.setAdapter(regionAdapter);
        ((ListView) localList.getListView()).setVerticalScrollBarEnabled(false);
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // prepare runs before the model and app id are read.
        ZhiyueApplication.getInstance().prepare();
        model = app.getZhiyueModel();
        cityId = app.getCurrentAppId();
        // For app type 3 running as a portal app, the query uses the current app context's model
        // when one exists, and getAppId instead of getCurrentAppId.
        if (app.getAppConfig().getAppType() == 3 && app.isPortalApp()) {
            AppContext current = app.getAppContext().getCurrentAppContext();
            model = current == null ? app.getZhiyueModel() : current.getModel();
            cityId = app.getAppId();
        }
        Activity mainActivity = getActivity();
        // Only a FixNavActivity host supplies a location; any other host gets no load, no dialog
        // and no retry panel.
        if (mainActivity != null && !mainActivity.isFinishing() && mainActivity instanceof FixNavActivity) {
            AMapLocation amapLocation = ((FixNavActivity) mainActivity).getAMapLocation();
            // 获取到了地位信息
            if (amapLocation != null && StringUtils.hasText(Double.toString(amapLocation.getLatitude()))
                    && StringUtils.hasText(Double.toString(amapLocation.getLongitude()))) {
                // Example: longitude 120.5 and latitude 30.25 give "120.5,30.25".
                location = Double.toString(amapLocation.getLongitude()) + "," + Double.toString(amapLocation.getLatitude());
                loadRegions(location);
            } else {
                // Returning here also skips adding contentView to the frame below.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                    return;
                final Dialog loadDialog = DialogHelper.createLoadingDialog(getActivity(), getActivity().getLayoutInflater(), R.string.region_failed);
                loadDialog.show();
                contentView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Rechecked because the fragment may have been detached during the
                        // two-second wait.
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                            return;
                        loadDialog.dismiss();
                        setupRetryView();
                    }
                }, 2000);
            }
        }
        fl.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 从网络或者定位加载地区数据
     *
     * @param useLocation true先定位再加载地区，false直接加载地区
     */
    public final void requestLocation(final boolean useLocation) {
        if (useLocation) {
            // A Handler made with no arguments posts to the looper of the thread that calls
            // requestLocation.
            final Handler mBGHandler = new Handler();
            if (locationLoader == null)
                locationLoader = new RegionLocationController(getActivity());
            // requestLocation is called on the controller before startLocation registers the
            // callback.
            locationLoader.requestLocation();
            locationLoader.startLocation(new RegionLocationController.RegionLocationCallback() {
                @Override
                public void onStart() {
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                        return;
                    setLoadingVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.lay_region_failed).setVisibility(View.GONE);
                    mBGHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs five seconds after the start whether or not a fix came, using
                            // whatever location holds then; a fix arriving earlier triggers its
                            // own load, so regions can be loaded twice.
                            loadRegions(location);
                        }
                    }, 5000);
                }

                @Override
                public void onLocated(AMapLocation amapLocation) {
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                        return;
                    contentView.findViewById(R.id.lay_region_failed).setVisibility(View.GONE);
                    // 获取到了地位信息
                    if (StringUtils.hasText(Double.toString(amapLocation.getLatitude()))
                            && StringUtils.hasText(Double.toString(amapLocation.getLongitude()))) {
                        location = Double.toString(amapLocation.getLongitude()) + "," + Double.toString(amapLocation.getLatitude());
                        loadRegions(location);
                    } else {
                        // 定位失败，访问后台
                        loadRegions(location);
                    }
                }

                @Override
                public void onStop() {
                    // onStop registers this callback with RegionLocationHelper, and onFailed
                    // removes it.
                    RegionLocationHelper.bindCallback(this);
                }

                @Override
                public void onFailed() {
                    RegionLocationHelper.unbindCallback(this);
                }

                @Override
                public void onPermissionDenied() {
                    if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                        return;
                    final Dialog loadDialog = DialogHelper.createLoadingDialog(getActivity(),
                            getActivity().getLayoutInflater(), R.string.region_failed);
                    loadDialog.show();
                    // Same two-second loading dialog followed by the retry panel as in addContent.
                    mBGHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadDialog.dismiss();
                            setupRetryView();
                        }
                    }, 2000);
                }
            });
        } else {
            // Without a new request, the stored location is reused and the retry panel is hidden.
            loadRegions(location);
            contentView.findViewById(R.id.lay_region_failed).setVisibility(View.GONE);
        }
    }


    public void loadRegions(String loca) {
        // Each call builds a new RegionListController bound to the same list view, cityId and
        // model; results come back through the listener below.
        new RegionListController(model, ZhiyueApplication.getInstance(),
                (LoadMoreListView) contentView.findViewById(R.id.region_item_list), null, null, cityId, loca,
                new RegionListController.RegionListListener() {

                    @Override
                    public void onError(final String msg) {
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                            return;
                        // The message is the action_fail string followed by a colon and the
                        // controller's message.
                        ToastUtils2.showCenteredText(getActivity(), getString(R.string.action_fail) + ":" + msg);
                    }

                    @Override
                    public void onLoaded(PortalRegions portalRegions, boolean hasMore) {
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded())
                            return;
                        setLoadingVisibility(View.GONE);
                        // Hides the spinner and passes the loaded items to the adapter.
                        regionAdapter.setRegions(portalRegions.getItems(), true);
                    }
                });
    }

    public final void setupRetryView() {
        // The panel stays visible until a new location request starts or a load is restarted
        // without location, both of which hide it.
        contentView.findViewById(R.id.lay_region_failed).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.lay_region_failed).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestLocation(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Callers pass View.VISIBLE or View.GONE to show or hide the progress bar.
     */
    public final void setLoadingVisibility(int visibility) {
        contentView.findViewById(R.id.pb_cfl_ing).setVisibility(visibility);
    }

}
