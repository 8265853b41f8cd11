/*
 * Background query that checks a phone number and verification code through the activity's
 * zhiyueModel.telVerifyCode. The wrapped response is handed to the callback set on it.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;

import app.task.QueryTask;

import org.apache.http.HttpException;

public class VerifyCodeRequest extends QueryTask<CommonResponseWrapper<String>> {
    public final VerifyCodeClickListener clickListener;
    public final String phone;
    public final String code;

    public VerifyCodeRequest(VerifyCodeClickListener clickListener, String phone, String code) {
        this.clickListener = clickListener;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void query(QueryTask<CommonResponseWrapper<String>>.Result request) throws HttpException, DataParserException {
        // The model is reached through the click listener's activity, and the response is stored
        // as the request's result.
        request.result = clickListener.activity.zhiyueModel.telVerifyCode(phone, code);
    }
}
