/*
 * Sends each line from HttpLoggingInterceptor to Logcat at info level under the tag Demo-HTTP, but
 * only while ServiceFactory.LOG_SWITCH is true.
 */
package com.wellatro.http;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 自定义日志打印
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        if (ServiceFactory.LOG_SWITCH) {
            Log.i("Demo-HTTP", message);
        }
    }
}
