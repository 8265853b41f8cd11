/*
 * Drives the cash withdrawal phone-verification screen end to end against a local HTTP server that
 * plays the account backend. A user with a phone number is put into the app model, and the
 * "app.server" system property is pointed at the server. The test then taps send-code, waits for
 * the screen's verifyToken, types the code and saves, and expects the screen to finish with
 * RESULT_OK. The server takes a withdrawal only when the form body carries code=CODE, so a screen
 * that sends any other code gets a 403 and never finishes. The property and the server are
 * restored and stopped in finally.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;
import com.guanquan.StartTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import app.util.HashUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class ShopAccountVerifyPhoneCashActivityTest {

    /**
     * The only code the stub server accepts, and the same value the test types into the screen.
     */
    private static final String CODE = "246810";

    /**
     * The user asks for the code, types the one the server sent and withdraws: the server, which takes
     * the withdrawal only with the code it sent, takes it and the screen closes with the result.
     */
    @Test
    public void theCodeTheServerSentWithdraws() throws Exception {
        StartTest.launchToMain();
        User user = new User();
        user.id = "7";
        user.setPhone("13700137051");
        // Set before the screen is built, so this user is already in the model when the screen
        // starts.
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(user);

        // The account's server: it sends CODE (and its hash) and takes a withdrawal only with CODE.
        HttpServer account = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Port 0 on loopback lets the system pick a free port, which getAddress reads back below;
        // a single handler on "/" tells requests apart by path suffix.
        account.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/account/sms")) {
                answer(exchange, 200, "{\"result\":0,\"message\":\"\",\"verify\":\"" + HashUtils.hash(CODE + CODE) + "\"}");
            } else if (path.endsWith("/withdraw/apply") && ("&" + body(exchange) + "&").contains("&code=" + CODE + "&")) {
                // Reached only when the decoded body, wrapped in '&', contains "&code=246810&":
                // "cash=20&code=246810" becomes "&cash=20&code=246810&" and matches, while
                // "code=2468100" would not.
                answer(exchange, 200, "{\"result\":0,\"code\":0}");
            } else {
                // Any other path, or a withdrawal with a different code, gets an empty 403.
                answer(exchange, 403, "");
            }
        });
        account.start();
        // Saved so the finally block can put it back for later tests.
        String server = System.getProperty("app.server");
        try {
            System.setProperty("app.server", "http://" + account.getAddress().getHostString() + ":" + account.getAddress().getPort());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopAccountVerifyPhoneCashActivity.class)
                    .putExtra("accountinfo_cash", "20");
            ShopAccountVerifyPhoneCashActivity screen = Robolectric.buildActivity(ShopAccountVerifyPhoneCashActivity.class, intent)
                    .setup().get();
            screen.findViewById(R.id.btn_send_verify_code).performClick();
            // Waits for verifyToken to be set, which the test takes as the sign that the send-code
            // request came back.
            StartTest.waitUntil("no code was sent", () -> screen.verifyToken != null);
            ((TextView) screen.findViewById(R.id.edit_verify_code_info)).setText(CODE);
            screen.findViewById(R.id.btn_save).performClick();
            // The screen finishing is the sign that the withdrawal was accepted; its result code
            // is checked next.
            StartTest.waitUntil("the withdrawal was not taken", screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        } finally {
            System.setProperty("app.server", server);
            account.stop(0);
        }
    }

    /**
     * Reads the whole request body and URL-decodes it as one string, so the code check sees
     * decoded values.
     */
    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells the server that no body follows; 0 would instead mean a body of
        // unknown length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        // Closing the exchange completes the response.
        exchange.close();
    }
}
