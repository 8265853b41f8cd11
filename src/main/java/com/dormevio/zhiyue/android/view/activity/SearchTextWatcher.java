/*
 * Shows the search box's clear icon only while the text contains a non-blank character.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import app.util.StringUtils;

class SearchTextWatcher implements TextWatcher {
    final SquareSearchResultActivity activity;
    final ImageView clearIcon;

    SearchTextWatcher(SquareSearchResultActivity activity, ImageView clearIcon) {
        this.activity = activity;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only afterTextChanged acts; the text is trimmed and checked, so a field holding only
        // spaces counts as empty and hides the icon.
        if (StringUtils.isNotBlank(editable.toString().trim())) {
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }
}
