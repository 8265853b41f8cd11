package app.merchant.bridge;

/**
 * Holder for a merchant API reply: code, raw body, typed result and message. setErrorMessage is
 * the only setter for message.
 */
public final class ApiResponse<T> {
    public int code;
    public String body;
    public T result;
    public String message;

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final T getResult() {
        return this.result;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setErrorMessage(String message) {
        this.message = message;
    }

    public final void setResult(T result) {
        this.result = result;
    }
}
