/*
 * Handles the response to a red-packet claim. A success needs status 1, data that is a
 * RedPacketGetMessage, and code 0. On success it may store an opened record and send an open
 * notification over IM to the sender, then replaces the open dialog with a RedPacketResultDialog.
 * Every other outcome except a null response enables the button again and shows a centred toast.
 * It reaches all UI and model state through the OpenClickListener it was built with.
 */
package app.util;

import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketGetMessage;
import com.dormevio.zhiyue.android.utils.im.OpenRedPackageMessageExtraMeta;
import com.dormevio.zhiyue.android.utils.im.RongCloudWrapper;

import app.api.request.ApiUrls;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;

public class OpenResponseCallback extends ResponseCallback<RedPacketGetMessage> {
    public final OpenClickListener clickListener;

    public OpenResponseCallback(OpenClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Class<RedPacketGetMessage> parserResultBean() {
        return RedPacketGetMessage.class;
    }

    @Override
    public void onResponse(HttpResponse ar) throws IOException {
        super.onResponse(ar);

        // A null response does nothing, so the button stays disabled.
        if (ar != null) {
            if (ar.getStatus() == 1) {
                {
                    // Data of any other type is treated as missing and falls to the generic
                    // failure toast below.
                    RedPacketGetMessage result = ar.getData() instanceof RedPacketGetMessage
                            ? (RedPacketGetMessage) ar.getData() : null;

                    if (result != null) {
                        // A non-zero code is a refusal from the server; its message is shown only
                        // if it has text.
                        if (result.getCode() != 0) {
                            clickListener.button.setEnabled(true);
                            if (StringUtils.hasText(result.getMessage())) {
                                ToastUtils2.showCenteredText(clickListener.redPacketDialog.activity, result.getMessage());
                            }
                            return;
                        }

                        // The notification is sent when the packet's source type is 3 or a record
                        // is to be saved. The meta carries the packet id and the sender's name and
                        // id, plus the current user's name and id.
                        if (clickListener.data.getSourceType() == 3 || clickListener.saveRecord) {
                            OpenRedPackageMessageExtraMeta meta = new OpenRedPackageMessageExtraMeta(clickListener.data.getRedPacketId() + "",
                                    clickListener.data.getSender().getName(), clickListener.data.getSender().getUserId() + "",
                                    clickListener.redPacketDialog.model.getUser().getName(), clickListener.redPacketDialog.model.getUserId());

                            if (clickListener.saveRecord) {
                                // storeRedPacketRecord does nothing when the dialog has no
                                // UIMessage or the id is 0.
                                clickListener.redPacketDialog.storeRedPacketRecord(clickListener.data.getRedPacketId());
                            }

                            RongCloudWrapper.sendMessageOpenRedPackage(clickListener.data.getSender().getUserId() + "",
                                    clickListener.data.getSender().getName(),
                                    ApiUrls.resolveImageUrl(clickListener.data.getSender().getAvatar()),
                                    meta);
                        }

                        // The open dialog is dismissed before the result dialog is built, so the
                        // two are never shown together.
                        clickListener.redPacketDialog.dialog.dismiss();
                        RedPacketResultDialog resultDialog = new RedPacketResultDialog(clickListener.redPacketDialog.activity);
                        resultDialog.show(result, clickListener.data);
                    } else {
                        clickListener.button.setEnabled(true);
                        ToastUtils2.showCenteredText(clickListener.redPacketDialog.activity, "获取红包失败，请重试");
                    }
                }
            } else {
                clickListener.button.setEnabled(true);
                // Statuses 2 and 4 get a fixed network-interruption message; any other non-1
                // status shows the response's own error message.
                if (ar.getStatus() == 2 || ar.getStatus() == 4) {
                    ToastUtils2.showCenteredText(clickListener.redPacketDialog.activity, "网络中断，请检查网络");
                } else {
                    ToastUtils2.showCenteredText(clickListener.redPacketDialog.activity, ar.getErrorMessage());
                }
            }
        }
    }
}
