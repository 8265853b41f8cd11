/*
 * Builds and submits tracking events for the video-clip shoot and edit flow. The static clipId,
 * themeId and fromPage are set through the setters, or through sceneListener, and are stamped onto
 * the events sent afterwards. reportEvent and reportEventWithFrom wrap a source bean and a data
 * bean in an EventInfoBean with type "900024". They serialise it to JSON and commit it through
 * UserActionLogger under "10013"; only the second also sets the source's from field.
 * editVideoListener and sceneListener are callback objects for the editor library that turn UI
 * actions into these events. Several editor callbacks also send widget or card events through
 * UiEventTracker.
 */
package app.clip;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.yac.ftvideoclip.listener.EditVideoAction;
import com.wellatro.yac.ftvideoclip.listener.SceneAction;

import app.task.UserActionLogger;
import app.tracking.UiEventTracker;

@NBSInstrumented
public class VideoClipTracker {

    /**
     * Stamped onto every event's data by both report methods and used as the id in all
     * UiEventTracker calls. It keeps its value until setClipId replaces it.
     */
    public static String clipId;

    /**
     * Set through setThemeId, including whenever the editor calls sceneListener.setSceneIdAction;
     * reportPublish needs it.
     */
    public static String themeId;

    //拍摄跳转的来源地
    public static String fromPage;

    public static String getClipId() {
        return clipId;
    }

    /**
     * 发布
     */
    public static void reportPublish(){
        // TextUtils.isEmpty covers both null and "", so no publish event is sent until a theme id
        // is known.
        if(TextUtils.isEmpty(themeId)) return;
        EiSourceBean source = new EiSourceBean();
        source.setPage("pubPost");
        source.setCe("pubBt");
        EiDataBean data = new EiDataBean();
        data.setThemeId(themeId);
        reportEventWithFrom("1", source, data);
    }
    /*
     * 公用事件
     **/
    public static void reportEvent(String type,EiSourceBean source,EiDataBean data){
        // Mutates the caller's data bean, overwriting any clip id on it. Callers here pass type
        // "2" for page or section exposures and "1" for the other actions.
        data.setClipId(clipId);
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(data);
        eventInfoBean.setS(source);
        eventInfoBean.setT("900024");
        // A fresh Gson is created per event, and the JSON is produced via
        // NBSGsonInstrumentation.toJson.
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType(type, "10013",
                NBSGsonInstrumentation.toJson(gson ,eventInfoBean));
    }

    /*
     * 带来源的埋点
     **/
    public static void reportEventWithFrom(String type, EiSourceBean source, EiDataBean data){

        // Copies the current fromPage onto the caller's source bean; if none was set, from stays
        // null.
        source.setFrom(fromPage);

        data.setClipId(clipId);
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(data);
        eventInfoBean.setS(source);
        eventInfoBean.setT("900024");
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType(type, "10013",
                NBSGsonInstrumentation.toJson(gson ,eventInfoBean));
    }

    public static void setFromPage(String sourcePage) {
        fromPage = sourcePage;
    }

    public static void setClipId(String clipId) {
        VideoClipTracker.clipId = clipId;
    }

    /**
     * Returns the value just stored, which is always the argument itself.
     */
    public static String setThemeId(String themeId) {
        VideoClipTracker.themeId = themeId;
        return VideoClipTracker.themeId;
    }



