/*
 * Lets the user edit their helper-profile signature: a memo of up to 15 characters and a set of
 * tags. initViews prefills both from the cached HelpUser, and the tag chips open a tag selector
 * whose result comes back through onActivityResult. The tag ids and names are kept as two
 * index-aligned lists. Submit joins the ids and picks update or create on the model; on success
 * the cached HelpUser is rewritten and a WarmUserEvent is posted before the screen closes.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.HelpUserTag;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import com.dormevio.zhiyue.android.event.WarmUserEvent;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ViewUtils;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MutualSignActivity extends ZhiyueSlideActivity {
    /**
     * Request code used both when launching the tag selector and when matching its result in
     * onActivityResult.
     */
    public int requestCode = 100;
    /**
     * Limit for the memo, applied by the input filter and by the trimming in afterTextChanged;
     * also shown as the denominator of the counter.
     */
    public int maxLength = 15;


    public AutoHideSoftInputEditView memoInput;
    public TextView countText;
    public TextView submitButton;

    /**
     * Parallel to tagNames: the id at index i belongs to the name at index i, which submitWithTags
     * relies on when rebuilding the cached tags.
     */
    public ArrayList<String> tagIds = new ArrayList<>();
    /**
     * Holds 2 until initViews multiplies it by the pixel size of 2dp, e.g. 2 × 6 = 12 px if dp2px
     * returns 6.
     */
    public int tagPadding = 2;

    public List<String> tagNames = new ArrayList<>();
    public ChangeLineView tagContainer;


    @Override
    public void finish() {
        // Hides the soft keyboard as the screen closes, for the back button and after a successful
        // submit alike.
        ViewUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode){
            if (resultCode == RESULT_OK){
                // Both lists are replaced wholesale by the selector's extras, not merged. The
                // submit button is enabled here only when at least one name came back.
                tagIds = data.getStringArrayListExtra("tag_id");
                tagNames = data.getStringArrayListExtra("tag_tag_names");
                if (tagNames != null){
                    refreshTagViews(tagNames);
                    if (tagNames.size() > 0){
                        submitButton.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
                        submitButton.setClickable(true);
                    }
                }
            }
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activity_mutual_sort);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);

        memoInput = findViewById(R.id.ev_aicd_title);
        ViewUtils.setMaxLength(memoInput, maxLength);

        tagPadding = tagPadding * DensityUtils.dp2px(this, 2.0f);
        countText = findViewById(R.id.tv_aicd_title_num);

        // Prefills the parallel lists from the cached profile, skipping null tag entries so ids
        // and names stay aligned.
        HelpUser helpUser = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getHelpUser();
        if (helpUser != null){
            List<HelpUserTag> tags = helpUser.getTags();
            if (tags != null && tags.size() > 0){
                for (int i = 0; i < tags.size(); i++) {
                    HelpUserTag tag = tags.get(i);
                    if (tag != null){
                        tagIds.add(tag.getTagId());
                        tagNames.add(tag.getName());
                    }
                }
            }
        }

        submitButton = findViewById(R.id.tv_hnw_title_right);
        submitButton.setText("提交");
        submitButton.setTextColor(getResources().getColor(R.color.iOS7_b));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StringBuffer tagIdsBuffer = null;
                // Joins ids with commas, e.g. ["3","7"] gives "3,7". With no ids the buffer stays
                // null, and that null is what triggers the prompt to pick a tag.
                for (int i = 0; tagIds != null && i < tagIds.size(); i++) {
                    if (i == 0){
                        tagIdsBuffer = new StringBuffer();
                        tagIdsBuffer.append(tagIds.get(i));
                    }else {
                        tagIdsBuffer.append(",");
                        tagIdsBuffer.append(tagIds.get(i));
                    }
                }

                String memo = memoInput.getText().toString();
                if (tagIdsBuffer != null) {
                    String tag = tagIdsBuffer.toString();
                    submitWithTags(tag, memo);
                }else {
                    showMessage("请选择标签");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // 初始化是不可用
        submitButton.setClickable(false);

        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_amw_title);
        title.setText("热心圈友签名");

        // 初始化memo
        if(helpUser != null && StringUtils.hasText(helpUser.getMemo())){
            memoInput.setText(helpUser.getMemo());
            countText.setText((helpUser.getMemo().length()) + "/" + maxLength);
            // Places the caret after the prefilled text.
            memoInput.setSelection(helpUser.getMemo().length());
            memoInput.setFocusable(true);
        }

        memoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces do not count toward the
                // limit.
                String editContent = s.toString().trim();
                if (editContent != null) {
                    int length = editContent.length();
                    // Over-long text is cut to maxLength and written back. That setText calls
                    // afterTextChanged again, which then sees 15 characters and takes the else
                    // branch. E.g. 17 characters keep the first 15, and the counter shows "15/15".
                    if (length > maxLength) {
                        editContent = editContent.substring(0, maxLength);
                        // 调用的方法供修改EditText.setText(s)进行界面刷新
                        memoInput.setText(editContent);
                        countText.setText(maxLength + "/" + maxLength);
                    } else {
                        countText.setText(String.valueOf(length) + "/" + maxLength);
                    }

                    // Each edit re-evaluates the submit button: it is enabled only if at least one
                    // tag name is selected, whatever the memo holds.
                    if(tagNames == null || tagNames.size() == 0){
                        submitButton.setTextColor(getResources().getColor(R.color.iOS7_b));
                        submitButton.setClickable(false);

                    }else{
                        submitButton.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
                        submitButton.setClickable(true);
                    }
                }
            }
        });


        tagContainer = findViewById(R.id.clv_ams);
        refreshTagViews(tagNames);
        ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /**
     * api提交标签
     * @param tags
     */
    public final void submitWithTags(String tags, final String memo){
        ResponseCallback<VoActionResult> callback = new ResponseCallback<VoActionResult>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if(response.isSuccess()){
                    VoActionResult result = (VoActionResult) response.getData();
                    // Only a non-null result with code "0" counts as success.
                    boolean success = result != null && StringUtils.nullSafeEquals(result.getCode(), "0");
                    if (success){
                        HelpUser helpUser = ZhiyueApplication.getInstance().getZhiyueModel().getUser().getHelpUser();
                        if (helpUser != null){
                            List<HelpUserTag> tags = new ArrayList<>();
                            // Rebuilds the cached tags by pairing tagIds[i] with tagNames[i], so
                            // both lists must have matching lengths and order.
                            for (int i = 0; i < tagIds.size(); i++) {
                                HelpUserTag tag = new HelpUserTag();
                                tag.setTagId(tagIds.get(i));
                                tag.setName(tagNames.get(i));
                                tags.add(tag);
                            }
                            helpUser.setMemo(memo);
                            helpUser.setTags(tags);
                        }

                        EventBus.getDefault().post(new WarmUserEvent(true));

                        // Reports RESULT_OK to the caller, then closes. The return skips the error
                        // message below.
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                    // A failed action shows the server's message, or the generic failure string
                    // when no result was parsed.
                    String errorMessage = result != null ? result.getMessage() : getString(R.string.action_fail);
                    MutualSignActivity.this.showMessage(errorMessage);
                }
            }

            @Override
            public Class<VoActionResult> parserResultBean() {
                return VoActionResult.class;
            }
        };

        // Users already flagged as warm users get an update; others get a create. The other text
        // arguments are passed empty.
        if (ZhiyueApplication.getInstance().getZhiyueModel().getUser().getBooleanIsWarmUser()){
            ZhiyueApplication.getInstance().getZhiyueModel().helpUserUpdate(this,"",tags,"","",callback,memo);
        }else {
            ZhiyueApplication.getInstance().getZhiyueModel().helpUserCreate(this,"",tags,"","",callback,memo);
        }
    }

    /**
     * Redraws all tag chips from scratch. Clearing the container first keeps repeated calls from
     * stacking duplicates.
     */
    public final void refreshTagViews(List<String> tags){
        int size = 0;
        // An empty or null list shows a single placeholder chip inviting the user to choose tags.
        // The placeholder replaces only the local reference, so tagNames itself stays empty.
        if (tags == null || tags.size() == 0){
            tags = new ArrayList<>();
            tags.add(" + 选择标签");
        }

        size = tags.size();

        tagContainer.removeAllViews();

        for (int i = 0; i < size; i++) {
            final TextView textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.shape_h0_white_1);
            textView.setText(tags.get(i));
            textView.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
            // Every chip, including the placeholder, opens the selector preloaded with the current
            // ids. Its answer returns under requestCode to onActivityResult.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    HelpTagSelectorActivity.launchWithTagsForResult(MutualSignActivity.this,requestCode,tagIds);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            textView.setPadding(tagPadding,tagPadding,tagPadding,tagPadding);
            tagContainer.addView(textView);
        }
    }

    @Override
    public void initStatusBar() {
        // Devices without dark status-bar font support keep the default status bar, because white
        // with light icons would be unreadable.
        if (!ImmersionBar.isSupportStatusBarDarkFont()){
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(0).init();
    }
    /**
     * Each lifecycle and key override only wraps the super call with the monitoring agent's begin
     * and end hooks, so behaviour otherwise stays that of the parent activity.
     */
    public void onCreate(Bundle savedInstanceState){NBSTraceEngine.startTracing(MutualSignActivity.class.getName());super.onCreate(savedInstanceState);NBSAppInstrumentation.activityCreateEndIns();}public void onRestart(){NBSAppInstrumentation.activityRestartBeginIns(MutualSignActivity.class.getName());super.onRestart();NBSAppInstrumentation.activityRestartEndIns();}public void onResume(){NBSAppInstrumentation.activityResumeBeginIns(MutualSignActivity.class.getName());super.onResume();NBSAppInstrumentation.activityResumeEndIns();}public void onStart(){NBSApplicationStateMonitor.getInstance().activityStarted(MutualSignActivity.class.getName());super.onStart();NBSAppInstrumentation.activityStartEndIns();}public void onStop(){NBSApplicationStateMonitor.getInstance().activityStopped(MutualSignActivity.class.getName());super.onStop();}public boolean onKeyDown(int keyCode, KeyEvent event){NBSActionInstrumentation.onKeyDownAction(keyCode,MutualSignActivity.class.getName());return super.onKeyDown(keyCode,event);}
}
