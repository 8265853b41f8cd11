/*
 * Builds the bottom control bar of a live room from one inflated layout and forwards taps on its
 * buttons to a BottomViewListener. setRoomData stores the room and role and chooses which buttons
 * are visible. updateBottomState then refreshes the mic and camera icons from a RoomMember,
 * skipping roles that have no media buttons. All six child views share one click handler, which
 * reads the stored role to pick the connect callback and does nothing until
 * setOnBottomViewClickListener supplies a listener. Every constructor runs initViews, so the view
 * fields are set before any other method uses them.
 */
package com.dormevio.zhiyue.android.view.activity.live2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.live.room.RoomMember;

/**
 * 直播间底部View
 *
 */

public class LiveRoomBottomView extends RelativeLayout {
    /**
     * Child views found in initViews. findViewById returns null when the layout lacks the id, and
     * every public method here uses these fields without a null check.
     */
    public EditText sendEdit;
    public ImageView micListButton;
    public TextView connectButton;
    public ImageView micButton;
    public ImageView cameraButton;
    public ImageView cameraSwitchButton;

    /**
     * Both start null and only setRoomData sets them; updateBottomState and the click handler read
     * them, so setRoomData should run first.
     */
    public UserConsole.RoomEnum roomType;
    public UserConsole.RoleEnum roleType;

    /**
     * Stays null until setOnBottomViewClickListener is called, and taps are dropped while it is
     * null.
     */
    public BottomViewListener bottomListener;

    public LiveRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public LiveRoomBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public String getInputText() {
        return sendEdit.getText().toString();
    }

    /**
     * Inflating with this view as root attaches the layout here, so the lookups below find its
     * children. clickHandler is a field initializer, which Java runs after super() and before
     * initViews, so it is already set when it is bound below.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_live_bottom_layout, this);

        sendEdit = (EditText) view.findViewById(R.id.live_bottom_send_edit);
        micListButton = (ImageView) view.findViewById(R.id.live_bottom_miclist);
        connectButton = (TextView) view.findViewById(R.id.live_bottom_connect_btn);
        micButton = (ImageView) view.findViewById(R.id.live_bottom_mic_btn);
        cameraButton = (ImageView) view.findViewById(R.id.live_bottom_camera_btn);
        cameraSwitchButton = (ImageView) view.findViewById(R.id.live_bottom_camera_switch_btn);

        sendEdit.setOnClickListener(clickHandler);
        micListButton.setOnClickListener(clickHandler);
        connectButton.setOnClickListener(clickHandler);
        micButton.setOnClickListener(clickHandler);
        cameraButton.setOnClickListener(clickHandler);
        cameraSwitchButton.setOnClickListener(clickHandler);
    }

    /**
     * Example: updateCameraState(2, 1) shows the off icon and the back-camera icon, and
     * updateCameraState(0, 0) shows the on icon and the front-camera icon.
     */
    public void updateCameraState(int scartState, int cameraType) {
        // 0: on; 1, 2, 3: off
        switch (scartState) {
            case 0:
                cameraButton.setImageResource(R.drawable.live_camera_state_on);
                break;

            case 1:
            case 2:
            case 3:
                cameraButton.setImageResource(R.drawable.live_camera_state_off);
                break;

            // Any other state value leaves the camera icon as it was.
            default:
                break;
        }

        // The switch icon is set on every call from the camera type, whatever the on/off state.
        int resId = cameraType == 0 ?
                R.drawable.live_camera_type_front : R.drawable.live_camera_type_back;
        cameraSwitchButton.setImageResource(resId);
    }

    public void updateMicState(int scartState) {
        // 0: on; 1: off; 2, 3: forced off
        switch (scartState) {
            case 0:
                micButton.setImageResource(R.drawable.live_mic_state_on);
                break;

            case 1:
                micButton.setImageResource(R.drawable.live_mic_state_off);
                break;

            case 2:
            case 3:
                micButton.setImageResource(R.drawable.live_mic_state_force_off);
                break;

            // Values outside 0 to 3, such as -1 or 4, keep the current mic icon.
            default:
                break;
        }
    }

    public void updateBottomState(RoomMember userData) {
        // setRoomData hides the mic and camera buttons for audience and viewer roles, so there is
        // nothing to refresh for them. A null roleType passes this check.
        if (roleType == UserConsole.RoleEnum.AUDIENCE || roleType == UserConsole.RoleEnum.VIEWER) return;

        if (roomType == UserConsole.RoomEnum.VIDEO) {
            // The member's getVersion value is used as the camera state and getPendingCount as the
            // camera type. In non-video rooms the camera icons are not touched, because those
            // buttons are hidden.
            updateCameraState(userData.getVersion(), userData.getPendingCount());
        }

        updateMicState(userData.getSequence());
    }

