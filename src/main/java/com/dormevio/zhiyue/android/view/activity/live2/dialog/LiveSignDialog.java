/*
 * Daily sign-in dialog with seven day slots. onCreate first loads the reward list from the
 * live_sign_reward.json asset with Gson, then styles each slot from the server response. Days
 * already signed get the previous state, today's slot gets the current state if it is not yet
 * signed, and the rest get the next state. The sign button reports onSignClicked to the listener
 * and closes the dialog. Once today is signed, the button is shown selected and disabled.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveSignTimesResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveSignRewardBean;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveSignView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiveSignDialog extends BaseDialog implements View.OnClickListener {

    private Button signButton;

    /**
     * Seven slots in day order, with index 0 as day 1; initUI uses the same index into rewards, so
     * the reward list is read in slot order.
     */
    private List<LiveSignView> dayViews;

    private List<LiveSignRewardBean> rewards;

    private GetLiveSignTimesResponse response;

    private SignListener listener;

    public LiveSignDialog(Context context, GetLiveSignTimesResponse response) {
        super(context);
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initUI reads rewards, which initData fills, and dayViews, which
        // initView fills during super.onCreate.
        initData();
        initUI();
    }

    private void initData() {
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open("live_sign_reward.json");
            // The whole asset is read into one buffer sized by available(), then decoded with the
            // platform default charset.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            String sign_json = new String(buffer, 0, buffer.length);
            Gson gson = new Gson();
            // A TypeToken subclass carries the List<LiveSignRewardBean> generic type, which a
            // plain class literal would lose.
            Type type = new SignRewardTypeToken(this).getType();
            rewards = gson.fromJson(sign_json, type);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initUI() {
        // 当前打卡天数
        int day = response.getData().getCount();
        // Example with count 3: slots 0 to 2 become previous. If today is unsigned, slot 3 becomes
        // current and slots 4 to 6 become next. If today is signed, day drops to 2, so the last
        // loop starts at slot 3 and no slot is current.
        for (int i = 0; i < day; i++) {
            dayViews.get(i).setPreviousState(rewards.get(i).getDay(), rewards.get(i).getReward());
        }
        if (!response.getData().isTodaySign()) {
            dayViews.get(day).setCurrentState(rewards.get(day).getDay(), rewards.get(day).getReward());
            signButton.setText(getContext().getResources().getString(R.string.live_not_sign));
            signButton.setSelected(false);
        } else {
            // Lowering day makes the next-state loop start right after the signed days instead of
            // skipping one slot.
            day--;
            signButton.setText(getContext().getResources().getString(R.string.live_signed));
            signButton.setSelected(true);
            signButton.setEnabled(false);
        }
        for (int i = day + 1; i < dayViews.size(); i++) {
            dayViews.get(i).setNextState(rewards.get(i).getDay(), rewards.get(i).getReward());
        }
    }

    @Override
    public void initView(View view) {
        signButton = (Button) findViewById(R.id.btn_live_sign);
        dayViews = new ArrayList<>(7);
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day1));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day2));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day3));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day4));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day5));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day6));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day7));
    }

    @Override
    public void initListener() {
        signButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int i = v.getId();
        // The listener is told before the dialog is dismissed; with no listener, the button only
        // closes the dialog.
        if (i == R.id.btn_live_sign) {
            if (listener != null) {
                listener.onSignClicked();
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.dp2px(getContext(), 305);
        params.height = DisplayUtils.dp2px(getContext(), 415);
        getWindow().setAttributes(params);
        // Tapping outside cancels the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_sign;
    }

    public interface SignListener {
        void onSignClicked();
    }
}
