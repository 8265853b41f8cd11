/*
 * Bottom sheet for controlling a room's mic, with two swipeable pages under a TabLayout. The first
 * page lists users applying for the mic and the second lists users already on it. Each page is a
 * LoadMoreListLayout for roomId, created with the MASTER role and type 0 or 1. The views list
 * holds them in page order for DialogPageAdapter.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.live2.view.LoadMoreListLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MicControlDialog extends BaseDialog {
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    List<View> views = new ArrayList<>();
    /**
     * Two tab titles, in the same order as the pages added to views.
     */
    String[] tabTitles = {"他们想上麦", "已在麦上"};

    private String roomId;

    /**
     * The lists receive these wrapper listeners built with this dialog, not the constructor's
     * callbacks directly.
     */
    private final LoadMoreListLayout.MicUserActionListener applyingListener = new PrimaryListListener(this);

    private final LoadMoreListLayout.MicUserActionListener onMicListener = new SecondaryListListener(this);

    LoadMoreListLayout.MicUserActionListener applyingCallback;
    LoadMoreListLayout.MicUserActionListener onMicCallback;
    public MicControlDialog(Context context, String roomId, LoadMoreListLayout.MicUserActionListener callback, LoadMoreListLayout.MicUserActionListener onMicListener) {
        super(context, R.style.MyDialogStyle);
        this.roomId = roomId;
        applyingCallback = callback;
        // Inside the constructor, onMicListener names the parameter, which shadows the field of
        // the same name; the field keeps its wrapper.
        onMicCallback = onMicListener;
    }

    @Override
    public void initView(View view) {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // setupWithViewPager runs before any adapter exists; TabLayout picks up the adapter set
        // later, so the tabs appear once setAdapter is called.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        LoadMoreListLayout applyingList = new LoadMoreListLayout(getContext(), roomId, 0, UserConsole.RoleEnum.MASTER, applyingListener);
        views.add(applyingList);
        LoadMoreListLayout onMicList = new LoadMoreListLayout(getContext(), roomId, 1, UserConsole.RoleEnum.MASTER, onMicListener);
        views.add(onMicList);
        mViewPager.setAdapter(new DialogPageAdapter(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mic_control_list;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0.0F;
        window.setAttributes(params);
        // Tapping outside the sheet closes it.
        setCanceledOnTouchOutside(true);
    }


}
