/*
 * Turns badge broadcasts for one BadgeRequestFactory.Type into per-tab listener calls. The
 * constructor builds an IntentFilter for that type's action and a receiver for it. Each broadcast
 * is read for a tab id and a count. A positive count goes to notifyCount, and anything else goes
 * to clearListeners. Only listeners registered in the ListenerRegistry under that tab id are
 * called. register and unregister bracket the period when broadcasts are received.
 */
package app.ui.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;

import java.util.List;

public class BadgeReceiver {
    public Context context;
    public BadgeRequestFactory.Type type;
    public BroadcastReceiver receiver;
    public IntentFilter filter;
    public ListenerRegistry registry;

    public BadgeReceiver(Context context, final BadgeRequestFactory.Type type) {
        this.context = context;
        this.type = type;
        registry = new ListenerRegistry();
        filter = new IntentFilter();
        final String action = BadgeRequestFactory.actionOf(type);
        filter.addAction(action);
        // A priority of 1000 only affects ordered broadcasts, where it places this receiver near
        // the front.
        filter.setPriority(1000);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is captured from the constructor, so this check matches the type the
                // receiver was built for.
                if (intent.getAction().equals(action)) {
                    String tabId = BadgeRequestFactory.tabOf(intent);
                    int count = BadgeRequestFactory.countOf(intent);
                    if (count > 0) {
                        notifyCount(count, tabId);
                    } else {
                        clearListeners(tabId);
                    }
                }
            }
        };
    }

    public final void clearListeners(String tab){
        if (!registry.hasListeners(tab)){
            return;
        }
        List<BadgeListener> badgeListeners = registry.getListeners(tab);
        for (BadgeListener badgeListener : badgeListeners){
            badgeListener.clear();
        }
    }

    public BadgeRequestFactory.Type getType(){
        return type;
    }

    /**
     * Any exception from registerReceiver is caught and ignored.
     */
    public void register(){
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
    }

    public void removeListener(BadgeListener listener, String tabId) {
        if (!registry.hasListeners(tabId)) {
            return;
        }
        List<BadgeListener> listeners = registry.getListeners(tabId);
        // The listener is removed from the registry's stored list itself; a tab whose list becomes
        // empty still counts as having listeners.
        listeners.remove(listener);
    }

    public final void notifyCount(int count, String tabId) {
        if (!registry.hasListeners(tabId)){
            return;
        }
        List<BadgeListener> badgeListeners = registry.getListeners(tabId);
        for (BadgeListener badgeListener : badgeListeners){
            badgeListener.onCountChanged(count);
        }
    }


    public void unregister(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as one unregistered twice; here it is caught and ignored.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
