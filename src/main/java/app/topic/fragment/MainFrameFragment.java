/*
 * A clip tab fragment that shows a feed, with feed loading and lifecycle handed to a
 * MainActivityController built once in onViewCreated. The content view is inflated once and
 * cached, and it is detached from any old parent on each onCreateView. On each resume, clips of
 * type 48 fetch a user-info tip from the model and show or hide a bottom bar from the response.
 * Tapping the bar sends anonymous users to login. Otherwise it opens the tip link and logs a
 * report event. Results for the fallback request go to LinkJumper, and all other results go to the
 * controller.
 */
package app.topic.fragment;

import app.task.QueryTask;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.dating.RomeoUserInfoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.comment.LinkJumper;
import app.menu.action.MenuAction;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.ui.main.controller.MainActivityController;

import java.util.List;

@NBSInstrumented
public class MainFrameFragment extends ClipBaseFragment {
    /**
     * The bottom tip bar and its two texts are bound in onViewCreated and filled by loadUserInfo;
     * they are null until the view exists.
     */
    public RelativeLayout bottomLayout;
    public TextView bottomTitle;
    /**
     * Inflated once and kept across view re-creation, so later onCreateView calls return the same
     * tree.
     */
    public View contentView;
    /**
     * Built once in onViewCreated. Every forwarding method checks it for null, because it is
     * absent before then, or if setup threw before it was assigned.
     */
    public MainActivityController controller;
    /**
     * Report beans, replaced with fresh instances by resetEventData on each report.
     */
    public EiDataBean eiData;
    public EiSourceBean eiSource;
    public EventInfoBean eventInfo;
    public TextView mf_tv_bottom_btn;
    /**
     * Set in onCreateView, then read by loadUserInfo and by the bar's click handler.
     */
    public ZhiyueModel model;
    public View statusBar;
    public int statusBarHeight;

