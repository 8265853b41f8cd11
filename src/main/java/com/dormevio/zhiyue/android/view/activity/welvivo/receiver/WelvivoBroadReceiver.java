/*
 * Dispatches two broadcast actions to optional callbacks: the refresh action goes to the
 * RefreshListener, and the push-dialog action passes its integer type and url extras to the
 * PushDialogListener. An action whose listener is unset is dropped.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WelvivoBroadReceiver extends BroadcastReceiver {
    public PushDialogListener pushListener;
    public RefreshListener refreshListener;

    public void setPushListener(PushDialogListener listener){
        this.pushListener = listener;
    }

    public void setRefreshListener(RefreshListener listener){
        this.refreshListener = listener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        if("Welvivo_Refresh_Status_Url".equals(intent.getAction())){
            if(refreshListener != null){
                // The refresh callback always receives an empty string, since this action reads no
                // url extra.
                refreshListener.onRefresh("");
            }
        }else if("Welvivo_Show_Push_Dialog".equals(intent.getAction())){
            // A missing type extra yields -1, and a missing url extra yields null.
            int type = intent.getIntExtra("type",-1);
            String url = intent.getStringExtra("url");
            if(pushListener != null){
                pushListener.onShowPushDialog(type,url);
            }
        }
    }

    public interface PushDialogListener{
        void onShowPushDialog(int type,String url);
    }

    public interface RefreshListener{
        void onRefresh(String url);
    }
}
