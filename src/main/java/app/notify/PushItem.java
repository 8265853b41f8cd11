/*
 * Immutable pairing of a push with the sequence number passed to PushGrouper.addPush, which
 * PushGroup later returns as its last item id.
 */
package app.notify;

import com.dormevio.zhiyue.android.model.meta.push.PushVO;

public class PushItem {

    public final int seq;
    public final PushVO push;

    public PushItem(int seq, PushVO push) {
        super();
        this.seq = seq;
        this.push = push;
    }

    public int getSeq() {
        return seq;
    }

    public PushVO getPush() {
        return push;
    }
}
