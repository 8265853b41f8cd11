/*
 * Shows a user's talent list. The header shows the name, portrait and gender icon from Intent
 * extras, and the list is filled by the model's talentHomePage request. launchMasterList packs the
 * four extras that initContent reads back. When the id being viewed equals the logged-in user's
 * id, the header uses that user's own data and the share button is enabled; otherwise the share
 * button is hidden. The response also stores the share data and rules URL that the share and rules
 * buttons read, so taps made before it arrives do nothing. Tapping a row opens MasterRankActivity
 * for that row's type.
 */
package com.dormevio.zhiyue.android.view.activity.vip.master;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeData;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeResult;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeShare;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterHomeTalentsBean;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.community.MasterHomeShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.filter.ImageLoader2;
import app.master.rank.MasterTalentAdapter;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.List;

/**
 * 达人列表界面
 */
@NBSInstrumented
public class MasterListActivity extends ZhiyueSlideActivity implements BGAOnRVItemClickListener {

    /**
     * Extra keys shared by launchMasterList and initContent.
     */
    public static String EXTRA_NAME = "name";
    public static String EXTRA_USER_ID = "userId";
    public static String EXTRA_USER_GENDER = "userGender";
    public static String EXTRA_USER_PORTRAIT = "userPortrait";

    public RecyclerView recyclerView;

    /**
     * All values are passed as strings, gender included. initContent compares gender with "1" and
     * "2".
     */
    public static final void launchMasterList(Context context, String userId, String name, String gender, String portrait) {
        Intent intent = new Intent(context, MasterListActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_GENDER, gender);
        intent.putExtra(EXTRA_USER_PORTRAIT, portrait);
        context.startActivity(intent);
    }

    public MasterTalentAdapter adapter;
    public ZhiyueModel model;
    public String masterId;
    public String name;
    /**
     * talentShare and ruleUrl come from the server response. Both stay null until talentHomePage
     * succeeds, and the click handlers check for that.
     */
    public MasterHomeShare talentShare;
    public String ruleUrl;
    /**
     * Logged-in user from the model, used to decide whether the list being viewed is the viewer's
     * own.
     */
    public User currentUser;

    /**
     * Colors the status bar with the ranking background and dark icons, in place of the parent's
     * default.
     */
    @Override
    public void applyDefaultStatusBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.mutual_ranking_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_master_list);

        // The model has to be set before currentUser is read and before the request at the end of
        // this method.
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        currentUser = model.getUser();

        TextView tv_aml_title = (TextView) findViewById(R.id.tv_aml_title);

        initSlidingMenu();

        Intent intent = getIntent();
        masterId = intent.getStringExtra(EXTRA_USER_ID);
        name = intent.getStringExtra(EXTRA_NAME);
        String gender = intent.getStringExtra(EXTRA_USER_GENDER);
        String portrait = intent.getStringExtra(EXTRA_USER_PORTRAIT);

        findViewById(R.id.iv_aml_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.tv_aml_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // If the response gave no rules URL, the tap is ignored.
                if (StringUtils.hasText(ruleUrl)) {
                    SimpleBorwser.startBrowser(MasterListActivity.this, getString(R.string.talent_rule), ruleUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView tv_aml_name = (TextView) findViewById(R.id.tv_aml_name);
        tv_aml_name.setText(name);

        View iv_aml_share = findViewById(R.id.iv_aml_share);
        // Compares the logged-in user's id with the id extra. A match means the viewer is looking
        // at their own list.
        if (currentUser.getId().equals(masterId)) {
            tv_aml_title.setText("我的达人");
            tv_aml_name.setText(currentUser.getName());
            // On the viewer's own list, the user's own gender replaces the extra. The portrait
            // extra is kept when it has text, and only an empty one falls back to the user's
            // avatar.
            gender = currentUser.getGender();
            if (TextUtils.isEmpty(portrait)) portrait = currentUser.getAvatar();
            iv_aml_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    MasterHomeShareInfo shareInfo;
                    // Until the response supplies share data, tapping share shows nothing. After
                    // that, it builds share info from the server's title, description, URL and
                    // image, and opens the share dialog with the app's share targets.
                    if (talentShare != null) {
                        shareInfo = new MasterHomeShareInfo(talentShare.getTitle(), null, talentShare.getDesc(), 0, talentShare.getUrl()
                                , ShareInfo.toImageInfos(talentShare.getImage()),
                                ZhiyueApplication.getInstance().getAppContext().getAppId(), talentShare.getDesc(), null);
                        ShareTargetList list = new ShareTargetList(getActivity());
                        List<ShareItem> items = list.getUxShareTargets();
                        DialogHelper.showShareListDialog(ZhiyueApplication.getInstance(), getActivity(), getLayoutInflater(), items, shareInfo
                                , 7);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // For someone else's list, the title is the name followed by a fixed suffix, and the
            // share button is removed from the layout.
            tv_aml_title.setText(name + "的达人");
            iv_aml_share.setVisibility(View.GONE);
        }

        ImageLoader2.getInstance().displayCircleImage(portrait, (ImageView) findViewById(R.id.riv_aml_portrait));

        // Gender "1" and "2" each pick a right-side icon. Any other value, null included, clears
        // the drawables, because nullSafeEquals accepts a null gender.
        if (StringUtils.nullSafeEquals(gender, "1")) {
            tv_aml_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_master_man, 0);

        } else if (StringUtils.nullSafeEquals(gender, "2")) {
            tv_aml_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_master_woman, 0);
        } else {
            tv_aml_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        recyclerView = findViewById(R.id.rv_aml_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter renders each talent with the layout_item_master_home row layout.
        adapter = new MasterTalentAdapter(recyclerView, R.layout.layout_item_master_home);

        adapter.setOnRVItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // Requests the talent home data for masterId. The callback runs after initContent has
        // returned and fills in the share data, the rules URL and the list.
        model.talentHomePage(this, masterId, new ResponseCallback<MasterHomeResult>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    MasterHomeResult homeResult = (MasterHomeResult) response.getData();
                    // The code is compared as the string "0". Any other code, a null result or an
                    // unsuccessful response leaves the list empty.
                    if (homeResult != null && homeResult.getCode().equals("0")) {
                        MasterHomeData data = homeResult.getData();
                        if (data != null) {
                            talentShare = data.getTalentShare();
                            ruleUrl = data.getRuleUrl();
                        }
                        // The share and rules fields are kept even when there is no talent user.
                        // In that case the list is simply not filled.
                        if (data != null && data.getTalentUser() != null) {
                            adapter.setData(data.getTalentUser().getTalents());
                        }
                    }
                }
            }

            @Override
            public Class<MasterHomeResult> parserResultBean() {
                return MasterHomeResult.class;
            }
        });




    }

    /**
     * Opens the rank screen with the tapped row's type, the fixed second argument "0" and this
     * list's masterId. Nothing happens while the adapter's data list is null.
     */
    @Override
    public void onRVItemClick(ViewGroup parent, View v, int pos) {
        List<MasterHomeTalentsBean> data = adapter.getData();
        if (data != null) {
            MasterRankActivity.launch(this, data.get(pos).getType(), "0", masterId);
        }
    }

    /**
     * Starts NBS tracing before super.onCreate and marks the end of creation after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MasterListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * These overrides only wrap the key event and the super lifecycle calls with NBS
     * instrumentation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MasterListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MasterListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MasterListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MasterListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MasterListActivity.class.getName());
        super.onStop();
    }

}
