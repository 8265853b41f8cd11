/*
 * Base for page controllers that can offer a subscribe popup for a clip. setup2 runs first: it
 * inflates a ViewStub root and creates popupReceiver. checkSubscribeStatus then queries the clip's
 * status through a QueryTask and, on status 0, sets subscribed and registers the receiver for the
 * local action "pop_" plus the clip id. When that broadcast arrives for a non-anonymous user, the
 * receiver unregisters itself and, 500 ms later, shows the popup if the last showing is empty or
 * expired. getModel returns null here, so this path depends on a subclass supplying a model.
 */
package app.article.creator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import app.danmaku.ActivityStack;
import app.danmaku.SubscribePopup;
import app.task.QueryTask;
import app.util.AppLogger;

import lib.channel.core.ChannelInfo;

import org.apache.http.HttpException;

public abstract class SubscribePopupController extends BaseController {
    /**
     * Created in setup2; the same instance is registered per clip and unregisters itself after
     * handling one broadcast.
     */
    public SubscribeReceiver popupReceiver;
    /**
     * Created lazily on the first broadcast, so the delayed work runs on the looper of the thread
     * that handled it.
     */
    public Handler handler;
    public String pageId;
    public QueryTask<QueryResult> queryTask;
    /**
     * Set only by the status callback and never cleared in this class, so once true it stays true
     * for later broadcasts.
     */
    public boolean subscribed;
    /**
     * Built lazily on the first show and reused afterwards; releasePopup hides it and drops the
     * reference.
     */
    public SubscribePopup popup;
    public boolean enabled = true;
    /**
     * A plain flag, separate from BaseController.visible; setting it changes no view.
     */
    public boolean visible2 = true;
    public String tag = "ActivityController";
    public String fixNavClassName = "com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity";

    public SubscribePopupController(Activity activity, View parent) {
        super(activity, parent);
    }

    public class SubscribeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For anonymous users nothing is scheduled and the receiver stays registered, so a
            // later broadcast is handled again.
            if (!ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {
                final SharedPreferences savePreferences = getActivity().getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
                // The last show time is kept per page id in the "SaveMap" preferences.
                final String popLastShowTime = getModel().getPopLastShowTime(getPageId(), savePreferences, "subscribePopLastShowTime");
                // Both values are read when the broadcast arrives, not when the delayed task runs.
                final boolean isTimeExpired = getModel().compareTime(popLastShowTime);
                if(handler == null) handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run () {
                        // Shows only when subscribed and the stored time is either empty or
                        // reported expired by compareTime.
                        if (subscribed && ("".equals(popLastShowTime) || isTimeExpired)) {
                            if(popup == null) popup = new SubscribePopup(getActivity());
                            ActivityStack activityStack = ActivityStack.getInstance();
                            Activity activity = activityStack.getTopActivity();
                            // The top of the activity stack picks the popup style: 3 for a
                            // FixNavActivity, otherwise 2 when isAlternate is true and 1 when it
                            // is false.
                            boolean isFixNavActivity = activity != null && activity instanceof FixNavActivity;
                            if(isFixNavActivity){
                                popup.showPopup(getTrackingSource(), getPageId(),3);
                            }else{
                                if (isAlternate()) {
                                    popup.showPopup(getTrackingSource(), getPageId(), 2);
                                } else {
                                    popup.showPopup(getTrackingSource(), getPageId(), 1);
                                }
                            }
                        }
                    }
                }, 500);
                // Unregistering right after posting means further broadcasts on this action are
                // ignored until checkSubscribeStatus registers the receiver again.
                ZhiyueApplication.getInstance().unregisterLocalReceiver(popupReceiver);
            }
        }
    };

    public abstract void onCreate(Bundle savedInstanceState);

    public String getTrackingSource() {
        return null;
    }

    public ZhiyueModel getModel() {
        return null;
    }

    public void onResume() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPause () {
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void initContent();

    public boolean isAlternate() {
        return false;
    }

    public abstract boolean hasData();
    public abstract void onRefresh3();


    public void checkSubscribeStatus(final String clipId, final String clipType){
        // Without an activity no query starts and subscribed keeps its current value.
        if(getActivity()==null) return;

        queryTask = new QueryTask<QueryResult>() {
            @Override
            public void query(QueryTask<QueryResult>.Result r) throws Exception {
                // Only an HttpException reaches the callback as an error; parse and other failures
                // leave both r.error and r.result unset, so the callback sees no data and does
                // nothing.
                try {
                    QueryResult result = getModel().queryClipSubscribeStatus(clipId);
                    r.result = result;
                } catch (HttpException e) {
                    r.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Gson gson=new Gson();
                    String json = NBSGsonInstrumentation.toJson(gson,e);
                    AppLogger.logInfo(tag,"Exception e = "+json);
                }
            }
        };
        queryTask.setCallback(new QueryTask.QueryCallback() {
            @Override
            public void handle(Exception e, Object result, final int totalPage) {
                // Only a reply with code 0, data present and status 0 marks the clip as
                // subscribed; any other reply leaves both the flag and the registration unchanged.
                if (e == null && result != null) {
                    QueryResult data = (QueryResult) result;
                    if (data.getCode() == 0 && data.getData() != null) {
                        if (data.getData().getStatus() == 0) {
                            subscribed = true;
                            // The action name ties the receiver to this clip, e.g. clip id "42"
                            // listens on "pop_42".
                            ZhiyueApplication.getInstance().registerLocalReceiver("pop_" + clipId, popupReceiver);
                        }
                    }
                }
            }

            @Override
            public void onBegin() {}
        }).execute();
    }

    public Object getContext(){
        return null;
    }

    /**
     * Only the page id is reported; both arguments are ignored.
     */
    public void trackPageView(Object context, boolean isVisibleToUser){
        ChannelInfo.onPageView(getPageId());
    };

    public boolean canShow (){
        return true;
    }


    public void setPageId(String pageId) {
        this.pageId = pageId;
    }




    public void setEnabled2(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible2(boolean visible) {
        this.visible2 = visible;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Dropping the reference makes the next qualifying broadcast build a fresh popup.
     */
    public void releasePopup() {
        if (popup != null) {
            popup.hidePopup();
            popup = null;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible2() {
        return visible2;
    }

    /**
     * Replacing a ViewStub root with its inflated layout lets findView and setVisible act on real
     * views. This must come before checkSubscribeStatus, which registers popupReceiver. Always
     * returns true.
     */
    public boolean setup2(Bundle savedInstanceState, Object context){
        if (view != null && ViewStub.class.isAssignableFrom(view.getClass()))
            view = ((ViewStub) view).inflate();
        popupReceiver = new SubscribeReceiver();
        return true;
    }

}
