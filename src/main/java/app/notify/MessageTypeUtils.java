package app.notify;

/**
 * The message type of a push or message-center entry as the int code the app switches on (0
 * article, 1 routed link, 2 and 3 message center, 4 user page, 6 coupons, 7 and 8 orders, ...).
 * The server sends the code itself, as a number or as its text; text that is no number gives -1.
 */
public class MessageTypeUtils {

    public static int parseType(int type) {
        return type;
    }

    public static int parseType(String type) {
        if (type == null) {
            return -1;
        }
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
