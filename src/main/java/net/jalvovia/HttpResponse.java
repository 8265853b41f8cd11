package net.jalvovia;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the http library and, once sent, its answer: the url and parameters (or JSON
 * body) that went out, the HTTP status, the body text, the failure if any and the body parsed into
 * the callback's bean. Requests are made with the builders (create/newBuilder/builder/...).
 * d(), j(), k() and m() are the short names some callers use for getData(), getBodyText(),
 * getErrorMessage() and isSuccess().
 */
public class HttpResponse<T> {

    /** getStatus(): answered with a 2xx body that could be read. */
    public static final int STATUS_SUCCESS = 1;
    /** getStatus(): no connection could be made. */
    public static final int STATUS_NO_NETWORK = 2;
    /** getStatus(): the server answered with a status other than 2xx. */
    public static final int STATUS_HTTP_ERROR = 3;
    /** getStatus(): the request timed out. */
    public static final int STATUS_TIMEOUT = 4;
    /** getStatus(): the body could not be parsed into the callback's bean. */
    public static final int STATUS_PARSE_ERROR = 5;

    /** getErrorCode() for each failure. */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_OTHER = 1;
    public static final int ERROR_NO_NETWORK = 2;
    public static final int ERROR_TIMEOUT = 7;
    public static final int ERROR_PARSE = 12;

    public final String url;
    public final Map<String, String> params;
    public final String jsonBody;
    public final boolean post;

    public int status;
    public int code = -1;
    public String body;
    public String errorMessage;
    public T bean;

    public HttpResponse(String url, Map<String, String> params, String jsonBody, boolean post) {
        this.url = url;
        this.params = params;
        this.jsonBody = jsonBody;
        this.post = post;
    }

    public static RequestBuilder newBuilder() {
        return new RequestBuilder(false);
    }

    /** @param post true: the parameters go as a form POST. */
    public static RequestBuilder newBuilder(boolean post) {
        return new RequestBuilder(post);
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    /** The HTTP status, -1 when no answer came. */
    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        switch (status) {
            case STATUS_SUCCESS:
                return ERROR_NONE;
            case STATUS_NO_NETWORK:
                return ERROR_NO_NETWORK;
            case STATUS_TIMEOUT:
                return ERROR_TIMEOUT;
            case STATUS_PARSE_ERROR:
                return ERROR_PARSE;
            default:
                return ERROR_OTHER;
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getBody() {
        return body;
    }

    /** The body parsed into the callback's parserResultBean() (the text itself for String). */
    public T getData() {
        return bean;
    }

    @Override
    public String toString() {
        return "HttpResponse{url=" + url + ", params=" + params + ", code=" + code + ", status=" + status
                + ", body=" + body + ", error=" + errorMessage + "}";
    }

    /** Collects url and parameters (or a JSON body) of a request; build() makes the request. */
    public static class RequestBuilder {
        public String url;
        public final Map<String, String> params = new LinkedHashMap<>();
        public String jsonBody;
        public boolean post;

        public RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** A null value is sent as an empty string. */
        public RequestBuilder addParam(String key, String value) {
            params.put(key, value == null ? "" : value);
            return this;
        }

        public RequestBuilder addParams(Map<String, String> values) {
            if (values != null) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    addParam(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /** The request is then sent as a POST with this JSON text as its body. */
        public RequestBuilder jsonBody(String json) {
            this.jsonBody = json;
            return this;
        }

        public HttpResponse build() {
            return new HttpResponse(url, new LinkedHashMap<>(params), jsonBody, post || jsonBody != null);
        }
    }
}
