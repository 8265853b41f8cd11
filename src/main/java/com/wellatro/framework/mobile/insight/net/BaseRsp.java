package com.wellatro.framework.mobile.insight.net;

/**
 * Envelope of every insight answer: code 0 is success, reason the error text, result the
 * (decrypted) payload.
 */
public class BaseRsp {
    public Integer code;
    public String reason;
    public String result;
}
