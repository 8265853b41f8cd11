/*
 * Gson type token for List<LiveSignRewardBean>; subclassing TypeToken keeps the generic element
 * type for fromJson in LiveSignDialog.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import com.dormevio.zhiyue.android.view.activity.live2.model.LiveSignRewardBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SignRewardTypeToken extends TypeToken<List<LiveSignRewardBean>> {
    final LiveSignDialog dialog;

    SignRewardTypeToken(LiveSignDialog dialog) {
        this.dialog = dialog;
    }
}
