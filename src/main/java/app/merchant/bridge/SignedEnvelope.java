/*
 * Holds a decrypted reply as Gson fills it. ApiParamsHelper accepts data only when secret verifies
 * against reqid followed by the decimal digits of ts.
 */
package app.merchant.bridge;

/**
 * 解密后的响应：secret 是 reqid 与 ts 拼接后的签名
 */
public final class SignedEnvelope<T> {
  public String reqid;

  public long ts;

  public T data;

  public String secret;

  public final T getData() {
    return this.data;
  }

  public final long getTs() {
    return this.ts;
  }

  public final String getReqId() {
    return this.reqid;
  }

  public final String getSecret() {
    return this.secret;
  }
}