    /**
     * Shows or hides the bottom bar from the fetched tip. It needs model and bottomLayout to be
     * set; loadUserInfoIfNeeded checks the bar before calling.
     */
    public final void loadUserInfo() {
        AppLogger.logVerbose("MainFrameFragment", "loadUserInfo ");
        new ImageUploadTask2<CommonResponseWrapper<RomeoUserInfoResult>>() {
            @Override // app.task.ImageUploadTask2
            public void query(ImageUploadTask2<CommonResponseWrapper<RomeoUserInfoResult>>.ImageUploadResult result) throws Exception {
                // A failed fetch is caught, stored in result.error and logged instead of thrown.
                try {
                    result.data = MainFrameFragment.this.model.romeoUserInfo("");
                } catch (Exception e) {
                    result.error = e;
                    AppLogger.logWarning("MainFrameFragment", "loadUserInfo error ", e);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<RomeoUserInfoResult>>() {
            @Override // app.task.QueryTask.QueryCallback
            public void onBegin() {
            }

            @Override // app.task.QueryTask.QueryCallback
            public void handle(Exception exc, final CommonResponseWrapper<RomeoUserInfoResult> commonResponseWrapper, int status) {
                // The bar is shown only when there is no exception, the code is 0, and both data
                // and tip are non-null. Any other case hides it, so a bar shown on an earlier
                // resume disappears when a later fetch fails.
                if (exc != null || commonResponseWrapper == null || commonResponseWrapper.getCode() != 0 || commonResponseWrapper.getData() == null || commonResponseWrapper.getData().getTip() == null) {
                    MainFrameFragment.this.bottomLayout.setVisibility(View.GONE);
                    return;
                }
                MainFrameFragment.this.bottomLayout.setVisibility(View.VISIBLE);
                MainFrameFragment.this.bottomTitle.setText(commonResponseWrapper.getData().getTip().getBottomText());
                MainFrameFragment.this.mf_tv_bottom_btn.setText(commonResponseWrapper.getData().getTip().getButton());
                // The listener captures this response, so each successful load replaces the
                // previous handler with one for the newest tip.
                MainFrameFragment.this.bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Anonymous users go to login with request code 10191, and the link is not
                        // opened. onClickEventExit is called before the early return so every
                        // enter call gets its matching exit.
                        if (MainFrameFragment.this.model.isUserAnonymous()) {
                            VipLoginActivity.startForResult(MainFrameFragment.this.getActivity(), 10191);
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        // Signed-in users open the tip's bottom link as a url link, and then the
                        // same link is reported.
                        LinkJumper.jump(MainFrameFragment.this.getActivity(), new LinkBvo("url", commonResponseWrapper.getData().getTip().getBottomLink()));
                        MainFrameFragment.this.sendReport(commonResponseWrapper.getData().getTip().getBottomLink());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }).execute(new Void[0]);
    }

    /**
     * Runs from onResume. It loads only for a clip of type 48 and only once bottomLayout is bound,
     * because handle writes to the bar without a null check.
     */
    public final void loadUserInfoIfNeeded() {
        ClipMeta clipMeta = this.clipMeta;
        if (clipMeta == null) {
            return;
        }
        if (clipMeta.getType() == 48 && this.bottomLayout != null) {
            loadUserInfo();
        }
    }

    /**
     * Fresh beans for each report keep fields from an earlier report, such as an old url, out of
     * the next one.
     */
    public final void resetEventData() {
        this.eiData = null;
        this.eiData = new EiDataBean();
        this.eiSource = null;
        this.eiSource = new EiSourceBean();
        this.eventInfo = null;
        this.eventInfo = new EventInfoBean();
    }

    /**
     * Builds a click event. The event info carries the type, a source naming the element and the
     * page, and data with this clip's id and the given url. The event is serialized to JSON
     * through the instrumented Gson call and committed with UserActionLogger.
     */
    public final void sendReport(String url) {
        resetEventData();
        this.eventInfo.setT("900013");
        this.eiSource.setCe("fillBt");
        this.eiSource.setPage("dating_home");
        this.eventInfo.setS(this.eiSource);
        this.eiData.setClipId(this.clipId);
        this.eiData.setUrl(url);
        this.eventInfo.setD(this.eiData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10013", NBSGsonInstrumentation.toJson(gson, this.eventInfo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for the menu fallback request go only to LinkJumper. Every other request code is
        // forwarded to the controller when it exists, and is dropped otherwise.
        if (requestCode == MenuAction.FALLBACK_REQUEST_CODE) {
            LinkJumper.onActivityResult(getActivity(), requestCode, resultCode);
            return;
        }
        MainActivityController mainActivityController = this.controller;
        if (mainActivityController != null) {
            mainActivityController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns a colour resource id, not a colour, by matching the header's solid background
     * against two known colours.
     */
    public int getHeaderBgRes(View view) {
        int headerColor;
        int districtColor;
        try {
            // This throws if the header view is absent or its background is not a ColorDrawable;
            // the catch then falls back to bg_white.
            headerColor = ((ColorDrawable) view.findViewById(R.id.header).getBackground()).getColor();
            if (headerColor == getResources().getColor(R.color.bg_white)) {
                return R.color.bg_white;
            }
            districtColor = getResources().getColor(R.color.iOS7_d__district);
        } catch (Exception e) {
            AppLogger.logWarning("MainFrameFragment", "getHeaderColor  error ", e);
            return R.color.bg_white;
        }
        // A header in the district colour returns the district resource, and any other colour
        // returns bg_white. Example: a header painted in iOS7_d__district yields
        // R.color.iOS7_d__district.
        return headerColor == districtColor ? R.color.iOS7_d__district : R.color.bg_white;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        NBSFragmentSession.fragmentOnCreateViewBegin(MainFrameFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MainFrameFragment", viewGroup);
        // The layout is chosen once from the A/B flag, where 1 picks ux_main_frame. A later change
        // to the flag does not swap a view that is already cached.
        if (this.contentView == null) {
            if (ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1) {
                this.contentView = layoutInflater.inflate(R.layout.ux_main_frame, viewGroup, false);
            } else {
                this.contentView = layoutInflater.inflate(R.layout.main_frame, viewGroup, false);
            }
        }
        // The cached view may still be attached to its previous container. Returning it while
        // attached would make the framework throw when it adds the view to the new container.
        ViewGroup parent = (ViewGroup) this.contentView.getParent();
        if (parent != null) {
            parent.removeView(this.contentView);
        }
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        // Measured here and applied to the status bar in onViewCreated.
        this.statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        View view = this.contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(MainFrameFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MainFrameFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        MainActivityController mainActivityController = this.controller;
        if (mainActivityController != null) {
            // The controller's initContent runs before super.onDestroy.
            mainActivityController.initContent();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(MainFrameFragment.class.getName(), isVisible());
        super.onPause();
        MainActivityController mainActivityController = this.controller;
        if (mainActivityController != null) {
            // The controller pauses after the fragment's own pause.
            mainActivityController.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(MainFrameFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MainFrameFragment");
        super.onResume();
        MainActivityController mainActivityController = this.controller;
        if (mainActivityController != null) {
            // Each resume logs a page view and re-runs the tip load, so the bar follows the latest
            // response.
            mainActivityController.trackPageView(null, true);
        }
        loadUserInfoIfNeeded();
        NBSFragmentSession.fragmentSessionResumeEnd(MainFrameFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MainFrameFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        MainActivityController mainActivityController = this.controller;
        if (mainActivityController != null) {
            // Passes the outgoing state bundle to the controller's onCreate before the fragment
            // saves its own state.
            mainActivityController.onCreate(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // All of the setup is inside one try. Any exception, such as a null clipMeta or a missing
        // view, is logged and skips the remaining steps. That can leave the controller null or the
        // status-bar colour unset.
        try {
            super.onViewCreated(view, bundle);
            this.statusBar = view.findViewById(R.id.v_state_bar);
            this.statusBar.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.mf_rl_bottom_post);
            this.bottomLayout = relativeLayout;
            this.bottomTitle = (TextView) view.findViewById(R.id.mf_tv_bottom_title);
            this.mf_tv_bottom_btn = (TextView) view.findViewById(R.id.mf_tv_bottom_btn);
            // A height of 0 or less keeps the layout's own status-bar height.
            if (this.statusBarHeight > 0) {
                this.statusBar.getLayoutParams().height = this.statusBarHeight;
            }
            // Built only once; on a later view creation, the cached content view keeps the
            // existing controller.
            if (this.controller == null) {
                ZhiyueApplication application = ZhiyueApplication.getInstance();
                String name = this.clipMeta.getName();
                int columnType = this.clipMeta.getColumnType();
                int type = CardLink.getType(this.clipMeta.getTemplate(), application.getDefaultShowType());
                // Column type 11 marks the feed as a special column. Refresh and header are turned
                // off on the meta after buildMeta returns.
                MainMeta meta = buildMeta(type, name, IReLoadableMainActivity.DataType.CLIP_FEED, this.clipId, this.clipMeta.getSub(), this.clipMeta.isLbs(), columnType == 11, true, this.clipMeta.getTags(), null);
                meta.setNeedRefresh(false);
                meta.setFirstTag(this.clipMeta.getFirstTag());
                meta.setParams(this.clipMeta.getParams());
                meta.setSort(this.clipMeta.getSort());
                meta.setNeedHeader(false);
                MainActivityController mainActivityController = new MainActivityController(getActivity(), view, true);
                this.controller = mainActivityController;
                // A false result from setup is only logged; the controller is kept, and the status
                // bar is still styled.
                if (!mainActivityController.setup2(bundle, meta)) {
                    AppLogger.logInfo("MainFrameFragment", "controller onCreate return false");
                }
            }
            // The status bar takes the resource that matches the header colour, or white if
            // reading the colour fails.
            this.statusBar.setBackgroundResource(getHeaderBgRes(view));
        } catch (Exception e) {
            AppLogger.logWarning("MainFrameFragment", "onViewCreated error ", e);
        }
    }

    /**
     * Copies the arguments into a new MainMeta with needRefresh set to false; callers can change
     * fields afterwards.
     */
    public final MainMeta buildMeta(int cardType, String name, IReLoadableMainActivity.DataType dataType, String clipId, int sub, boolean lbs, boolean specialColumn, boolean clipFeed, List<ClipMeta.Tag> tags, String extraParam) {
        MainMeta mainMeta = new MainMeta();
        mainMeta.setTitle(name);
        mainMeta.setDataType(dataType);
        mainMeta.setCardType(cardType);
        mainMeta.setClipId(clipId);
        mainMeta.setSub(sub);
        mainMeta.setLbs(lbs);
        mainMeta.setNeedRefresh(false);
        mainMeta.setSpecialColumn(specialColumn);
        mainMeta.setTags(tags);
        mainMeta.setExtraParam(extraParam);
        mainMeta.setClipFeed(clipFeed);
        return mainMeta;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracingInFragment(MainFrameFragment.class.getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(MainFrameFragment.class.getName());
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(MainFrameFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MainFrameFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(MainFrameFragment.class.getName(), "com.dormevio.zhiyue.android.view.fragment.clip.MainFrameFragment");
    }

    @Override // androidx.fragment.app.Fragment
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, MainFrameFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
