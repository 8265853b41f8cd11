/*
 * Listens for incoming SMS broadcasts, decodes every PDU in the "pdus" extra into an SmsMessage,
 * and passes each message body to the listener. Callers must assign the public listener field
 * before messages arrive; if it is null, messages are still decoded but then dropped. A long SMS
 * can arrive as several PDUs, so the listener may get several separate fragments from one
 * broadcast.
 */
package com.dormevio.zhiyue.android.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    public SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns at once for any broadcast whose action is not the SMS-received action, so
        // nothing is decoded for other intents.
        if (!intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            return;
        }
        Bundle bundles = intent.getExtras();
        if (bundles == null) {
            return;
        }
        Object mobileInfo = bundles.get("pdus");
        if (mobileInfo == null) {
            return;
        }
        //pdus为android内置短信参数标示符

        Object[] objArray = (Object[]) bundles.get("pdus");
        // Each array element is one raw PDU byte array, and each produces its own callback in
        // array order; fragments are not joined here.
        for (Object castTemp : objArray) {
            SmsMessage shortMessage = SmsMessage.createFromPdu((byte[]) castTemp);
            //获取信息内容
            String smsBody = shortMessage.getDisplayMessageBody();
            if (listener != null) {
                listener.onSmsReceived(smsBody);
            }
        }

    }

    public interface SmsListener {
        void onSmsReceived(String sms);
    }
}
