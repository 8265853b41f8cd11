/*
 * An editable text field, extending MentionEditText, that marks mentioned users as tappable spans,
 * keeps the cursor out of a leading topic range and stops an outer ViewGroup from taking its
 * touches. setTexts attaches a UserClickableSpan for each user name found in the text and switches
 * to SpanClickMovement so the spans react to taps. setTopicPos sets the boundary that
 * onSelectionChanged enforces. setRequestEventView names the parent whose touch interception is
 * turned off during a gesture.
 */
package com.dormevio.zhiyue.android.view.widget;

import app.ui.widget.SpanClickMovement;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

public class TopicEditText extends MentionEditText {
    /**
     * Stored by setTopicPos; onSelectionChanged reads only topicEnd, which is 0 until set, so no
     * clamping happens before then.
     */
    int topicStart;
    int topicEnd;
    private ViewGroup requestEventView;

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        KeyboardUtils.setup(this,context);
    }
    public void setTexts(CharSequence ss,List<AtUser> atUserList) {
        // Empty text or an empty user list leaves nothing to mark, so the text is set unchanged.
        if(TextUtils.isEmpty(ss)||atUserList==null||atUserList.size()==0){
            super.setText(ss);
            return;
        }else {
            SpannableString spannableString=null;
            if(ss instanceof String){
                spannableString = new SpannableString((String) ss);
                Log.d("TopicEditText ss1:", ""+ spannableString);
            }else if(ss instanceof SpannableString){
                // An incoming SpannableString is used directly, so the spans below are added to
                // the caller's own object.
                spannableString = (SpannableString) ss;
                Log.d("TopicEditText ss2:", ""+ spannableString);
            }

            // Other CharSequence types, such as a SpannableStringBuilder, get no user spans and
            // are set unchanged.
            if(spannableString==null){
                super.setText(ss);
                Log.d("TopicEditText ss:", "null");
                return;
            }else {
                for(int i=0;i<atUserList.size();i++){
                    AtUser atUser=atUserList.get(i);
                    Log.d("TopicEditText atUser:", ""+ atUser);
                    if(atUser!=null){
                            String userId=atUser.getId();
                            Log.d("TopicEditText id:", ""+ userId);
                        String userName=atUser.getName();
                        Log.d("TopicEditText name:", ""+ userName);
                        int index;
                        // Only the first occurrence is marked: in "hi Bob, Bob" the name "Bob"
                        // gets one span over [3, 6), and a second user with the same name gets a
                        // span on that same range.
                        index=ss.toString().indexOf(userName);
                        Log.d("TopicEditText index:", ""+ index);
                        if(index!=-1){
                            spannableString.setSpan(new UserClickableSpan(TopicEditText.this,userId),index,index+userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                super.setText(spannableString);

                // Without this movement method, the spans would not receive taps.
                this.setMovementMethod(SpanClickMovement
                        .getInstance());
                Log.d("TopicEditText setMovementMethod:", "SpanClickMovement.getInstance()");
            }
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Down and move events ask the parent not to intercept, so it cannot take the gesture
            // while this field scrolls or selects.
            case MotionEvent.ACTION_DOWN:
                if (requestEventView != null) {
                    requestEventView.requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // When the gesture ends, interception is handed back to the parent.
            case MotionEvent.ACTION_UP:
                if (requestEventView != null) {
                    requestEventView.requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (requestEventView != null) {
                    requestEventView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setRequestEventView(ViewGroup requestEventView) {
        this.requestEventView = requestEventView;
    }

    // Keeps the cursor and selection start from entering the topic prefix.
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // A collapsed cursor inside the topic jumps to the end of the text, not to topicEnd; a
        // range keeps its end and has its start raised to topicEnd. For example, with topicEnd 5
        // and a text length of 12, a tap at 2 becomes 12, and a selection from 2 to 8 becomes 5 to
        // 8.
        if(selStart<topicEnd ){
            if(selStart==selEnd){
                selStart=getText().toString().length();
                // setSelection calls back into onSelectionChanged, which skips the clamp once the
                // new start is at or past topicEnd.
                this.setSelection(selStart);
                selEnd=selStart;
            }else {
                selStart=topicEnd;
                this.setSelection(selStart,selEnd);
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    public void setTopicPos(int topicStart, int topicEnd) {
        this.topicStart = topicStart;
        this.topicEnd= topicEnd;
    }
}
