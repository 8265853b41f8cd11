/*
 * Shows a list of self-service promotion links, each of which opens a web page titled with the
 * link's name. initView builds a ReleaseAdapter on the RecyclerView and sends an advertEntry
 * request. Its callback treats the response data as a list of maps and hands it to the adapter.
 * ReleaseAdapter.fillData binds each map's first key as the row text, and a click opens the URL
 * stored under that key. The remaining overrides report lifecycle events to the NBS agent.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.MyRedPacketMeta;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemClickListener;
import app.recycler.ItemHolder;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is registered as the adapter's item listener, but taps are handled by the per-row
 * listeners set in fillData.
 */
@NBSInstrumented
public class BalanceOfPromotionRelaseActivity extends ZhiyueSlideActivity implements ItemClickListener {
    public ReleaseAdapter adapter;
    /**
     * Label strings set from literals here rather than from resources.
     */
    public String buttonText = "上传素材";
    public String hintText = "搜索关键词自助投放";
    /**
     * Holds the last successful advertEntry payload, the same list that is passed to the adapter.
     */
    public List<Map<String, String>> items;
    public RecyclerView recyclerView;
    public String titleText = "投放申请";

    /**
     * fillData receives the map for each row position and binds it into that row's holder.
     */
    public class ReleaseAdapter extends HotKeyBaseAdapter<Map<String, String>> {
        public ReleaseAdapter(RecyclerView recyclerView, int layoutId) {
            super(recyclerView, layoutId);
        }

        @Override
        public BaseViewHolder2 createHolder(ViewGroup viewGroup, int viewType) {
            return null;
        }

        @Override
        public void fillData(ItemHolder itemHolder, int position, final Map<String, String> map) {
            Set<String> keySet = map.keySet();
            if (keySet != null && !keySet.isEmpty()) {
                // Only the first key the key set yields is used: a map {"Apply" -> u} shows Apply
                // and opens u with the title Apply.
                final String next = keySet.iterator().next();
                itemHolder.getTextView(R.id.tv_ibpdl).setText(next);
                // The key is both the page title and the lookup for its URL.
                itemHolder.getTextView(R.id.tv_ibpdl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Unlike the balance screen, this passes the key as the browser title; the
                        // URL is read from the captured map at click time.
                        SimpleBorwser.startBrowser(BalanceOfPromotionRelaseActivity.this, next, (String) map.get(next));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BalanceOfPromotionRelaseActivity.class));
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setContentView(R.layout.activity_balance_promotion_release);
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BalanceOfPromotionRelaseActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_abpr);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // Reuses the daily-list row layout, whose TextView is tv_ibpdl.
        this.adapter = new ReleaseAdapter(this.recyclerView, R.layout.item_balance_promotion_daily_list);
        this.adapter.setOnItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        // advertEntry is sent once, from initView; nothing in this screen requests the list again.
        ZhiyueApplication.getInstance().getZhiyueModel().advertEntry(this, new ResponseCallback<MyRedPacketMeta>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                if (httpResponse.isSuccess()) {
                    // The raw cast assumes the parser built a List, as the two parser hooks below
                    // ask; a failed response leaves items and the adapter unchanged.
                    BalanceOfPromotionRelaseActivity.this.items = (List) httpResponse.getData();
                    BalanceOfPromotionRelaseActivity.this.adapter.setData(BalanceOfPromotionRelaseActivity.this.items);
                }
            }

            @Override
            public Class parserResultBean() {
                return Map.class;
            }

            @Override
            public Class parserResultListOrMap() {
                return List.class;
            }
        });
    }

    /**
     * Left empty; each row's own click listener opens its page.
     */
    @Override
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Reports the key code to the agent before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionRelaseActivity");
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionRelaseActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so it covers the base class's creation work.
        NBSTraceEngine.startTracing(BalanceOfPromotionRelaseActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionRelaseActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionRelaseActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to NBSApplicationStateMonitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionRelaseActivity");
        super.onStop();
    }
}
