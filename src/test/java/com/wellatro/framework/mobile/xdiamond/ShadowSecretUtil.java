package com.wellatro.framework.mobile.xdiamond;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native XDiamond library (its keys are not in the tree) under Robolectric, which
 * makes System.loadLibrary a no-op for the instrumented package (robolectric.properties): a
 * signature is the SHA-256 digest of the message (and verifies when it is), and RSA encryption and
 * decryption pass the bytes through (the stand-in server, stubs/server/Sealed, is the other side).
 */
@Implements(SecretUtil.class)
public class ShadowSecretUtil {

    @Implementation
    protected byte[] jniSign(byte[] src, boolean debugKey, boolean logEnable) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(src);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected int jniVerifySign(byte[] src, byte[] signMsg, boolean debugKey, boolean logEnable) {
        return java.util.Arrays.equals(jniSign(src, debugKey, logEnable), signMsg) ? 1 : 0;
    }

    @Implementation
    protected byte[] jniRsaEncrypt(byte[] src, boolean debugKey, boolean logEnable) {
        return src;
    }

    @Implementation
    protected byte[] jniRsaDecrypt(byte[] src, boolean debugKey, boolean logEnable) {
        return src;
    }
}
