/*
 * Models a search keyword response: a numeric code and a message wrap a ResultDTO that holds a
 * size and a list of KwListDTO entries, each with kw, kws and an order number. Unlike the other
 * classes here, none of these types implements Serializable.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.util.List;

public class SearchFoundBean {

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

    public static class ResultDTO {

        /**
         * Set independently of kwList, so it can differ from kwList.size().
         */
        public int size;
        public List<KwListDTO> kwList;

        public int getSize() {
            return size;
        }

        /**
         * Returns the list in the order it was set; no code here sorts it by each entry's order
         * field.
         */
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
            public String kws;
            /**
             * A plain number that nothing here uses for sorting or checks for duplicates.
             */
            public int order;

            public String getKw() {
                return kw;
            }

            public String getKws() {
                return kws;
            }

            public int getOrder() {
                return order;
            }

            public void setKw(String kw) {
                this.kw = kw;
            }

            public void setKws(String kws) {
                this.kws = kws;
            }

            public void setOrder(int order) {
                this.order = order;
            }
        }
    }
}
