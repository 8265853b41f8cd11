/*
 * Three-level response model: code and message at the top, then a ResultDTO with a declared size
 * and a list of KwListDTO entries, each carrying kw, kws and an int order. Nothing keeps size
 * equal to the list length or sorts the entries by order, so callers that rely on either must
 * check or sort themselves. The classes do not implement Serializable.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

public class DefaultKeyword {
    public int code;
    public String message;
    public ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be built without an enclosing DefaultKeyword instance.
     */
    public static class ResultDTO {
        public int size;
        public List<KwListDTO> kwList;

        public int getSize() {
            return size;
        }

        public List<KwListDTO> getKwList() {
            return kwList;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setKwList(List<KwListDTO> kwList) {
            this.kwList = kwList;
        }

        public static class KwListDTO {
            public String kw;
            /**
             * An entry with no order value reads as 0 and ties with any entry whose order was set
             * to 0.
             */
            public int order;
            public String kws;

            public String getKw() {
                return kw;
            }

            public int getOrder() {
                return order;
            }

            public String getKws() {
                return kws;
            }

            public void setKw(String kw) {
                this.kw = kw;
            }

            public void setOrder(int order) {
                this.order = order;
            }

            public void setKws(String kws) {
                this.kws = kws;
            }
        }
    }
}
