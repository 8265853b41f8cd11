/*
 * Keeps the submission body within 2000 characters and mirrors it, trimmed, into the activity's
 * draft, creating the draft if none exists yet.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.Editable;
import android.text.TextWatcher;

import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;

class TougaoContentWatcher implements TextWatcher {
    final HelpTougaoActivity activity;

    TougaoContentWatcher(HelpTougaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        if(text != null) {
            if(text.length() > 2000) {
                text = text.substring(0, 2000);
                // setText fires this watcher again with the cut text, now at most 2000 long, so
                // the second pass only saves it to the draft.
                this.activity.contentEdit.setText(text);
            }

            if(this.activity.draft == null) {
                this.activity.draft = new TougaoDraft();
            }

            this.activity.draft.setPostText(text);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
