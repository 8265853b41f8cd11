package com.dormevio.zhiyue.android.model.meta.grab;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import java.io.Serializable;

/**
 * The answer to a grab request: a code, a message and the article grabbed.
 */
public class GrabActionMessage implements Serializable {
    public ArticleBvo data;
    public int code;
    public String message;

    public ArticleBvo getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
