/*
 * Makes a container whose touch closes the host activity's input panel, when one is open, instead
 * of reaching any child view. The host activity is resolved once from the context at construction.
 * Three activity types are checked in turn, and the first match decides.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import app.danmaku.ActivityUtils;

/**
 * 用于处理touch事件拦截 消除输入法显示的assist视图
 */
public class EliminateInputView extends RelativeLayout {

    public Activity activity;

    public EliminateInputView(Context context) {
        super(context);
        activity = ActivityUtils.getActivity(context);
    }

    public EliminateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ActivityUtils.getActivity(context);
    }

    public EliminateInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = ActivityUtils.getActivity(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The whole event is consumed after hiding, so a tap meant for a child only closes the
        // input. For any other activity, or when no input is showing, dispatch continues normally.
        if (activity instanceof FixNavActivity && (((FixNavActivity) activity).inputController.isInputShowing())) {
            ((FixNavActivity) activity).inputController.hideInput();
            return true;
        } else if (activity instanceof TopicMainActivity && (((TopicMainActivity) activity).inputController.isInputShowing())) {
            ((TopicMainActivity) activity).inputController.hideInput();
            return true;
        } else if (activity instanceof TopicListActivity && (((TopicListActivity) activity).inputHelper.isInputShowing())) {
            ((TopicListActivity) activity).inputHelper.hideInput();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
