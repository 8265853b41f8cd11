/*
 * Turns scene and shooting callbacks from the video-clip library into tracking events sent with
 * VideoClipEvents.sendEventWithFrom, so each event also carries the stored from value and clip id.
 * setSceneIdAction stores the theme id that reportThemeEvent reports later. Page exposures pass
 * "2" as the first argument, and clicks pass "1".
 */
package com.dormevio.zhiyue.android.utils.videoclip;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.wellatro.yac.ftvideoclip.listener.SceneAction;

final class SceneActionImpl implements SceneAction {

    @Override
    public void setSceneIdAction(String themeId) {
        VideoClipEvents.setSceneId(themeId);
    }

    @Override
    public void onSceneListExposure() {
        EiSourceBean s = new EiSourceBean();
        s.setPage("themeList");
        EiDataBean d = new EiDataBean();
        VideoClipEvents.sendEventWithFrom("2", s, d);
    }

    @Override
    public void onItemCardClick(String themeId) {
        EiSourceBean s = new EiSourceBean();
        s.setPage("themeList");
        s.setCe("themeCard");
        EiDataBean d = new EiDataBean();
        d.setThemeId(themeId);
        VideoClipEvents.sendEventWithFrom("1", s, d);
    }

    @Override
    public void onVideoPartExposure(int part, String themeId) {
        EiSourceBean s = new EiSourceBean();
        s.setPage("shoot");
        EiDataBean d = new EiDataBean();
        d.setThemeId(themeId);
        // Exposure and reshoot events shift the part number by one, so part 0 is reported as "1".
        d.setPart(String.valueOf(part + 1));
        VideoClipEvents.sendEventWithFrom("2", s, d);
    }

    @Override
    public void onCameraPageBackClick(int part, String themeId) {
        EiSourceBean s = new EiSourceBean();
        s.setPage("shoot");
        s.setCe("backBt");
        EiDataBean d = new EiDataBean();
        d.setThemeId(themeId);
        // The back click reports the part as received, without the shift used by the other part
        // events.
        d.setPart(String.valueOf(part));
        VideoClipEvents.sendEventWithFrom("1", s, d);
    }

    @Override
    public void onExportClick(String themeId) {
        EiSourceBean s = new EiSourceBean();
        s.setPage("preview");
        // The export click on the preview page is logged with the control name importBt and the
        // theme id.
        s.setCe("importBt");
        EiDataBean d = new EiDataBean();
        d.setThemeId(themeId);
        VideoClipEvents.sendEventWithFrom("1", s, d);
    }

    @Override
    public void onVideoPartReShot(int part, String themeId) {
        EiSourceBean s = new EiSourceBean();
        s.setPage("shoot");
        s.setCe("reshootBt");
        EiDataBean d = new EiDataBean();
        d.setThemeId(themeId);
        d.setPart(String.valueOf(part + 1));
        VideoClipEvents.sendEventWithFrom("1", s, d);
    }

}
