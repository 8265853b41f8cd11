// Stand-in for the Kingsoft Cloud KS3 SDK (not served): objects are written to a folder of this machine, see Ks3Client.
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import cz.msebera.android.httpclient.Header;

public abstract class PutObjectResponseHandler {
    public abstract void onTaskStart();

    public abstract void onTaskProgress(double progress);

    public abstract void onTaskSuccess(int statusCode, Header[] headers);

    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String response, Throwable throwable);

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();
}
