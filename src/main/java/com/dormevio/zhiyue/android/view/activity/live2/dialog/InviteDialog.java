/*
 * A bottom dialog 321 dp tall that hosts a LoadMoreListLayout built from the room id, type and
 * role given to the constructor. List actions and data updates pass through InviteActionListener
 * and InviteDataUpdateListener. Those read the dialog's onActionListener, onDataUpdateListener and
 * defaultPosition when events arrive, so the setters may be called before or after show. The list
 * is created in initView and its data listener attached in initListener, the order
 * BaseDialog.onCreate keeps.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;

public class InviteDialog extends BaseDialog {
    private static final String TAG = "b";
    private TextView title;
    private FrameLayout containerLayout;
    /**
     * Seat reported for requestType 3 actions; it stays 0 until setDefaultPosition is called.
     */
    int defaultPosition = 0;
    LoadMoreListLayout.MicUserActionListener onActionListener;
    LoadMoreListLayout.DataUpdateListener onDataUpdateListener;
    private LoadMoreListLayout loadMoreListLayout;
    private UserConsole.RoleEnum callback;
    private String roomId;
    private int type;

    public InviteDialog(Context context, String roomId, UserConsole.RoleEnum callback, int type) {
        super(context);
        this.callback = callback;
        this.roomId = roomId;
        this.type = type;
    }

    @Override
    public void initView(View view) {
        title = view.findViewById(R.id.tv_title);
        containerLayout = view.findViewById(R.id.container);
        // The list layout is built only here, on creation, from the values the constructor stored.
        loadMoreListLayout = new LoadMoreListLayout(getContext(), roomId, type, callback, actionListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerLayout.addView(loadMoreListLayout, layoutParams);
        // Type 3 hides the title; the same type value is also handed to the list layout.
        if (type == 3) {
            title.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        // Needs loadMoreListLayout, which initView creates just before this runs.
        loadMoreListLayout.setOnDataUpdateListener(dataListener);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() == null) return;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtils.dp2px(getContext(), 321f);
        window.setAttributes(layoutParams);
        // Overrides the no-outside-cancel default set in BaseDialog.onCreate.
        setCanceledOnTouchOutside(true);
    }

    public void setOnActionListener(LoadMoreListLayout.MicUserActionListener listener) {
        this.onActionListener = listener;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setOnDataUpdateListener(LoadMoreListLayout.DataUpdateListener listener) {
        this.onDataUpdateListener = listener;
    }

    /**
     * Field initializers run during construction even though these sit below the methods, so both
     * objects exist before initView and initListener pass them to the list layout.
     */
    private final LoadMoreListLayout.MicUserActionListener actionListener = new InviteActionListener(this);
    private final LoadMoreListLayout.DataUpdateListener dataListener = new InviteDataUpdateListener(this);


    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_audience_list;
    }
}
