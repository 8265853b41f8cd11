/*
 * Turns editor callbacks from the video-clip library into tracking events and sends them through
 * VideoClipEvents.sendEvent. Each event is built from a fresh source bean, naming the page and,
 * for clicks and completions, the control, plus a data bean. Unlike the scene events, these carry
 * no from value, though sendEvent still attaches the current clip id.
 */
package com.dormevio.zhiyue.android.utils.videoclip;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.wellatro.yac.ftvideoclip.listener.EditVideoAction;

final class EditVideoActionImpl implements EditVideoAction {

    @Override
    public void onPageExposure() {
        // Exposure of the home page sets only the page, with no control name.
        EiSourceBean s = new EiSourceBean();
        s.setPage("home");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEvent("", s, d);
    }

    @Override
    public void onMusicBtnClick() {
        EiSourceBean s = new EiSourceBean();
        s.setPage("home");
        s.setCe("music");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEvent("", s, d);
    }

    @Override
    public void onEditBtnClick() {
        EiSourceBean s = new EiSourceBean();
        s.setPage("home");
        s.setCe("");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEvent("", s, d);
    }

    @Override
    public void onTextBtnClick() {
        EiSourceBean s = new EiSourceBean();
        s.setPage("home");
        s.setCe("text");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEvent("", s, d);
    }

    @Override
    public void addMusicSuccess(String musicId) {
        // This is the only editor event that fills a data field beyond the clip id: the chosen
        // music id.
        EiSourceBean s = new EiSourceBean();
        s.setPage("musicEdit");
        s.setCe("done");
        EiDataBean d = new EiDataBean();
        d.setMusicId(musicId);
        VideoClipEvents.sendEvent("", s, d);
    }

    @Override
    public void addTextSuccess() {
        EiSourceBean s = new EiSourceBean();
        s.setPage("textEdit");
        s.setCe("done");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEvent("", s, d);
    }

    @Override
    public void editVideoSuccess() {
        // Marks that video editing finished on the videoEdit page.
        EiSourceBean s = new EiSourceBean();
        s.setPage("videoEdit");
        s.setCe("done");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEvent("", s, d);
    }
}
