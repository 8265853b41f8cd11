/*
 * Lets the user pick a company name and returns it to the caller as an activity result. Text of
 * two or more characters in the search box is sent to a Handler as a delayed message, and after a
 * one-second pause it reaches model.searchCompany, whose result fills CompanyAdapter. Tapping a
 * row returns that company's name and id; the confirm button returns only the typed text. The
 * companies field holds the same list object the adapter shows, so clearing it on short input
 * empties the visible list too.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.SearchCompanyResult;
import com.dormevio.zhiyue.android.api.model.meta.VoSearchCompany;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class CorporateNameSelectActivity extends ZhiyueSlideActivity {

    private ZhiyueModel model;
    /**
     * Last list taken from a search result; the same object is given to the adapter, so clear()
     * here also empties the adapter's data.
     */
    private List<VoSearchCompany> companies;
    private EditText searchEditText;
    private CompanyAdapter adapter;
    private TextView searchNumView;
    private ListView listView;
    private TextView achieveView;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity. Only
     * messages with what 1 are acted on; they carry the text under "search_Key", blank text is
     * ignored, and any exception from the search is logged instead of thrown.
     */
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    String searchKey = msg.getData().getString("search_Key");
                    if(StringUtils.hasText(searchKey)){
                        searchCompany(searchKey);
                    }
                }
            } catch (Exception e) {
                AppLogger.logWarning(TAG, "handleMessage error ", e);
            }
        }
    };

    public static final String TAG = "CorporateNameSelectActivity";

    /**
     * The caller receives the result in onActivityResult with this requestCode; the name is under
     * "result_code_select_item", and a row pick also adds "result_code_select_item_companyId".
     */
    public static void startPickerForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CorporateNameSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the raw typed text with no company id; blank text shows a toast and keeps the screen
     * open.
     */
    private void confirmSelection(){
        if (StringUtils.hasText(searchEditText.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("result_code_select_item", searchEditText.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The response body is parsed as SearchCompanyResult via parserResultBean. An unsuccessful
     * response or missing data leaves the list unchanged.
     */
    private void searchCompany(String searchKey) {
        model.searchCompany(getActivity(), searchKey, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse resp) throws IOException {
                super.onResponse(resp);
                if (resp.isSuccess() && resp.getData() != null) {

                    SearchCompanyResult result = (SearchCompanyResult) resp.getData();
                    // Only a result code of 0 replaces the list; any other code keeps the previous
                    // list and shows the result's message when it has text.
                    if (result != null && result.getResult() == 0) {

                        companies = result.getData();
                        adapter.setData(companies);
                    } else if (result != null) {
                        if (StringUtils.hasText(result.getMessage())) {
                            ToastUtils2.showCenteredText(CorporateNameSelectActivity.this.getActivity(), result.getMessage());
                        }
                    }
                }
            }

            @Override
            public Class<SearchCompanyResult> parserResultBean() {
                return SearchCompanyResult.class;
            }
        });
    }

    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At least two characters are needed: typing "a" cancels any pending search and
                // clears the list, while "ab" schedules a search.
                if (StringUtils.hasText(s.toString())&&s.length()>1) {
                    // Search only once typing has paused for a second
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("search_Key", s.toString());
                    msg.setData(bundle);
                    // Removing the pending message first restarts the one-second wait on each
                    // change, so typing "abc" quickly searches only "abc".
                    searchHandler.removeMessages(1);
                    searchHandler.sendMessageDelayed(msg, 1000);
                } else {
                    // Cancels a search still waiting so a late message cannot refill the list
                    // after the text got too short.
                    searchHandler.removeMessages(1);
                    if (companies != null) {
                        companies.clear();
                    }
                    // If no search has succeeded yet companies is null; the adapter then gets null
                    // and reports zero rows.
                    adapter.setData(companies);
                }
            }
        });
    }

    private void initView() {
        try {
            findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            searchEditText = (EditText) findViewById(R.id.cns_ev_search);
            searchNumView = (TextView) findViewById(R.id.cns_ev_search_num);
            listView = (ListView) findViewById(R.id.cns_lst);

            achieveView = (TextView) findViewById(R.id.cns_tv_achieve);
            achieveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    confirmSelection();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            adapter = new CompanyAdapter(getActivity());
            listView.setAdapter(adapter);

            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            // Focus is taken before the keyboard is requested, since showSoftInput targets the
            // focused search box.
            searchEditText.requestFocus();

            // The keyboard is requested 200 ms later from the Timer's own thread; the task cancels
            // its Timer so that thread ends after this single run.
            final Timer keyboardTimer = new Timer();
            keyboardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    keyboardTimer.cancel();
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchEditText, 0);
                }
            }, 200);
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "initView error : ", e);
        }
    }

    /**
     * The layout must be set before initView finds views, and the watcher is added after initView
     * because it uses searchEditText and the adapter created there.
     */
    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_corporate_name_select);
        initHeader();

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        initView();
        setupSearchWatcher();
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call with instrumentation
     * hooks that report this class name.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(CorporateNameSelectActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CorporateNameSelectActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CorporateNameSelectActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CorporateNameSelectActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CorporateNameSelectActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CorporateNameSelectActivity.class.getName());
        super.onStop();
    }

    /**
     * Starts with no list, so it shows zero rows until setData is called; it keeps the reference
     * it is given rather than a copy of its own.
     */
    class CompanyAdapter extends BaseAdapter {
        private Activity activity;
        private List<VoSearchCompany> companies;

        private CompanyAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setData(List<VoSearchCompany> companies) {
            this.companies = companies;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return companies != null ? companies.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Reads the list directly, so it must only be asked for positions below getCount.
            return companies.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the rows cannot be told apart by id.
            return 0;
        }

        /**
         * Reuses a recycled row through the holder stored in its tag, and sets a new click
         * listener on each bind so a recycled row returns the company it now shows rather than the
         * one it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CompanyViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_corporate_name_select_item, null);
                holder = new CompanyViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.cnsi_tv_name);
                holder.divider = convertView.findViewById(R.id.cnsi_lin);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.cnsi_rl_root);
                convertView.setTag(holder);
            } else {
                holder = (CompanyViewHolder) convertView.getTag();
            }
            final VoSearchCompany company = companies.get(position);
            holder.nameView.setText(company.getName());
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = new Intent();
                    intent.putExtra("result_code_select_item", company.getName());
                    // Concatenating with an empty string stores the id as a String extra, so the
                    // caller must read it as a string.
                    intent.putExtra("result_code_select_item_companyId", company.getId() + "");
                    setResult(Activity.RESULT_OK, intent);
                    CorporateNameSelectActivity.this.finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        class CompanyViewHolder {
            TextView nameView;
            View divider;
            RelativeLayout rootLayout;
        }

    }
}
