/*
 * Wraps the native XDiamond library's RSA, AES, sign and verify routines behind String APIs. Each
 * call encodes the input as UTF-8 and passes it with the two static flags set by init. Encrypt and
 * decrypt use URL-safe Base64 without wrapping or padding. Sign and verify use standard Base64
 * without wrapping. Failures are reported as null, or as false from verifySign.
 */
package com.wellatro.framework.mobile.xdiamond;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public final class SecretUtil {
  /**
   * Static, so init on any instance changes the flags for every caller; both default to false
   * until init runs.
   */
  public static boolean useDebugKey;
  public static boolean printLog;

  /**
   * 加载XDiamond.so
   */
  static {
    // Runs on first use of the class; if the library cannot be loaded, System.loadLibrary throws
    // UnsatisfiedLinkError and the class is unusable.
    System.loadLibrary("XDiamond");
  }

  /*申明本地方法，该函数（实现）定义在XDiamond.so中*/
  public final static SecretUtil INSTANCE = new SecretUtil();

  private native byte[] jniRsaEncrypt(byte[] src, boolean debugKey, boolean logEnable);

  private native byte[] jniRsaDecrypt(byte[] src, boolean debugKey, boolean logEnable);

  private native byte[] jniAesEncrypt(byte[] src, boolean debugKey, boolean logEnable);

  private native byte[] jniAesDecrypt(byte[] src, boolean debugKey, boolean logEnable);

  /**
   * 签名
   */
  private native byte[] jniSign(byte[] src, boolean debugKey, boolean logEnable);

  /**
   * 验证签名
   */
  private native int jniVerifySign(byte[] src, byte[] signMsg,
                                   boolean debugKey, boolean logEnable);

  /*
  Android URL安全的Base64中的换行问题：

  Android中使用URL安全的Base64的Encode和Decode时，如果包含的数据太长，会在中间插入换行符，

  解决方法：

  在使用Encode和Decode方法的时候，加上Base64.NO_WRAP参数，即不自动换行（注意，不仅仅是编码使用，解码的时候，同样要如此）。*/
  private byte[] urlBase64Decode(String content) {
    // Base64 errors are caught, so malformed input comes back as null, which the decrypt methods
    // turn into a null result.
    byte[] decodeMsg = null;
    try {
      decodeMsg = Base64.decode(content, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("XDiamond", "urlBase64Decode" + e.toString());
    }
    return decodeMsg;
  }

  private String urlBase64Encode(byte[] input) {
    String encodeMsg = null;
    try {
      // Uses the same flags as urlBase64Decode, so output from one decodes with the other.
      encodeMsg = Base64.encodeToString(input, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("XDiamond", "urlBase64Encode" + e.toString());
    }
    return encodeMsg;
  }

  /**
   * 初始化
   */
  public void init(boolean debugKey, boolean logEnable) {
    useDebugKey = debugKey;
    printLog = logEnable;
  }

  /**
   * 使用RSA算法中的公钥来加密
   */
  public synchronized String rsaEncrypt(String src) {
    String content = null;
    // A null src throws NullPointerException here; a null native result makes the method return
    // null.
    byte[] srcMsg = src.getBytes(StandardCharsets.UTF_8);
    byte[] encMsg = jniRsaEncrypt(srcMsg, useDebugKey, printLog);
    if (encMsg != null) {
      //返回Base64处理过的RsaKey加密后的信息
      content = urlBase64Encode(encMsg);
    }
    return content;
  }


  /**
   * 使用RSA算法中的私钥来解密
   */
  public synchronized String rsaDecrypt(String src) {
// Base64解码
    byte[] decodeMsg = urlBase64Decode(src);
    // Returns null without calling native code when the input is not valid URL-safe Base64.
    if (decodeMsg == null) {
      return null;
    }

    byte[] decryptMsg = jniRsaDecrypt(decodeMsg, useDebugKey, printLog);
    if (decryptMsg != null) {
      return new String(decryptMsg, StandardCharsets.UTF_8);
    }
    return null;
  }

  /**
   * 使用AES算法加密
   */
  public synchronized String aesEncrypt(String src) {
    String content = null;
    byte[] srcMsg = src.getBytes(StandardCharsets.UTF_8);
    byte[] encMsg = jniAesEncrypt(srcMsg, useDebugKey, printLog);
    if (encMsg != null) {
      //返回Base64处理过的AES加密后的信息
      content = urlBase64Encode(encMsg);
    }
    return content;
  }


  /**
   * 使用AES算法解密
   */
  public synchronized String aesDecrypt(String src) {
// Base64解码
    byte[] decodeMsg = urlBase64Decode(src);
    if (decodeMsg == null) {
      return null;
    }

    byte[] decryptMsg = jniAesDecrypt(decodeMsg, useDebugKey, printLog);
    if (decryptMsg != null) {
      return new String(decryptMsg, StandardCharsets.UTF_8);
    }
    return null;
  }

  public synchronized String sign(String src) {
    String content = null;
    byte[] srcMsg = src.getBytes(StandardCharsets.UTF_8);
    byte[] signature = jniSign(srcMsg, useDebugKey, printLog);
    if (signature != null) {
      //返回Base64处理过的签名信息
      content = Base64.encodeToString(signature, Base64.NO_WRAP);
    }
    return content;
  }


  public synchronized boolean verifySign(String src, String sign) {
    // This decode is not wrapped in try, so malformed Base64 propagates as
    // IllegalArgumentException to the caller.
    byte[] signature = Base64.decode(sign, Base64.NO_WRAP);
    if (signature == null) {
      return false;
    }
    // Any nonzero native result counts as a valid signature.
    return jniVerifySign(src.getBytes(StandardCharsets.UTF_8), signature, useDebugKey, printLog) != 0;
  }
}
