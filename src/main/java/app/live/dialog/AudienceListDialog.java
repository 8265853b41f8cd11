/*
 * Shows a bottom sheet that hosts a LoadMoreListLayout of room users and passes its events
 * outward. The constructor stores room id, role and live type, which bindViews later hands to the
 * list when the base class creates the dialog on first show. Avatar and mic clicks from the list
 * go to actionListener and then close the dialog. Data updates go to dataListener and leave the
 * dialog open.
 */
package app.live.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveMicUserBean;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;

import app.util.DensityUtils;

import java.util.List;

public class AudienceListDialog extends LiveBaseDialog {

  public static final String TAG = AudienceListDialog.class.getSimpleName();

  public UserConsole.RoleEnum role;
  public String mRoomId;
  public int position = 0;
  public int liveType;
  public TextView titleView;
  public FrameLayout container;
  public LoadMoreListLayout listLayout;
  /**
   * Forwards list clicks to actionListener, if one is set, and dismisses afterwards even when no
   * listener is attached.
   */
  public final LoadMoreListLayout.MicUserActionListener listCallback = new LoadMoreListLayout.MicUserActionListener() {
    @Override
    public void onAvatarClick(String userId) {
      if (actionListener != null)
        actionListener.onAvatarClick(userId);
      dismiss();
    }

    @Override
    public void onMicButtonClick(String userId, int position, int type) {
      if (actionListener != null)
        actionListener.onMicButtonClick(userId, type == 3 ? AudienceListDialog.this.position : position, type);
      dismiss();
    }
  };

  public AudienceListDialog(Context context, String roomId, UserConsole.RoleEnum role,
                            int liveType) {
    super(context);
    this.role = role;
    this.mRoomId = roomId;
    this.liveType = liveType;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public LoadMoreListLayout.MicUserActionListener actionListener;

  @Override
  public void setListeners() {
    // Runs after bindViews in the base onCreate, so listLayout already exists here.
    listLayout.setOnDataUpdateListener(dataCallback);
  }

  public LoadMoreListLayout.DataUpdateListener dataListener;
  /**
   * Passes each list data update to dataListener without closing the dialog.
   */
  public final LoadMoreListLayout.DataUpdateListener dataCallback = new LoadMoreListLayout.DataUpdateListener() {
    @Override
    public void onDataUpdated(List<LiveMicUserBean> data) {
      if (dataListener != null)
        dataListener.onDataUpdated(data);
    }
  };

  @Override
  public void bindViews(View rootView) {
    titleView = rootView.findViewById(R.id.tv_title);
    container = rootView.findViewById(R.id.container);
    listLayout = new LoadMoreListLayout(getContext(), mRoomId, liveType, role, listCallback);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
    );
    container.addView(listLayout, params);

    // Live type 3 shows the list without its title row.
    if (liveType == 3) {
      titleView.setVisibility(View.GONE);
    }
  }

  public void setActionListener(LoadMoreListLayout.MicUserActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public void setDataListener(LoadMoreListLayout.DataUpdateListener dataListener) {
    this.dataListener = dataListener;
  }

  @Override
  public void show() {
    super.show();

    // Skips sizing when no window is attached.
    if (getWindow() == null) {
      return;
    }
    Window window = getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    window.setGravity(Gravity.BOTTOM);
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The sheet is full width, 321 dp tall and anchored at the bottom, and the BOTTOM gravity
    // replaces the CENTER that super.show() set. Unlike the base default, a touch outside closes
    // it.
    layoutParams.height = DensityUtils.dp2px(getContext(), 321);
    window.setAttributes(layoutParams);
    setCanceledOnTouchOutside(true);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_live_audience_list;
  }
}
