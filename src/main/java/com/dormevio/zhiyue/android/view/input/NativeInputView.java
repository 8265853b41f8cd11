/*
 * Groups the comment composer's parts in one RelativeLayout: the text box, post button, photo,
 * camera, voice and emoticon buttons, the emoticon and more-input panels, and the image preview
 * holder. The constructors only build the empty layout. initViews must be called before any public
 * field is read, because until then every field is null. Those fields are the handles that other
 * code, such as the input activity's backspace handling, uses to reach the children.
 */
package com.dormevio.zhiyue.android.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.guanquan.R;

/**
 * 评论输入控制视图
 */
public class NativeInputView extends RelativeLayout {

    //输框所在的视图
    public View rootView;

    // 正常输入
    public LinearLayout normalInputPanel;

    // 评论输入框
    public EmoticonTextEdit textEdit;

    // 按钮 -- 发布评论
    public Button postButton;

    // 按钮 -- 选择图片
    public RelativeLayout selectPhotoButton;

    // Icon -- 选择图片
    public ImageView albumIcon;

    // 按钮 -- 切换为语音
    public LinearLayout voiceSwitchButton;

    // 按钮 -- 单击显示表情面板
    public LinearLayout emoticonButton;

    // Icon -- 选择表情
    public ImageView emojiIcon;

    // 键盘面板
    public RelativeLayout keyboardPanel;

    // 图片预览区容器
    public LinearLayout postImageHolder;

    // 表情输入区
    public LinearLayout emoticonInputPanel;

    // 更多输入区
    public LinearLayout moreInputPanel;

    // 按钮 -- 单击显示"@"面板
    public LinearLayout openAtButton;

    // 按钮 -- 点击 点开的拍张照片
    public LinearLayout takePhotoButton;

    // Icon -- 拍照
    public ImageView cameraIcon;

    // 数量提示
    public Button cueNumberButton;

    /**
     * The three constructors only forward to RelativeLayout and inflate nothing.
     */
    public NativeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public NativeInputView(Context context) {
        super(context);
    }


    /**
     * Returns this view itself rather than the top of the window's view hierarchy, so callers of
     * getRootView get the composer.
     */
    @Override
    public View getRootView() {
        return this;
    }

    public void initViews(Context context) {
        // Because this view is passed as the parent, the layout is attached under it and the
        // returned root is this view, not the layout's top element.
        rootView = View.inflate(context, R.layout.layout_native_input_view, this);
        //正常的输入框
        normalInputPanel = (LinearLayout) findViewById(R.id.normal_input);

        // The text box is looked up through an id from a different R class than the other lookups,
        // so the layout must use that id.
        textEdit = (EmoticonTextEdit) normalInputPanel.findViewById(cn.jzvd.R.id.text);
        postButton = (Button) normalInputPanel.findViewById(R.id.post_comment);
        voiceSwitchButton = (LinearLayout) normalInputPanel.findViewById(R.id.btn_switch_to_voice);
        emoticonButton = (LinearLayout) normalInputPanel.findViewById(R.id.btn_open_emoticon);
        emojiIcon = (ImageView) normalInputPanel.findViewById(R.id.ico_comment_emoji);
        selectPhotoButton = (RelativeLayout) normalInputPanel.findViewById(R.id.btn_select_photo);
        albumIcon = (ImageView) normalInputPanel.findViewById(R.id.ico_comment_album);
        cueNumberButton = (Button) normalInputPanel.findViewById(R.id.cue_number);
        takePhotoButton = (LinearLayout) normalInputPanel.findViewById(R.id.btn_take_photo);
        cameraIcon = (ImageView) normalInputPanel.findViewById(R.id.ico_comment_camera);
        // Every lookup in this group is limited to normalInputPanel, so that panel has to be found
        // first and must contain these children.
        keyboardPanel = (RelativeLayout) normalInputPanel.findViewById(R.id.comment_keyboard);

        //表情弹窗框
        emoticonInputPanel = (LinearLayout) rootView.findViewById(R.id.comment_emoticon_input_panel);
        // These lookups search the whole inflated tree instead of the normal input panel.
        moreInputPanel = (LinearLayout) rootView.findViewById(R.id.comment_more_input_panel);
        openAtButton = (LinearLayout) rootView.findViewById(R.id.btn_open_at);

        //装载图片的容器
        postImageHolder = (LinearLayout) rootView.findViewById(R.id.post_img_holder);
    }
}
