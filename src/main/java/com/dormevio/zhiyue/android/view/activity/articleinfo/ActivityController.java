/*
 * Base for screen controllers that adds a subscribe-popup flow on top of BaseController.
 * checkSubscribeStatus runs a ClipSubscribeQuery. On a positive answer, SubscribeQueryCallback
 * sets subscribed and registers subscribeReceiver. A later broadcast makes SubscribeReceiver post
 * a SubscribePopRunnable on handler, and that runnable shows subscribePop. The defaults of
 * getClipId, getClipName, getModel and isPopTypeTwo return null or false. The query and the
 * receiver call getModel(), so they need a subclass that returns a model.
 */
package com.dormevio.zhiyue.android.view.activity.articleinfo;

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
import com.dormevio.zhiyue.android.api.model.meta.QueryResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.danmaku.SubscribePopup;
import app.task.QueryTask;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public abstract class ActivityController extends BaseController {

    String TAG = "ActivityController";

    /**
     * Both flags start true and are only read and written through the accessors below; nothing in
     * this class consults them.
     */
    boolean popEnabled = true;
    boolean popAllowed = true;
    public QueryTask<QueryResult> subscribeQuery;
    public Handler handler;
    public SubscribePopup subscribePop;
    /**
     * Set to true only by SubscribeQueryCallback and never reset here; SubscribePopRunnable shows
     * nothing unless it is true.
     */
    public boolean subscribed;
    public SubscribeReceiver subscribeReceiver;
    /**
     * Compared with the class name of the resumed activity in SubscribePopRunnable; a match
     * selects popup type 3.
     */
    String fixNavActivityName = "com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity";

    public boolean getPopEnabled() {
        return popEnabled;
    }

    public void setPopEnabled(boolean popEnabled) {
        this.popEnabled = popEnabled;
    }

    public boolean getPopAllowed() {
        return popAllowed;
    }

    public void setPopAllowed(boolean popAllowed) {
        this.popAllowed = popAllowed;
    }

    public ActivityController(Activity activity, View rootView) {
        super(activity, rootView);
    }

    public boolean initialize(Bundle savedMapInstanceState, Object intentExtra) {

        // A ViewStub root is replaced by the view it inflates, so later code works with the real
        // layout; on a second call the root is no longer a stub and is left alone.
        if (null != rootView && ViewStub.class.isAssignableFrom(rootView.getClass()))
            rootView = ((ViewStub) rootView).inflate();
        // The receiver is created only here, so initialize must run before checkSubscribeStatus,
        // whose callback registers whatever this field holds.
        subscribeReceiver = new SubscribeReceiver();
        return true;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract boolean isInForeground();

    public abstract void onLoaded(Object loadedData, boolean isFromCache);

    public abstract void onDestroy();

    public abstract void onSaveInstanceState(Bundle outState);

    public void onPause() {

    }

    public void onResume() {

    }

    public abstract void finish();

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Does nothing when there is no activity. Otherwise each call replaces subscribeQuery with a
     * fresh query for clipId, runs it, and hands the outcome to SubscribeQueryCallback.
     */
    public void checkSubscribeStatus(final String clipId, final String clipName) {
        if (getActivity() == null) {
            return;
        }
        subscribeQuery = new ClipSubscribeQuery(ActivityController.this, clipId);
        if (subscribeQuery != null) {
            subscribeQuery.setCallback(new SubscribeQueryCallback(ActivityController.this, clipId)).execute();
        }
    }

    /**
     * Closes the popup and forgets it, so SubscribePopRunnable builds a new one next time; with no
     * popup the call does nothing.
     */
    public void dismissSubscribePop() {
        if (null != subscribePop) {
            subscribePop.close();
            subscribePop = null;
        }
    }

    public String getClipId() {
        return null;
    }

    public String getClipName() {
        return null;
    }

    public boolean isPopTypeTwo() {
        return false;
    }

    public boolean canShowPop() {
        return true;
    }

    public ZhiyueModel getModel() {
        return null;
    }

    /**
     * Reads ActivityThread's hidden mActivities map through reflection and returns the activity of
     * the first record whose paused flag is false, in the map's iteration order. It returns null
     * when every record is paused, the map is empty, or one of the five caught reflection
     * exceptions occurs; other runtime exceptions are not caught here.
     */
    public static Activity getCurrentActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One-shot receiver: for a signed-in user it schedules the popup and unregisters itself, while
     * for an anonymous user it does nothing and stays registered.
     */
    class SubscribeReceiver extends BroadcastReceiver {
        // enclosing controller, read by SubscribePopRunnable
        final ActivityController controller = ActivityController.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isUserAnonymous = ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous();
            if (!isUserAnonymous) {
                // The last show time comes from getModel().getPopLastShowTime, called with the
                // clip id, the private SaveMap preferences and the key subscribePopLastShowTime.
                // compareTime turns that time into forceShow, and lastTime goes to
                // SubscribePopRunnable as its clipId argument.
                SharedPreferences saveMap = activity.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
                String lastTime = getModel().getPopLastShowTime(getClipId(), saveMap, "subscribePopLastShowTime");
                boolean forceShow = getModel().compareTime(lastTime);
                // Created lazily on the first broadcast and reused afterwards; a no-argument
                // Handler binds to the looper of the thread running onReceive.
                if (handler == null) {
                    handler = new Handler();
                }
                // The popup is shown 500 ms later from the handler, not inside onReceive.
                handler.postDelayed(new SubscribePopRunnable(SubscribeReceiver.this, lastTime, forceShow), 500);
                // Unregistering right after scheduling means further broadcasts are ignored until
                // SubscribeQueryCallback registers the receiver again.
                ZhiyueApplication.getInstance().unregisterLocalReceiver(subscribeReceiver);
            }
        }
    }
}
