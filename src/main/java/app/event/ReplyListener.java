package app.event;

import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;

/** Event carrying a notification message that the notify pop-up should show. */
public class ReplyListener {
    public NotifyDataMeta notifyDataMeta;

    public ReplyListener(NotifyDataMeta notifyDataMeta) {
        this.notifyDataMeta = notifyDataMeta;
    }

    public NotifyDataMeta getNotifyDataMeta() {
        return notifyDataMeta;
    }
}
