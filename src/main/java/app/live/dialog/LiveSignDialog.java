/*
 * Shows a seven-day live sign-in dialog and reports a tap on its sign button to an OnSignListener.
 * The sign-times response passed to the constructor says how many days are already signed and
 * whether today is signed. onCreate reads per-day reward entries from a bundled JSON asset, then
 * refreshDays maps both onto the seven day views and the button. bindViews must have filled
 * signButton and dayViews before refreshDays runs, and rewards must be loaded first.
 */
package app.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dormevio.zhiyue.android.view.activity.live2.model.GetLiveSignTimesResponse;
import com.dormevio.zhiyue.android.view.activity.live2.model.LiveSignRewardBean;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveSignView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.DensityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiveSignDialog extends LiveBaseDialog implements View.OnClickListener {

    public Button signButton;
    public List<LiveSignView> dayViews;
    public GetLiveSignTimesResponse response;
    public List<LiveSignRewardBean> rewards;
    public OnSignListener listener;

    public LiveSignDialog(Context context, GetLiveSignTimesResponse resp) {
        super(context);
        this.response = resp;
    }

    @Override
    public void setListeners() {
        signButton.setOnClickListener(this);
    }

    @Override
    public void bindViews(View view) {
        signButton = (Button) findViewById(R.id.btn_live_sign);
        // Order matters: index i holds the view for day i+1, and refreshDays indexes this list and
        // rewards with the same position.
        dayViews = new ArrayList<>(7);
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day1));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day2));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day3));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day4));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day5));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day6));
        dayViews.add((LiveSignView) findViewById(R.id.lsv_live_sign_day7));
    }

    public final void loadRewards() {
        InputStream inputStream = null;
        try {
            // Reads the whole asset into one buffer sized by available(), then parses it as a JSON
            // array into rewards. On an IOException the assignment is skipped, so rewards keeps
            // its previous value (null on first use), and the stream is still closed in finally.
            inputStream = getContext().getAssets().open("live_sign_reward.json");
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            String result = new String(buffer, 0, lenght);
            Type type = new TypeToken<List<LiveSignRewardBean>>() {
            }.getType();
            rewards = (List<LiveSignRewardBean>) NBSGsonInstrumentation.fromJson(new Gson(), result, type);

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

    /**
     * Days before count get the previous state. Example, count 3 and not signed today: indices 0
     * to 2 are previous, 3 is current, and 4 to 6 are next. With count 3 and today signed, count
     * drops to 2, so 0 to 2 stay previous and 3 to 6 are next. rewards needs at least seven
     * entries, and in the unsigned case count must stay below seven.
     */
    public final void refreshDays() {
        // days already signed
        int count = response.getData().getCount();
        for (int i = 0; i < count; i++) {
            dayViews.get(i).setPreviousState(rewards.get(i).getDay(), rewards.get(i).getReward());
        }

        if (!response.getData().isTodaySign()) {
            dayViews.get(count).setCurrentState(rewards.get(count).getDay(), rewards.get(count).getReward());
            signButton.setText(getContext().getResources().getString(R.string.live_not_sign));
            signButton.setSelected(false);
        } else {
            // Lowering count by one makes the next-state loop start at the old count, because
            // today's slot is already inside the signed range.
            count = count - 1;
            signButton.setText(getContext().getResources().getString(R.string.live_signed));
            signButton.setSelected(true);
            // Selected and disabled gives the signed look and stops further taps from reaching the
            // listener.
            signButton.setEnabled(false);
        }

        for (int i = count + 1; i < dayViews.size(); i++) {
            dayViews.get(i).setNextState(rewards.get(i).getDay(), rewards.get(i).getReward());
        }
    }

    public void setListener(OnSignListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_live_sign) {
            if (listener != null) {
                listener.onSignClick();
            }
            // The listener is told first, then the dialog closes on every sign tap, even when no
            // listener is set.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnSignListener {
        void onSignClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRewards();
        refreshDays();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The size is fixed at 305 by 415 dp, converted to pixels for the current screen density.
        params.width = DensityUtils.dp2px(getContext(), 305);
        params.height = DensityUtils.dp2px(getContext(), 415);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_sign;
    }
}
