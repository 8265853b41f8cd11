package app.event;

/** The answer of a WeChat sign-in: its error code (0 = granted), error text and the auth code. */
public class WxAuthEvent {
    public int errCode;
    public String errStr;
    public String code;

    public WxAuthEvent(int errCode, String errStr, String code) {
        this.errCode = errCode;
        this.errStr = errStr;
        this.code = code;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return code;
    }
}