    public void setRoomData(UserConsole.RoomEnum roomType, UserConsole.RoleEnum roleType) {
        this.roomType = roomType;
        this.roleType = roleType;

        // A switch on an enum throws NullPointerException when roleType is null, so callers must
        // pass a role. Only MIC_USER and AUDIENCE set the connect button's label.
        switch (roleType) {
            case MASTER:
                micListButton.setVisibility(View.VISIBLE);
                connectButton.setVisibility(View.GONE);
                micButton.setVisibility(View.VISIBLE);
                // Camera and camera-switch buttons appear only in VIDEO rooms, and MIC_USER and
                // ANCHOR apply the same rule.
                cameraButton.setVisibility(roomType == UserConsole.RoomEnum.VIDEO ? View.VISIBLE : View.GONE);
                cameraSwitchButton.setVisibility(roomType == UserConsole.RoomEnum.VIDEO ? View.VISIBLE : View.GONE);
                break;

            case MIC_USER:
                micListButton.setVisibility(View.GONE);
                connectButton.setText("下麦");
                connectButton.setVisibility(View.VISIBLE);
                micButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(roomType == UserConsole.RoomEnum.VIDEO ? View.VISIBLE : View.GONE);
                cameraSwitchButton.setVisibility(roomType == UserConsole.RoomEnum.VIDEO ? View.VISIBLE : View.GONE);
                break;

            case AUDIENCE:
                micListButton.setVisibility(View.GONE);
                // Only the audience label depends on the room type. The click handler routes this
                // button to onAudienceConnectClick for this role.
                connectButton.setText(roomType == UserConsole.RoomEnum.VIDEO ? "连线" : "上麦");
                connectButton.setVisibility(View.VISIBLE);
                micButton.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
                cameraSwitchButton.setVisibility(View.GONE);
                break;

            case VIEWER:
                micListButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.GONE);
                micButton.setVisibility(View.GONE);
                cameraButton.setVisibility(View.GONE);
                cameraSwitchButton.setVisibility(View.GONE);
                break;

            case ANCHOR:
                micListButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.GONE);
                micButton.setVisibility(View.VISIBLE);
                cameraButton.setVisibility(roomType == UserConsole.RoomEnum.VIDEO ? View.VISIBLE : View.GONE);
                cameraSwitchButton.setVisibility(roomType == UserConsole.RoomEnum.VIDEO ? View.VISIBLE : View.GONE);
                break;

            // Any role not handled above leaves the buttons as the layout or the previous call
            // left them.
            default:
                break;
        }
    }

    public void setOnBottomViewClickListener(BottomViewListener listener) {
        this.bottomListener = listener;
    }

    public void setText(String text) {
        sendEdit.setText(text);
    }

    /**
     * One handler serves all six views and dispatches by view id. The send field is also bound to
     * it, but its id matches no case, so a tap on it reaches the default branch and fires no
     * callback.
     */
    public OnClickListener clickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The exit call must also run on this early return so that each enter call has exactly
            // one matching exit.
            if (bottomListener == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            switch (v.getId()) {
                case R.id.live_bottom_miclist:
                    bottomListener.onMicListClick();
                    break;

                case R.id.live_bottom_connect_btn:
                    // The same button acts by role. AUDIENCE triggers onAudienceConnectClick, and
                    // any other role with the button visible (MIC_USER, per setRoomData) triggers
                    // onConnectClick.
                    if (roleType == UserConsole.RoleEnum.AUDIENCE)
                        bottomListener.onAudienceConnectClick();
                    else
                        bottomListener.onConnectClick();
                    break;

                case R.id.live_bottom_mic_btn:
                    bottomListener.onMicClick();
                    break;

                case R.id.live_bottom_camera_btn:
                    bottomListener.onCameraClick();
                    break;

                case R.id.live_bottom_camera_switch_btn:
                    bottomListener.onCameraSwitchClick();
                    break;

                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Callbacks for the host screen: one per button, plus a separate connect callback for audience
     * members.
     */
    public interface BottomViewListener {
        void onMicListClick();
        void onConnectClick();
        void onAudienceConnectClick();
        void onMicClick();
        void onCameraClick();
        void onCameraSwitchClick();
    }
}
