/*
 * Checks that a successful code-0 answer whose payload fails the secure-payload checks in remote
 * server mode reaches onFailure with code -100 rather than onSuccess. Each test builds one payload
 * and passes it to deliverInRemoteMode. That helper feeds the payload to an anonymous subscriber
 * through onNext and returns the list of callbacks it received. The global RunConfig.remoteServer
 * flag is switched on only for the duration of that call.
 */
package com.wellatro.bcommon.http;

import static org.junit.Assert.assertEquals;

import com.wellatro.bcommon.constant.RunConfig;
import com.wellatro.framework.mobile.xdiamond.SecretUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpParamsUtilsTest {

    @Test
    public void aPayloadWhoseSignatureDoesNotVerifyReachesOnFailure() {
        // Signed by someone else: the secret is not the signature of reqid + ts.
        assertEquals("[failure -100]", deliverInRemoteMode(SecretUtil.INSTANCE.rsaEncrypt(
                "{\"reqid\":\"r1\",\"ts\":5,\"secret\":\"" + SecretUtil.INSTANCE.sign("other") + "\",\"data\":{\"shop\":\"A\"}}")));
    }

    @Test
    public void aPayloadThatCannotBeDecryptedReachesOnFailure() {
        // Not encrypted at all.
        assertEquals("[failure -100]", deliverInRemoteMode("{\"shop\":\"A\"}"));
    }

    /** Hands a code-0 answer carrying the payload to a subscriber in remote server mode; gives what it was told. */
    private static String deliverInRemoteMode(String payload) {
        // Records callbacks in call order, so a success and a failure would both appear, and "[]"
        // would mean neither callback ran.
        final List<String> calls = new ArrayList<>();
        HttpResultSubscriber<Map<String, String>> subscriber = new HttpResultSubscriber<Map<String, String>>() {
            @Override
            public void onFailure(HttpResult<Map<String, String>> res) {
                calls.add("failure " + res.getCode());
            }

            @Override
            public void onSuccess(HttpResult<Map<String, String>> res) {
                calls.add("success " + res.getResult());
            }
        };
        HttpResult<Object> response = new HttpResult<>();
        response.setCode(0);
        response.setResult(payload);
        // RunConfig.remoteServer is static and shared by every test in the JVM, so its old value
        // is saved and put back in finally, even when onNext throws.
        boolean remote = RunConfig.remoteServer;
        RunConfig.remoteServer = true;
        try {
            subscriber.onNext(response);
        } finally {
            RunConfig.remoteServer = remote;
        }
        // List.toString gives the form "[failure -100]" compared by the tests.
        return calls.toString();
    }
}