    /**
     * Each callback builds fresh source and data beans, so no event shares state with another
     * apart from the static ids.
     */
    public static EditVideoAction editVideoListener = new EditVideoAction() {
        @Override
        public void addMusicSuccess(String musicId) {
            EiSourceBean source = new EiSourceBean();
            source.setPage("musicEdit");
            source.setCe("done");
            EiDataBean data = new EiDataBean();
            data.setMusicId(musicId);
            reportEvent("1", source, data);
        }

        @Override
        public void addTextSuccess() {
            EiSourceBean source = new EiSourceBean();
            source.setPage("textEdit");
            source.setCe("done");
            EiDataBean data = new EiDataBean();
            reportEvent("1", source, data);
        }

        @Override
        public void onPageExposure() {
            // An exposure of the editor home page is sent as type "2" with no control element. It
            // also records widget and card views listing the cover and finish controls.
            EiSourceBean source = new EiSourceBean();
            source.setPage("home");
            EiDataBean data = new EiDataBean();
            reportEvent("2", source, data);
            UiEventTracker.viewWidget("VIDEO_CLIP_PAGE", getClipId(), "cover,finish");
            UiEventTracker.viewCard("VIDEO_CLIP_PAGE", getClipId(), "set", "cover,finish");
        }

        @Override
        public void onMusicBtnClick() {
            EiSourceBean source = new EiSourceBean();
            source.setPage("home");
            source.setCe("music");
            EiDataBean data = new EiDataBean();
            reportEvent("1", source, data);
        }

        @Override
        public void onTextBtnClick() {
            EiSourceBean source = new EiSourceBean();
            source.setPage("home");
            source.setCe("text");
            EiDataBean data = new EiDataBean();
            reportEvent("1", source, data);
        }

        @Override
        public void onEditBtnClick() {
            EiSourceBean source = new EiSourceBean();
            source.setPage("home");
            source.setCe("cut");
            EiDataBean data = new EiDataBean();
            reportEvent("1", source, data);
        }

        @Override
        public void editVideoSuccess() {
            EiSourceBean source = new EiSourceBean();
            source.setPage("videoEdit");
            source.setCe("done");
            EiDataBean data = new EiDataBean();
            reportEvent("1", source, data);
            // Besides the "videoEdit done" event, this also logs a click on the finish widget.
            UiEventTracker.clickWidget("VIDEO_CLIP_PAGE", getClipId(), "finish");
        }

        // The cover flow is tracked only through UiEventTracker: a widget click, a card click and
        // a card view of the three cover options.
        @Override
        public void onCoverBtnClick() {
            UiEventTracker.clickWidget("VIDEO_CLIP_PAGE", getClipId(), "cover");
            UiEventTracker.clickCard("VIDEO_CLIP_PAGE", getClipId(), "set",
                    "cover");
            UiEventTracker.viewCard("VIDEO_CLIP_PAGE", getClipId(), "set",
                    "confirm,set_text,set_cover");
        }

        @Override
        public void onCoverPicSelected() {
            UiEventTracker.clickCard("VIDEO_CLIP_PAGE", getClipId(), "set",
                    "set_cover");
        }

        @Override
        public void onCoverTextSelected() {
            UiEventTracker.clickCard("VIDEO_CLIP_PAGE", getClipId(), "set",
                    "set_text");
        }

        @Override
        public void addCoverSuccess() {
            UiEventTracker.clickCard("VIDEO_CLIP_PAGE", getClipId(), "set", "confirm");
        }
    };

    /**
     * Scene callbacks use reportEventWithFrom, so each event also carries the page the shoot was
     * opened from.
     */
    public static SceneAction sceneListener = new SceneAction() {
        @Override
        public void setSceneIdAction(String sceneId) {
            // Stores the scene id as themeId so that a later reportPublish can send it.
            VideoClipTracker.setThemeId(sceneId);
        }

        @Override
        public void onVideoPartExposure(int index, String sceneId) {
            EiSourceBean source = new EiSourceBean();
            source.setPage("shoot");
            EiDataBean data = new EiDataBean();
            data.setThemeId(sceneId);
            // The part number is sent 1-based: index 0 becomes "1".
            data.setPart(String.valueOf(index+1));
            reportEventWithFrom("2", source, data);
        }

        @Override
        public void onVideoPartReShot(int index, String sceneId) {
            EiSourceBean source = new EiSourceBean();
            source.setPage("shoot");
            source.setCe("reshootBt");
            EiDataBean data = new EiDataBean();
            data.setThemeId(sceneId);
            data.setPart(String.valueOf(index+1));
            reportEventWithFrom("1", source, data);
        }

        @Override
        public void onCameraPageBackClick(int index, String sceneId) {
            EiSourceBean source = new EiSourceBean();
            source.setPage("shoot");
            source.setCe("backBt");
            EiDataBean data = new EiDataBean();
            data.setThemeId(sceneId);
            data.setPart(String.valueOf(index));
            reportEventWithFrom("1", source, data);
        }

        @Override
        public void onExportClick(String sceneId) {
            EiSourceBean source = new EiSourceBean();
            source.setPage("preview");
            source.setCe("importBt");
            EiDataBean data = new EiDataBean();
            data.setThemeId(sceneId);
            reportEventWithFrom("1", source, data);
        }

        @Override
        public void onSceneListExposure() {
            EiSourceBean source = new EiSourceBean();
            source.setPage("themeList");
            EiDataBean data = new EiDataBean();
            reportEventWithFrom("2", source, data);
        }

        @Override
        public void onItemCardClick(String sceneId) {
            EiSourceBean source = new EiSourceBean();
            source.setPage("themeList");
            source.setCe("themeCard");
            EiDataBean data = new EiDataBean();
            data.setThemeId(sceneId);
            reportEventWithFrom("1", source, data);
        }
    };

}
