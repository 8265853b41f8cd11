/*
 * Turns widget and card clicks and views into tracking events. Each public entry point fills in
 * defaults and reaches a send method. That method builds a context object with the page and from
 * ids, plus an entities object describing a widget or popup. It passes both to
 * EventReporter.reportWithEntities under an action name such as CLICK_WIDGET or VIEW_CARD.
 */
package app.tracking;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UiEventTracker {

    public static void clickWidget(String page, String fromId, String widgetName) {
        // An empty subFromId means sub_from_id is left out of the context.
        clickWidgetDetailed(page, fromId, "", widgetName);
    }

    public static void clickWidgetDetailed(String page, String fromId, String subFromId, String widgetName) {
        sendClickWidget("CLICK_WIDGET", page, fromId, subFromId, widgetName);
    }

    /**
     * The widget entry always records widget_type as BUTTON; putOpt leaves out null values, so a
     * null name leaves widget_info with only widget_type.
     */
    public static void sendClickWidget(String action,
                                       String page,
                                       String from_id,
                                       String sub_from_id, String name) {
        JSONObject context = new JSONObject();
        try {
            context.putOpt("page", page);
            context.putOpt("from_id", from_id);
            if (!TextUtils.isEmpty(sub_from_id)) {
                context.putOpt("sub_from_id", sub_from_id);
            }

            JSONObject entities = new JSONObject();
            JSONObject widgetInfo = new JSONObject();
            widgetInfo.putOpt("widget_type", "BUTTON");
            widgetInfo.putOpt("widget_name", name);
            entities.putOpt("widget_info", widgetInfo);

            EventReporter.reportWithEntities(action, context, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void viewWidget(String page, String fromId, String widgetName) {
        // The empty string lands in the from_id parameter and fromId in sub_from_id, and
        // sendViewWidget swaps them back. For example, viewWidget("home", "f1", "btn") sends
        // context {page: home, from_id: f1} with no sub_from_id.
        viewWidgetDetailed(page, "", fromId, widgetName);
    }

    public static void viewWidgetDetailed(String page, String from_id, String sub_from_id, String name) {
        sendViewWidget("VIEW_WIDGET", page, from_id, sub_from_id, name);
    }

    /**
     * The context takes from_id from the sub_from_id parameter and sub_from_id from the from_id
     * parameter, the reverse of sendClickWidget. For example, viewWidgetDetailed("home", "a", "b",
     * "n") sends from_id b and sub_from_id a, so callers must pass the ids in that order.
     */
    public static void sendViewWidget(String action,
                                      String page,
                                      String from_id,
                                      String sub_from_id, String name) {
        JSONObject context = new JSONObject();
        try {
            context.putOpt("page", page);
            context.putOpt("from_id", sub_from_id);
            if (!TextUtils.isEmpty(from_id)) {
                context.putOpt("sub_from_id", from_id);
            }

            JSONObject entities = new JSONObject();
            JSONObject widgetInfo = new JSONObject();
            widgetInfo.putOpt("widget_type", "BUTTON");
            widgetInfo.putOpt("widget_name", name);
            entities.putOpt("widget_info", widgetInfo);

            EventReporter.reportWithEntities(action, context, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Card views and clicks reuse the popup builders, so card events carry their name and option
     * under popup_info.
     */
    public static void viewCard(String page, String fromId, String popup_name, String popup_option) {
        sendViewPopup("VIEW_CARD", page, fromId, popup_name, popup_option);
    }

    public static void clickCard(String page, String fromId, String popup_name, String popup_option) {
        sendClickPopup("CLICK_CARD", page, fromId, popup_name, popup_option);
    }

    /**
     * Identical to sendViewPopup apart from the action passed in; a null popup_name or
     * popup_option is left out of popup_info.
     */
    public static void sendClickPopup(String action, String page, String fromId, String popup_name, String popup_option) {
        JSONObject context = new JSONObject();
        try {
            context.putOpt("page", page);
            context.putOpt("from_id", fromId);

            JSONObject entities = new JSONObject();
            JSONObject popUpInfo = new JSONObject();
            popUpInfo.putOpt("popup_name", popup_name);
            popUpInfo.putOpt("popup_option", popup_option);
            entities.putOpt("popup_info", popUpInfo);
            EventReporter.reportWithEntities(action, context, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void sendViewPopup(String action, String page, String fromId, String popup_name, String popup_option) {
        JSONObject context = new JSONObject();
        try {
            context.putOpt("page", page);
            context.putOpt("from_id", fromId);

            JSONObject entities = new JSONObject();
            JSONObject popUpInfo = new JSONObject();
            popUpInfo.putOpt("popup_name", popup_name);
            popUpInfo.putOpt("popup_option", popup_option);
            entities.putOpt("popup_info", popUpInfo);
            EventReporter.reportWithEntities(action, context, entities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
