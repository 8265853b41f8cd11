package app.event;

import com.dormevio.zhiyue.android.utils.im.CmdDataMeta;

/** A command message from the server (component and method) handed to the screens. */
public class CmdDataEvent {
    public CmdDataMeta data;

    public CmdDataEvent(CmdDataMeta data) {
        this.data = data;
    }

    public CmdDataMeta getData() {
        return data;
    }
}
