/*
 * Runs on the UI thread to report a save outcome. It invokes the page callback on the owner's
 * WebView with "0" for success or "-1" for failure.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.dormevio.zhiyue.android.utils.LogUtils2;

class SaveImageResultTask implements Runnable{
    final SaveImageTask task;
    final boolean result;

    SaveImageResultTask(SaveImageTask task,boolean result){
        this.task = task;
        this.result = result;
    }
    @Override
    public void run(){
        if (result) {
            // 0 + "" produces the string "0"; the failure branch below likewise sends "-1".
            task.owner.invokeCallback(task.owner.webView, task.callback, 0 + "");
            LogUtils2.d("SaveImageJsApi", "保存成功！");
        } else {
            task.owner.invokeCallback(task.owner.webView, task.callback, -1 + "");
            LogUtils2.d("SaveImageJsApi", "保存失败！");
        }
    }
}
