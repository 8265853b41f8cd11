package app.router.zap;

/**
 * The answer of a service to an AppletCommand: code 0 with the result on success; otherwise the
 * error code, with the service's message as reason and its tips as status.
 */
public class AppletResult {

    private final int code;
    private final Object result;
    private final String reason;
    private final String status;

    public AppletResult(int code, Object result, String reason, String status) {
        this.code = code;
        this.result = result;
        this.reason = reason;
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public Object getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "AppletResult{code=" + code + ", result=" + result + ", reason=" + reason + "}";
    }
}
