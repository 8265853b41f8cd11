/*
 * Shows the article clips a user can publish into and opens the matching publish screen when one
 * is picked. initView builds two lists that share the clips field: the first six clips go in a
 * three-column grid with icons, and the rest go in a four-column text list. Both adapters count
 * and bind straight from clips rather than from their own item argument. A tap in either list
 * calls openClip, which posts a sticky ClipEvent and starts a publish activity for a result.
 * onActivityResult closes this picker once any of those screens returns RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResult;
import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResultData;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;
import app.recycler.ItemHolder;
import support.list.recycler.adapter.divider.DividerDecoration;

import app.recycler.ItemClickListener;
import net.jalvovia.callback.ResponseCallback;
import net.jalvovia.HttpResponse;
import app.event.ClipEvent;
import app.filter.ImageLoader2;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

@NBSInstrumented
public class SelectPublishActivity extends ZhiyueSlideActivity {
    /**
     * Request codes handed to the publish screens; onActivityResult tells the flows apart only by
     * these values, so each must stay distinct from the other three.
     */
    public int subjectRequestCode = 300;
    public int tougaoRequestCode = 301;
    public int secondRequestCode = 302;
    public int secondHandRequestCode = 303;//二手

    /**
     * Passed as the page-type argument to every draft and subject launch in openClip.
     */
    public static String pageType = "page";
    public RecyclerView gridRecyclerView;
    public RecyclerView moreRecyclerView;

    /**
     * Null until the articleClip request succeeds with a non-null bean; both adapters index into
     * this list directly.
     */
    public List<ClipMetaResultData> clips;
    public GridClipAdapter gridAdapter;
    public MoreClipAdapter moreAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SelectPublishActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont())
            return;
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(0).init();

    }

    /**
     * A null clip does nothing. Types 37 and 50 open the subject post screen, type 38 opens a
     * contribution draft, and any other type is routed by its template: only
     * CardLink.getType(template, 0) == 9 takes the second-hand flow, and the rest use the
     * clip-publish overload that takes an extra empty string.
     */
    public final void openClip(ClipMetaResultData clip) {
        if (clip == null)
            return;
        // Removing before posting keeps at most one sticky ClipEvent held, so the publish screen
        // reads the one for this clip.
        EventBus.getDefault().removeStickyEvent(ClipEvent.class);
        EventBus.getDefault().postSticky(new ClipEvent(4, 5,
                -1, clip.getClipId(), ""));
        switch (clip.getType()) {
            case 37:
            case 50:
                SubjectPostActivity.launchWithPlaceholderAndType(this, null, null,
                        clip.getClipId(), true, subjectRequestCode, false, null,
                        false, "20004", pageType, null);
                break;
            case 38:
                // A failed launch is swallowed, so the picker simply stays open.
                try {
                    PublishActivityFactory.startClipPublish(getActivity(), new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", pageType, null), clip.getClipId(), tougaoRequestCode);
                } catch (Exception e) {
                    // ignored
                }
                break;

            default:
                if (CardLink.getType(clip.getTemplate(), 0) == 9) {
                    try {
                        PublishActivityFactory.startSecondHand(getActivity(), new SecondHandTougaoDraft(System.currentTimeMillis(), "", 0, clip.getClipId(), -1, "20004", pageType), secondHandRequestCode);

                    } catch (JsonFormaterException e) {
                        // On a JsonFormaterException the trace is printed and no screen starts.
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // This branch reports back under secondRequestCode, not tougaoRequestCode,
                        // even though it also builds a TougaoDraft.
                        PublishActivityFactory.startClipPublish(getActivity(), new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", pageType, null), clip.getClipId(), "", secondRequestCode);
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;
        }

        EventBus.getDefault().removeStickyEvent(ClipEvent.class);
        EventBus.getDefault().postSticky(new ClipEvent(4, 5,
                -1, clip.getClipId(), ""));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch only finishes on RESULT_OK; a cancelled publish leaves the picker open so
        // another clip can be chosen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == subjectRequestCode) {

            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == tougaoRequestCode) {

            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == secondRequestCode) {

            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == secondHandRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_select_publish);

        super.setSlideEnabled(false);

        TextView mTv_title = (TextView) findViewById(R.id.tv_amw_title);
        mTv_title.setText("选择发布栏目");


        View iv_back = findViewById(R.id.iv_amw_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        gridRecyclerView = findViewById(R.id.rv_asp);
        // With three columns and the grid capped at six items, it shows at most two rows.
        gridRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        gridAdapter = new GridClipAdapter(gridRecyclerView, R.layout.item_rv_iv_tv);
        gridAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View clickView, int position) {
                // Grid positions 0 to 5 are also the clip indexes, so no offset is needed here.
                openClip(clips.get(position));
            }
        });
        gridRecyclerView.setAdapter(gridAdapter);

        moreRecyclerView = findViewById(R.id.rv_asp_more);
        moreAdapter = new MoreClipAdapter(moreRecyclerView, R.layout.item_rv_textview_16dp);
        // Worked case: with 10 clips this list has 4 rows, and tapping row 2 opens clips.get(8).
        moreAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View clickView, int position) {
                // the first six clips are shown in the grid above
                openClip(clips.get(position + 6));
            }
        });
        moreRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        moreRecyclerView.addItemDecoration(new DividerDecoration(this));
        moreRecyclerView.setAdapter(moreAdapter);

        // The request is asynchronous; until it succeeds both adapters report zero items, and a
        // failed response or null bean leaves both lists empty.
        ZhiyueApplication.getInstance().getZhiyueModel().articleClip(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                if (hr.isSuccess()) {
                    ClipMetaResult bean = (ClipMetaResult) hr.getData();
                    if (null != bean) {
                        clips = bean.getData();
                        // setData is called after clips is assigned because both adapters read the
                        // field itself when counting and binding.
                        gridAdapter.setData(clips);
                        moreAdapter.setData(clips);
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return ClipMetaResult.class;
            }


        });

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override places its trace calls around the super call, with begin hooks
        // before it and end hooks after it.
        NBSTraceEngine.startTracing(SelectPublishActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SelectPublishActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectPublishActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectPublishActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectPublishActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectPublishActivity.class.getName());
        super.onStop();
    }

    /**
     * Fills the grid with the name and icon of the first six clips.
     */
    public class GridClipAdapter extends HotKeyBaseAdapter<ClipMetaResultData> {

        public GridClipAdapter(RecyclerView recyclerView, int layoutId) {
            super(recyclerView, layoutId);
        }

        @Override
        public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void bindItem(ItemHolder baseItemHolder, int position, ClipMetaResultData item) {
            // Reads clips by position rather than using item; this works because grid position
            // equals clip index.
            ClipMetaResultData clip = clips.get(position);
            TextView clipName = baseItemHolder.getTextView(R.id.nav_grid_clip_name);
            clipName.setText(clip.getName());
            ImageView tvb_cnd_f2_rs_icon = baseItemHolder.getImageView(R.id.nav_grid_item_img);
            ImageLoader2.getInstance().displayAvatarDefault(clip.getIcon(), tvb_cnd_f2_rs_icon);
        }

        @Override
        public int getItemCount() {
            // With 10 clips it returns 6, with 4 clips it returns 4, and with null or empty clips
            // it returns 0.
            if (clips != null && clips.size() != 0) {
                return clips.size() > 6 ? 6 : clips.size();
            } else {
                return 0;
            }
        }
    }

    /**
     * Lists the names of every clip after the first six.
     */
    public class MoreClipAdapter extends HotKeyBaseAdapter<ClipMetaResultData> {

        public MoreClipAdapter(RecyclerView recyclerView, int layoutId) {
            super(recyclerView, layoutId);
        }

        @Override
        public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void bindItem(ItemHolder baseItemHolder, int position, ClipMetaResultData item) {
            // Offset by 6 to skip the clips already in the grid, so row 0 shows clips.get(6).
            ClipMetaResultData clip = clips.get(position + 6);
            TextView clipName = baseItemHolder.getTextView(R.id.tv_irt);
            clipName.setText(clip.getName());
        }

        @Override
        public int getItemCount() {
            // With 10 clips it returns 4; with six or fewer it returns 0, which keeps the count
            // from going negative.
            if (clips != null && clips.size() > 6) {
                return clips.size() - 6;
            } else {
                return 0;
            }
        }
    }

}
