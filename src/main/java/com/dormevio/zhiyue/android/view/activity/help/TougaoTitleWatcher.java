/*
 * Limits the submission title to 50 characters, shows how many remain, enables the complete button
 * only from 5 characters up, and saves the trimmed title into the activity's draft.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

class TougaoTitleWatcher implements TextWatcher {
    final HelpTougaoActivity activity;
    final Button completeButton;

    TougaoTitleWatcher(HelpTougaoActivity activity, Button completeButton) {
        this.activity = activity;
        this.completeButton = completeButton;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        if(text != null) {
            // length is taken before cutting, so a 60-character title shows "0" and still counts
            // as long enough for the button.
            int length = text.length();
            if(length > 50) {
                text = text.substring(0, 50);
                // setText reruns this watcher with the 50-character text, which then writes 50 -
                // 50 = "0" and stores the cut title.
                this.activity.titleEdit.setText(((CharSequence)text));
                this.activity.titleCount.setText("0");
            } else {
                this.activity.titleCount.setText(String.valueOf(50 - length));
            }

            // Trimming comes first, so spaces alone never enable the button.
            if(length < 5) {
                this.completeButton.setTextColor(Color.parseColor("#999999"));
                this.completeButton.setClickable(false);
            } else {
                this.completeButton.setTextColor(Color.parseColor("#1283FF"));
                this.completeButton.setClickable(true);
            }

            if(this.activity.draft == null) {
                this.activity.draft = new TougaoDraft();
            }

            this.activity.draft.setTitle(text);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
