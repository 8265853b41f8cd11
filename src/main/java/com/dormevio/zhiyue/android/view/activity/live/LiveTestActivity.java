/*
 * Test screen that fills a vertical chat list with 100 generated text messages and appends chat
 * messages delivered to its `Handler`. `handleMessage` expects an `io.rong` `Message` in `obj`.
 * Code 0 appends text and dispatches command messages; code 1 appends text only. Command data is
 * parsed from JSON into `ChatroomCmdMsgBean`: `"liveCmd"` with operate 1 shows an invite dialog,
 * and with 2 a toast.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live.dialog.ChatroomInviteDialog;
import com.dormevio.zhiyue.android.view.activity.live.model.ChatroomCmdMsgBean;
import com.dormevio.zhiyue.android.view.widget.ChatRoomList;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.article.creator.JsonUtils2;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiveTestActivity extends Activity implements Handler.Callback {
    public NBSTraceUnit _nbs_trace;
    public ChatRoomList list;
    public ChatRoomListAdapter adapter;
    /**
     * Backing list for `adapter`; each append in `handleMessage` is followed by
     * `notifyItemInserted` at the new last index.
     */
    public List<Message> data;

    /**
     * Created when the activity is constructed and routes every message to this activity's
     * `handleMessage`.
     */
    public Handler mHandler = new Handler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveTestActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_test);
        list = findViewById(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(manager);
        // The argument 1 equals `DividerItemDecoration.VERTICAL`, matching the vertical layout
        // manager.
        list.addItemDecoration(new DividerItemDecoration(this, 1));

        data = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            Message message = new Message();
            // The sender id is the index written three times; i = 12 gives "121212".
            message.setSenderUserId(i + "" + i + "" + i);
            message.setContent(new TextMessage(i + "反奶佛恩加了房间诶了房间啊"));
            data.add(message);
        }
        adapter = new ChatRoomListAdapter(data);
        list.setAdapter(adapter);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Throws `ClassCastException` unless `obj` holds an `io.rong` `Message`.
        Message message = (Message) msg.obj;
        MessageContent content = message.getContent();
        switch (msg.what) {
            case 0:
                if (content instanceof TextMessage) {
                    data.add(message);
                    // After the add, `size - 1` is the new row; with the 100 seeded messages the
                    // first append lands at position 100.
                    adapter.notifyItemInserted(data.size() - 1);
                } else if (content instanceof CommandMessage) {
                    handleCommandMessage(message);
                }
                break;

            // Code 1 ignores command messages and only appends text.
            case 1:
                if (content instanceof TextMessage) {
                    data.add(message);
                    adapter.notifyItemInserted(data.size() - 1);
                }
                break;
        }
        // Returning false lets `Handler` also run its own `handleMessage` after this one.
        return false;
    }

    /**
     * Parses the command's JSON payload, then dispatches on `type` and `operate`; `"liveMsg"`
     * commands and unknown values do nothing.
     */
    private void handleCommandMessage(Message msg) {
        CommandMessage cmdMsg = (CommandMessage) msg.getContent();
        String jsonStr = cmdMsg.getData();
        ChatroomCmdMsgBean chatroomCmdMsgBean = (ChatroomCmdMsgBean) JsonUtils2.fromJson(jsonStr, ChatroomCmdMsgBean.class);
        if (chatroomCmdMsgBean.type.equals("liveCmd")) {        //互动命令
            switch (chatroomCmdMsgBean.operate) {
                case 1:
                    showInvitedDialog(chatroomCmdMsgBean);
                    break;
                case 2:
                    ToastUtils.s(this, "被主播强制下麦");
                    break;
            }
        } else if (chatroomCmdMsgBean.type.equals("liveMsg")) {     //聊天相关命令
            switch (chatroomCmdMsgBean.operate) {
                case 1:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the sender's nickname as inviter; both buttons only record instrumentation events.
     */
    public void showInvitedDialog(ChatroomCmdMsgBean msg) {
        new ChatroomInviteDialog.Builder(this).setInviterName(msg.sendUser.nickname)
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        }).build().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This override and the lifecycle overrides below only wrap the `super` calls with
        // instrumentation hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveTestActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveTestActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveTestActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveTestActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveTestActivity.class.getName());
        super.onStop();
    }
}
