/*
 * Binds the child views of a composite text, emoticon, photo and voice input bar into public
 * fields so outside controllers can drive them directly. A caller first calls init with a mode
 * number. init inflates the shared layout into this widget and then runs one binder. Mode 2 also
 * reveals and binds a placeholder comment bar, and mode 3 inflates a footer stub with bottom
 * buttons. Modes 1 to 3 all end in the base binder, and fields a mode does not bind stay null.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.guanquan.R;

public class CuttInputView extends RelativeLayout {

    public LinearLayout normalInput;
    public TextView textCountComment;

    /**
     * Set only by init. View.inflate is given this widget as the root, so it returns that root;
     * this field therefore refers to the widget itself, and lookups through it search the whole
     * inflated tree.
     */
    public View inflatedView;

    public EmoticonTextEdit commentText;
    public Button postCommentButton;
    public LinearLayout switchToVoiceButton;
    public ImageView switchVoiceImage;
    public LinearLayout openEmoticonButton;
    public ImageView emojiIcon;

    public RelativeLayout selectPhotoButton;
    public ImageView albumIcon;
    public LinearLayout takePhotoButton;
    public ImageView cameraIcon;

    public Button cueNumberButton;
    public RelativeLayout commentKeyboard;
    public LinearLayout emoticonInputPanel;
    public LinearLayout moreInputPanel;
    public RelativeLayout footerLayout;
    public TextView commentInBottomText;
    public LinearLayout openAtButton;
    public LinearLayout postImageHolder;

    public LinearLayout voicePanel;

    public Button  recordButton;
    public TextView recordNoticeText;

    public RelativeLayout falseCommentKeyboard;
    public View voiceBackground;
    public EmoticonTextEdit falseText;
    public Button falsePostButton;
    public RelativeLayout startRecordLayout;
    public RelativeLayout cancelRecordLayout;
    public TextView startRecordSeconds,cancelRecordSeconds;

    public TextView collectInBottomText;
    public Button changeStatusButton;
    public RelativeLayout switchToSmsLayout;
    public CheckBox switchToSmsCheckBox;
    public TextView switchToSmsText;

    public CuttInputView(Context context) {
        super(context);
    }

    public CuttInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CuttInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns this widget rather than the topmost view of the window, so any code that asks this
     * widget for its root view gets the input bar itself.
     */
    @Override
    public View getRootView() {
        return this;
    }

    /**
     * Requires init to have set inflatedView first, or the first lookup throws a
     * NullPointerException. The placeholder bar is made visible before its children are bound, and
     * the base views are bound last.
     */
    public final void initCommentInput() {
        falseCommentKeyboard = (RelativeLayout) inflatedView.findViewById(R.id.false_comment_keyboard);
        falseCommentKeyboard.setVisibility(View.VISIBLE);
        falseText = (EmoticonTextEdit) falseCommentKeyboard.findViewById(R.id.false_text);
        falsePostButton = (Button) falseCommentKeyboard.findViewById(R.id.post);
        textCountComment = (TextView) falseCommentKeyboard.findViewById(R.id.text_count_comment);
        initBaseInput();
    }

    /**
     * normalInput is found from this widget and its children are searched inside it, while the
     * panels are searched in the inflated tree. A missing id leaves the matching field null, and a
     * missing normal_input row makes the following lookups throw. Must run after init has set
     * inflatedView.
     */
    public final void initBaseInput() {
        normalInput = (LinearLayout) this.findViewById(R.id.normal_input);

        commentText = (EmoticonTextEdit) normalInput.findViewById(cn.jzvd.R.id.text);
        postCommentButton = (Button) normalInput.findViewById(R.id.post_comment);
        switchToVoiceButton = (LinearLayout) normalInput.findViewById(R.id.btn_switch_to_voice);
        switchVoiceImage = (ImageView) normalInput.findViewById(R.id.img_switch_voice);
        openEmoticonButton = (LinearLayout) normalInput.findViewById(R.id.btn_open_emoticon);
        emojiIcon = (ImageView)normalInput.findViewById(R.id.ico_comment_emoji);

        selectPhotoButton = (RelativeLayout)normalInput.findViewById(R.id.btn_select_photo);
        albumIcon = (ImageView)normalInput.findViewById(R.id.ico_comment_album);
        cueNumberButton = (Button)normalInput.findViewById(R.id.cue_number);

        takePhotoButton = (LinearLayout)normalInput.findViewById(R.id.btn_take_photo);
        cameraIcon = (ImageView)normalInput.findViewById(R.id.ico_comment_camera);

        commentKeyboard = (RelativeLayout) normalInput.findViewById(R.id.comment_keyboard);
        emoticonInputPanel = (LinearLayout)inflatedView.findViewById(R.id.comment_emoticon_input_panel);
        moreInputPanel = (LinearLayout)inflatedView.findViewById(R.id.comment_more_input_panel);

        voicePanel = (LinearLayout)inflatedView.findViewById(R.id.comment_voice);
        recordButton = (Button) inflatedView.findViewById(R.id.btn_record);
        recordNoticeText = (TextView) inflatedView.findViewById(R.id.text_record_notice);
        voiceBackground = inflatedView.findViewById(R.id.voice_bg);
        startRecordLayout = (RelativeLayout) inflatedView.findViewById(R.id.lay_start_record);
        cancelRecordLayout = (RelativeLayout) inflatedView.findViewById(R.id.lay_cancel_record);
        startRecordSeconds = (TextView) inflatedView.findViewById(R.id.record_start_seconds);
        cancelRecordSeconds = (TextView) inflatedView.findViewById(R.id.record_cancel_seconds);

        postImageHolder = (LinearLayout)inflatedView.findViewById(R.id.post_img_holder);
        openAtButton = (LinearLayout)inflatedView.findViewById(R.id.btn_open_at);

        switchToSmsLayout = (RelativeLayout)inflatedView.findViewById(R.id.btn_switch_to_sms);
        switchToSmsCheckBox = (CheckBox)inflatedView.findViewById(R.id.cb_switch_to_sms);
        switchToSmsText = (TextView)inflatedView.findViewById(R.id.tv_switch_to_sms);
    }

    public final void initFooterInput() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so calling this
        // method a second time on the same widget fails here.
        footerLayout = (RelativeLayout) ((ViewStub) this.findViewById(R.id.article_second_btn_footer_stub)).inflate();
        collectInBottomText = (TextView) footerLayout.findViewById(R.id.btn_collect_in_bottom);
        commentInBottomText = (TextView) footerLayout.findViewById(R.id.btn_comment_in_bottom);
        changeStatusButton = (Button) footerLayout.findViewById(R.id.btn_chang_status);
        initBaseInput();
    }


    /**
     * 1 binds only the base input, 2 adds the placeholder comment bar and 3 adds the bottom button
     * footer. Any other value inflates the layout but binds nothing, leaving every field except
     * inflatedView null.
     */
    public void init(Context context, int type) {
        // Must come before the switch, because every binder reads inflatedView.
        inflatedView = View.inflate(context, R.layout.layout_cutt_input_view, this);
        // 1：基础输入框，2：评论输入框，3：底部按钮栏加输入框
        switch (type) {
            case 1:
                initBaseInput();
                break;
            case 2:
                initCommentInput();
                break;
            case 3:
                initFooterInput();
                break;
        }
    }
}
