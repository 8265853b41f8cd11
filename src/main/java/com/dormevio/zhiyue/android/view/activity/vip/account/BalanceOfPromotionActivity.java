/*
 * Shows the user's promotion balance and a list of tappable links, both filled from a single
 * myAdvert request sent while the view is set up. initView inflates the layout and wires the
 * header buttons: one closes the screen, one shows a help dialog, and two open the release and
 * daily-list screens. It then sends the request, whose callback writes the coin count into
 * coinView and hands the URL list to the inner PromotionAdapter. The adapter turns each map in
 * that list into one row: the row text is the map's first key, and a click opens that key's value
 * in SimpleBorwser. The remaining overrides wrap lifecycle callbacks with NBS agent calls.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.sp.BanlanceMeta;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.ui.widget.DialogHelper;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The NBSInstrumented annotation and the NBS calls inside each lifecycle override report this
 * screen to the NBS agent, naming it by its full class name.
 */
@NBSInstrumented
public class BalanceOfPromotionActivity extends ZhiyueSlideActivity {
    /**
     * The adapter and all three views are assigned in initView before the balance request is sent,
     * because its callback reads them.
     */
    public PromotionAdapter adapter;
    public TextView coinView;
    public RecyclerView recyclerView;

    /**
     * Launches this screen from any Context, with no extras on the Intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BalanceOfPromotionActivity.class));
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        setContentView(R.layout.activity_balance_promotion);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_abp);
        this.adapter = new PromotionAdapter();
        // Orientation 1 is the vertical value, and false keeps items in top-to-bottom order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.recyclerView.setAdapter(this.adapter);
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BalanceOfPromotionActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Shows the gold_remaining_help text in a dialog titled with what_is_remaining_sum.
        findViewById(R.id.tv_abp_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DialogHelper.showNewStyleTipDialog(BalanceOfPromotionActivity.this.getActivity(), BalanceOfPromotionActivity.this.getString(R.string.what_is_remaining_sum), BalanceOfPromotionActivity.this.getString(R.string.gold_remaining_help), true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Opens the release screen without finishing this one.
        findViewById(R.id.tv_abp_self).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BalanceOfPromotionRelaseActivity.start(BalanceOfPromotionActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Opens the daily report list without finishing this one.
        findViewById(R.id.tv_abp_daily_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                BalanceOfPromotionDailyListActivity.start(BalanceOfPromotionActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.coinView = (TextView) findViewById(R.id.tv_abp_coin);
        // Sends the balance request; parserResultBean below names BanlanceMeta as the type the
        // response data is parsed into.
        ZhiyueApplication.getInstance().getZhiyueModel().myAdvert(this, new ResponseCallback<BanlanceMeta>() {
            @Override
            public void onResponse(HttpResponse httpResponse) throws IOException {
                super.onResponse(httpResponse);
                // A failed response changes nothing, so the coin text and the list keep their
                // layout defaults.
                if (httpResponse.isSuccess()) {
                    Object data = httpResponse.getData();
                    // Data of any other type is ignored.
                    if (data != null && (data instanceof BanlanceMeta)) {
                        BanlanceMeta banlanceMeta = (BanlanceMeta) data;
                        // The coin value is joined to the gold_coin string: a coin of 120 shows as
                        // "120" followed by that string.
                        BalanceOfPromotionActivity.this.coinView.setText(banlanceMeta.getCoin() + BalanceOfPromotionActivity.this.getString(R.string.gold_coin));
                        // With a null or empty URL list the adapter is left untouched, so its
                        // items stay null and it shows zero rows.
                        if (banlanceMeta.getUrls() != null && banlanceMeta.getUrls().size() > 0) {
                            BalanceOfPromotionActivity.this.adapter.setItems(banlanceMeta.getUrls());
                            // setItems only swaps the list reference, so the RecyclerView must be
                            // told separately to rebind.
                            BalanceOfPromotionActivity.this.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public Class<BanlanceMeta> parserResultBean() {
                return BanlanceMeta.class;
            }
        });
    }

    /**
     * Holds the single TextView of an item_balance_ row.
     */
    public class PromotionItemHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public PromotionItemHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.tv_abp_daily_opp);
        }
    }

    public class PromotionAdapter extends RecyclerView.Adapter<PromotionItemHolder> {
        /**
         * Each map is one link row, and only its first key and that key's value are used; the
         * field stays null until a response brings a non-empty list.
         */
        public List<Map<String, String>> items;

        public void setItems(List<Map<String, String>> list) {
            this.items = list;
        }

        /**
         * Returns 0 while items is null, so the list can lay out before any data arrives.
         */
        @Override
        public int getItemCount() {
            List<Map<String, String>> list = this.items;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public PromotionItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with a null parent, so the row is not attached here; the RecyclerView
            // attaches it itself.
            return new PromotionItemHolder(View.inflate(BalanceOfPromotionActivity.this, R.layout.item_balance_, null));
        }

        @Override
        public void onBindViewHolder(PromotionItemHolder promotionItemHolder, int position) {
            // position is always below getItemCount, so items is non-null here and get stays in
            // range.
            final Map<String, String> map = this.items.get(position);
            if (map != null) {
                // Takes the first key the map's iterator yields: with {"Rules" -> u} the row reads
                // Rules and a click opens u. Any further keys are ignored.
                Iterator<String> it = map.keySet().iterator();
                if (it != null && it.hasNext()) {
                    final String next = it.next();
                    promotionItemHolder.textView.setText(next);
                    // Each entry maps a link title to the URL opened on click.
                    promotionItemHolder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // Passes an empty title, and looks the URL up in the captured map at
                            // click time.
                            SimpleBorwser.startBrowser(BalanceOfPromotionActivity.this, "", (String) map.get(next));
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        }
    }

    /**
     * Reports the key code to the agent, then returns whatever normal key handling decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, "com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity");
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Tracing starts before super.onCreate, so it covers the base class's creation work too.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(BalanceOfPromotionActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity");
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity");
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Reports the stop to NBSApplicationStateMonitor before the base class handles it.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.dormevio.zhiyue.android.view.activity.vip.account.BalanceOfPromotionActivity");
        super.onStop();
    }
}
