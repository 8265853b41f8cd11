/*
 * Receives notification events from the EventBus, filters them by clip id and by the page the host
 * is showing, and opens each accepted one as a CmsNotifyPopupWindow over the activity. Popups that
 * are opened are kept in a list, and each removes itself from it when dismissed. setCurrentPage
 * records the page and closes showing popups whose page rule no longer allows them, while
 * dismissAll closes every one. The constructor registers with the EventBus, so
 * unregisterFromEventBus has to be called when the host goes away.
 */
package app.cms.notify;

import android.app.Activity;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;

import app.util.AppLogger;
import app.util.StringUtils;

import app.event.ReplyListener;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CmsNotifyController {

    private String source = "welvivo";
    private String clipId;

    private final Activity activity;

    /**
     * Holds popups opened by onEventMainThread; the dismiss listener set there removes each one
     * again, so the list holds only popups not yet dismissed.
     */
    private List<CmsNotifyPopupWindow> popups = new ArrayList<>();

    /**
     * Starts empty, so until a page is set, "home" notifications are refused, because only
     * "jobResume" admits them.
     */
    private String currentPage = "";

    public CmsNotifyController(Activity activity, String source, String clipId) {
        this.activity = activity;
        this.source = source;
        this.clipId = clipId;
        EventBus.getDefault().register(this);
    }

    public void onResume() {

    }

    /**
     * Applies the same page rules as onEventMainThread to popups already showing. For example, a
     * "home" popup is closed as soon as the page changes to anything but "jobResume", a "normal"
     * one only when the page becomes "message", and an "all" popup is never closed here.
     */
    private void dismissStalePopups(){
        try {
            if(popups != null && popups.size() > 0){
                // 关闭时监听会从列表中移除弹窗，因此遍历副本
                for (CmsNotifyPopupWindow popup : new ArrayList<>(popups)) {
                    if(popup == null || !popup.isShowing()) continue;
                    NotifyDataMeta notifyDataMeta = popup.getNotifyData();
                    AppLogger.logVerbose("CmsNotifyController", "DismissYesOrNo page: "
                            + notifyDataMeta.getPage() + "   currentPage: " +currentPage);
                    if(!"all".equalsIgnoreCase(notifyDataMeta.getPage())){
                        if("normal".equalsIgnoreCase(notifyDataMeta.getPage()) &&
                                "message".equalsIgnoreCase(currentPage)){
                            popup.dismiss();
                        }else if("home".equalsIgnoreCase(notifyDataMeta.getPage()) &&
                                !"jobResume".equalsIgnoreCase(currentPage)) {
                            popup.dismiss();
                        }
                    }
                }
            }
        }catch (Exception e){
            AppLogger.logWarning("CmsNotifyController", "DismissYesOrNo error ", e);
        }
    }

    public void unregisterFromEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void dismissAll() {
        try {
            if (popups != null && popups.size() > 0) {
                for (PopupWindow popup : new ArrayList<>(popups)) {
                    if (popup != null && popup.isShowing())
                        popup.dismiss();
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("CmsNotifyController", "onPause error ", e);
        }
    }

    /**
     * The page is stored before the dismissal check so that dismissStalePopups tests against the
     * new value.
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
        dismissStalePopups();

        AppLogger.logVerbose("CmsNotifyController", "setCurrentPage  currentPage: " + currentPage);
    }

    /**
     * Only ReplyListener events do anything; every other event type is ignored, and nothing opens
     * once the activity is finishing or destroyed.
     */
    public void onEventMainThread(final Object event) {
        if (event == null)
            return;
        try {
            if (event instanceof ReplyListener) {
                if (activity == null || activity.isFinishing() || activity.isDestroyed())
                    return;
                final NotifyDataMeta notifyDataMeta = ((ReplyListener) event).getNotifyDataMeta();

                // With a clip id set, events for another clip (compared case-insensitively) are
                // dropped; with none, every clip passes.
                if (StringUtils.hasText(clipId) && !clipId.equalsIgnoreCase(notifyDataMeta.getClip())) {
                    AppLogger.logVerbose("CmsNotifyController", "this.clipId: " + clipId + "   notifyDataMeta.getClip: "
                            + notifyDataMeta.getClip() + "  栏目ID不匹配 ");
                    return;
                }

                AppLogger.logVerbose("CmsNotifyController", "onEventMainThread page: " + notifyDataMeta.getPage() +
                        "   currentPage: " +currentPage);

                // Mirrors dismissStalePopups, so a popup is never opened in a state that would
                // close it on the next page change check.
                if("normal".equalsIgnoreCase(notifyDataMeta.getPage()) && "message".equalsIgnoreCase(currentPage)){
                    return;
                }else if("home".equalsIgnoreCase(notifyDataMeta.getPage()) && !"jobResume".equalsIgnoreCase(currentPage)) {
                    return;
                }

                // Added before show, so a popup whose show throws still sits in the list until it
                // is dismissed; 75 and 50 are the top and bottom offsets used when the
                // notification is not placed relative to the screen.
                final CmsNotifyPopupWindow popup = new CmsNotifyPopupWindow(activity);
                popups.add(popup);
                popup.show(notifyDataMeta, 75, 50);
                // Goes through the popup's overridden setOnDismissListener, so dismissal also
                // unregisters the popup from the EventBus.
                popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CmsNotifyController.this.popups.remove(popup);
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logWarning("CmsNotifyController", "onEventMainThread error ", e);
        }
    }
}
