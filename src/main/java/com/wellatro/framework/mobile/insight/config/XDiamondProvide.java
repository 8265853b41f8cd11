package com.wellatro.framework.mobile.insight.config;

/**
 * The keys of the insight requests, supplied by the app: signing, and RSA encryption of the
 * request token and decryption of the answers.
 */
public interface XDiamondProvide {

    String sign(String src);

    String rsaEncrypt(String src);

    String rsaDecrypt(String src);
}
