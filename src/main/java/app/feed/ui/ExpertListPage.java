/*
 * Shows a paginated list of experts for one skill, which is taken from the launching intent,
 * inside a pull-to-load container. setup2 wires the views, then loadExperts fetches the first
 * page. Each later load-more gesture calls loadMoreExperts with the cursor that the previous
 * response stored in nextPage. The first page replaces the adapter contents, later pages append to
 * them, and a nextPage of -1 ends paging. Item clicks open the expert's profile and log a view
 * event against the expert clip when the app provides one.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMain;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainData;
import com.dormevio.zhiyue.android.model.meta.message.ExpertsMetaMainImp;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ExpertSearchActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.article.creator.SubscribePopupController;
import app.list.adapter.ExpertAdapter;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.task.UserActionLogger;
import app.ui.gifrefresh.GifRefreshHeader;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

import app.recycler.ItemClickListener;

import java.io.IOException;

public class ExpertListPage extends SubscribePopupController implements
        BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener {
    public BGARefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ZhiyueModel model;
    public User user;

    /**
     * Set to true just before the first request and reported by hasData, so it marks that setup2
     * has finished, not that any data has arrived.
     */
    public boolean initialized = false;
    /**
     * Paging cursor sent with each request. It starts at 0 for the first page, is overwritten by
     * the server's next value on every successful response, and -1 stops further load-more
     * requests.
     */
    public long nextPage = 0;

    public String expertSkill;
    public String expertSkillName;

    public ExpertAdapter adapter;

    public ImageView rightButton;
    /**
     * Expert clip cached by setup2. When it is null, profile opens carry no clip id.
     */
    public ClipMeta expertClipMeta;

    public ExpertListPage(Activity activity, View root) {
        super(activity, root);
    }

    @Override
    public boolean setup2(Bundle inState, Object data) {
        super.setup2(inState, data);

        // Either value is null when the intent lacks that extra, and expertSkill is sent as-is
        // with every experts request.
        expertSkill = activity.getIntent().getStringExtra(
                "EXPERT_SKILL");
        expertSkillName = activity.getIntent().getStringExtra(
                "EXPERT_SKILL_NAME");

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        user = model.getUser();

        findView(R.id.iv_lem_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back button finishes the hosting activity through onRefresh3.
                onRefresh3();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ((TextView) findView(R.id.lem_title)).setText(expertSkillName);

        rightButton = (ImageView) findView(R.id.iv_lem_title_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ExpertSearchActivity.start(activity);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The assignment inside the condition caches the clip for onItemClick. The entry view is
        // logged as IN_SEARCH only when a clip exists.
        if ((expertClipMeta = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta()) != null) {
            new UserActionLogger().commitView(UserActionLogger.ElementType2.EXPERT, "", expertClipMeta.getId(), UserActionLogger.ViewType.IN_SEARCH, "", "", "");
        }

        refreshLayout = (BGARefreshLayout) findView(R.id.bgarl_lem);
        GifRefreshHeader refreshViewHolder = new GifRefreshHeader(activity, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setDelegate(this);
        //禁用下拉刷新功能
        refreshLayout.setPullDownRefreshEnable(false);

        recyclerView = (RecyclerView) findView(R.id.rv_lem);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        adapter = new ExpertAdapter(recyclerView, R.layout.item_layout_expert);
        adapter.setItemClickListener(this);
        // The recycler is given the adapter's header-wrapping adapter, while data calls such as
        // setData and getItem still go to adapter itself.
        recyclerView.setAdapter(adapter.getHeaderAdapter());

        initialized = true;
        loadExperts();

        return initialized;
    }

    /**
     * Looks the expert clip up afresh on each call instead of reading expertClipMeta. Nothing is
     * logged when the app has no clip.
     */
    public final void logClipEvent(String viewType, String inviteId) {
        ClipMeta expertClip = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips().getExpertClipMeta();
        if (expertClip != null) {
            new UserActionLogger().commitView(UserActionLogger.ElementType2.EXPERT, "", expertClip.getId(), viewType, "", inviteId, "");
        }
    }

    public void onResponse(Object data, boolean changed) {

    }

    @Override
    public void onRefresh3() {
        activity.finish();
    }

    @Override
    public boolean hasData() {
        return initialized;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more indicator running until loadMoreExperts' callback
        // ends it. With nextPage at -1 the indicator is stopped here, and false reports that
        // nothing is loading.
        if (nextPage != -1) {
            loadMoreExperts();
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void initContent() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        ExpertsMetaMainImp expertsMetaMainImp = adapter.getItem(position);
        if (expertsMetaMainImp != null) {
            // Example: tapping a row whose user id is "42" opens that profile with the clip id (or
            // null) and logs a PROFILE view with "42" passed as the invite id.
            UserProfileParams eventParams = new UserProfileParams(expertsMetaMainImp.getUserId(), expertClipMeta == null ? null : expertClipMeta.getId());
            PersonalHomeIntents.openUserHomeSimple(activity, expertsMetaMainImp.getUserId(), false, eventParams);
            logClipEvent(UserActionLogger.ViewType.PROFILE, expertsMetaMainImp.getUserId());
        }
    }

    public final void loadExperts() {
        // Sends the current nextPage, which is 0 when setup2 makes the first call.
        model.experts(activity, nextPage, expertSkill,
                new ResponseCallback<ExpertsMetaMain>() {
                    @Override
                    public void onResponse(HttpResponse<ExpertsMetaMain> response)
                            throws IOException {
                        super.onResponse(response);
                        // The refresh indicator is ended before the success check, so it also
                        // stops on failed responses. On failure, or when either data level is
                        // null, nextPage and the list stay unchanged.
                        refreshLayout.endRefreshing();
                        if (response.isSuccess()) {
                            ExpertsMetaMain data = response.getData();
                            if (data != null) {
                                ExpertsMetaMainData expert = data.getData();
                                if (expert != null) {
                                    nextPage = expert.getNext();
                                    // setData replaces the whole list, so this path only suits the
                                    // first page.
                                    adapter.setData(expert.getExperts());
                                }
                            }
                        }
                    }

                    @Override
                    public Class<ExpertsMetaMain> parserResultBean() {
                        return ExpertsMetaMain.class;
                    }
                });
    }

    public final void loadMoreExperts() {
        model.experts(activity, nextPage, expertSkill,
                new ResponseCallback<ExpertsMetaMain>() {
                    @Override
                    public void onResponse(HttpResponse<ExpertsMetaMain> response)
                            throws IOException {
                        super.onResponse(response);
                        // Load-more state is ended even on failure, matching the true returned by
                        // onBGARefreshLayoutBeginLoadingMore. A failed page keeps nextPage, so the
                        // next gesture asks for the same cursor again.
                        refreshLayout.endLoadingMore();
                        if (response.isSuccess()) {
                            ExpertsMetaMain data = response.getData();
                            if (data != null) {
                                ExpertsMetaMainData exoert = data.getData();
                                if (exoert != null) {
                                    nextPage = exoert.getNext();
                                    // addMoreData appends this page after the rows already shown.
                                    adapter.addMoreData(exoert.getExperts());
                                }
                            }
                        }
                    }

                    @Override
                    public Class<ExpertsMetaMain> parserResultBean() {
                        return ExpertsMetaMain.class;
                    }
                });
    }
}
