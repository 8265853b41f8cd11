/*
 * Click handler for the dialog's open button. An anonymous user is sent to the VIP login screen
 * with request code 50, and the dialog is closed. Otherwise the button is disabled and a claim
 * request for the packet id is sent through the model. OpenResponseCallback, which gets this
 * listener, handles the response and reaches the button, data, saveRecord flag and dialog through
 * its public fields.
 */
package app.util;

import android.view.View;
import android.widget.Button;

import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

public class OpenClickListener implements View.OnClickListener {
    public final Button button;
    public final boolean saveRecord;
    public final RedPacketDialog redPacketDialog;
    public final RedPacketData data;

    public OpenClickListener(RedPacketDialog redPacketDialog, Button btnOpenRedPacket, RedPacketData data, boolean saveRecord) {
        this.redPacketDialog = redPacketDialog;
        this.button = btnOpenRedPacket;
        this.data = data;
        this.saveRecord = saveRecord;
    }

    @Override
    public void onClick(View v) {
        if (redPacketDialog.model.isUserAnonymous()) {
            VipLoginActivity.startForResult(redPacketDialog.activity, 50);
            redPacketDialog.dialog.dismiss();
        } else {
            // Disabling blocks repeat taps while the request is pending; OpenResponseCallback
            // turns the button back on for each failure outcome except a null response.
            button.setEnabled(false);
            redPacketDialog.model.toGetRedPacket(redPacketDialog.activity, data.getRedPacketId(), new OpenResponseCallback(this));
        }
    }
}
