/*
 * Shows the live room header: the master's user card, a horizontal strip of mic users and an exit
 * button, and reports taps on them to a TitleViewListener. The constructor must run initViews,
 * then initAdapter, then bindListeners, because the later steps use the views the first one finds.
 * setTitleData fills all three parts and keeps the master's info for later clicks, while
 * setMicUsers refreshes only the strip. onTouch turns a finished, non-scrolling touch on the list
 * into a click so that onClick can report it.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.live.list.MicUserAdapter;

import java.util.List;

@NBSInstrumented
public class LiveRoomTitleView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener{
    public LiveUserView userView;
    public RecyclerView audienceList;
    public Button exitButton;

    /**
     * Kept so that a tap on the user card can pass the master's user id. It stays null until
     * setTitleData runs.
     */
    public LiveUserBean masterInfo;
    public MicUserAdapter adapter;

    public TitleViewListener listener;

    public LiveRoomTitleView(Context context) {
        this(context, null);
    }

    public LiveRoomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAdapter();
        bindListeners();
    }

    public final void bindListeners() {
        userView.setOnClickListener(this);
        audienceList.setOnClickListener(this);
        audienceList.setOnTouchListener(this);
        exitButton.setOnClickListener(this);
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_live_room_title_view, this);

        userView = (LiveUserView) view.findViewById(R.id.luv_live_master_info);
        audienceList = (RecyclerView) view.findViewById(R.id.rv_live_audience_list);
        exitButton = (Button) view.findViewById(R.id.btn_exit_room);
    }

    /**
     * The adapter starts with a null user list, and setTitleData or setMicUsers fills it later.
     */
    public final void initAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        audienceList.setLayoutManager(layoutManager);
        adapter = new MicUserAdapter(null, 1);
        audienceList.setAdapter(adapter);
    }

    public void setTitleData(LiveUserBean userInfo, List<LiveMicUserBean> users, UserConsole.RoleEnum type) {
        this.masterInfo = userInfo;
        userView.setUserInfo(userInfo);
        adapter.setUsers(users);
        // Only the MASTER role gets the first label; every other role, including null, gets the
        // second.
        exitButton.setText(type == UserConsole.RoleEnum.MASTER ? "关闭" : "离开");
    }

    public void setMicUsers(List<LiveMicUserBean> users){
        adapter.setUsers(users);
    }

    public void setOnLiveRoomTitleViewListener(TitleViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The exit call also runs on this early return so that the enter and exit calls stay
        // paired.
        if (listener == null){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.luv_live_master_info){
            // Before setTitleData, or after it was called with null, the listener receives an
            // empty string instead of an id.
            listener.onMasterInfoClick(masterInfo == null ? "" : masterInfo.getUserId());
        }else if(viewId == R.id.rv_live_audience_list){
            listener.onAudienceListClick();
        }else if(viewId == R.id.btn_exit_room){
            listener.onExitClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only an ACTION_UP while the list is idle counts; the end of a scroll drag does not
        // fire onAudienceListClick.
        if (event.getAction() == MotionEvent.ACTION_UP
                && audienceList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            // 手动检测点击事件
            if (audienceList != null) audienceList.performClick();
        }

        // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
        // handles the touch itself.
        return false;
    }

    /**
     * Callbacks for the three tappable parts of the header.
     */
    public interface TitleViewListener{
        void onMasterInfoClick(String userId);
        void onAudienceListClick();
        void onExitClick();
    }
}
