/*
 * Displays text in which "@name " occurrences from an AtUser list are highlighted, either with a
 * plain colour or as clickable links that open the user's home page. Both setText variants fall
 * back to ordinary text when the text is empty, when the list is null or empty, or when the text
 * is neither a String nor a SpannableString. The clickConsumed flag lets performClick swallow a
 * click while it is set.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ui.widget.SpanClickMethod;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

import java.util.List;

public class MentionTextView extends TextView {

    /**
     * Reset at the start of every touch. While it is true, performClick reports the click as
     * handled without running the view's click listener.
     */
    public boolean clickConsumed;

    /**
     * Colour for clickable mentions; mentionColor is used by the colour-only variant.
     */
    public int linkColor = 0xff1283ff;

    public int mentionColor = 0xff6a85a9;

    public MentionTextView(Context context) {
        super(context);
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MentionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clickConsumed = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (clickConsumed) {
            return true;
        }
        return super.performClick();
    }

    public void setText(CharSequence text, List<AtUser> atUsers, boolean mention) {
        if (TextUtils.isEmpty(text) || atUsers == null || atUsers.size() == 0) {
            setText(text);
            return;
        }
        SpannableString ss = null;
        // Only String and SpannableString are handled; other CharSequence types, such as
        // SpannedString, fall back to plain text.
        if (text instanceof String) {
            ss = new SpannableString(text);
        } else if (text instanceof SpannableString) {
            // A SpannableString is used as it is, so the spans are added to the caller's object.
            ss = (SpannableString) text;
        }
        if (ss == null) {
            setText(text);
            return;
        }
        for (int i = 0; i < atUsers.size(); i++) {
            AtUser atUser = atUsers.get(i);
            if (atUser == null) {
                continue;
            }
            {
                atUser.getId();
                String userName = atUser.getName();
                // Only the first occurrence of each name is found. The span covers "@name" without
                // the trailing space that the search had to match.
                int start = text.toString().indexOf("@" + userName + " ");
                if (start != -1) {
                    // 33 is the value of Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
                    ss.setSpan(new ForegroundColorSpan(mentionColor), start, start + ("@" + userName).length(), 33);
                }
            }
        }
        setText(ss);
    }

    public void setText(CharSequence text, List<AtUser> atUsers) {
        if (TextUtils.isEmpty(text) || atUsers == null || atUsers.size() == 0) {
            setText(text);
            return;
        }

        SpannableString ss = null;
        if (text instanceof String) {
            // Same type handling as the colour-only variant: a String is wrapped, and a
            // SpannableString is modified in place.
            ss = new SpannableString(text);
        } else if (text instanceof SpannableString) {
            ss = (SpannableString) text;
        }

        if (ss == null) {
            setText(text);
            return;
        }

        for (int i = 0; i < atUsers.size(); i++) {
            AtUser atUser = atUsers.get(i);
            if (atUser == null) {
                continue;
            }
            {
                final String userId = atUser.getId();
                String userName = atUser.getName();
                int start = text.toString().indexOf("@" + userName + " ");
                if (start != -1) {
                    // Each span opens the home page of the mentioned user, using that user's id.
                    ss.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            PersonalHomeIntents.openUserHomeSimple(
                                    MentionTextView.this.getContext(),
                                    userId,
                                    false,
                                    new UserProfileParams(userId));
                            NBSActionInstrumentation.onClickEventExit();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(linkColor);
                            // Draws the mention in linkColor without an underline.
                            ds.setUnderlineText(false);
                        }
                    }, start, start + ("@" + userName).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        setText(ss);
        // TextView dispatches ClickableSpan clicks only through a movement method, so
        // SpanClickMethod is installed after the text is set.
        setMovementMethod(SpanClickMethod.getInstance());
    }
}
