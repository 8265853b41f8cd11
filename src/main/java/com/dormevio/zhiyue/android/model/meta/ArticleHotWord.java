/*
 * Plain data holder for a response with a status code, message, impId and host, and a nested
 * result. The result holds a size, userTransInfos and a list of entries, each with kw, kws and
 * transInfo. There are only public fields with getters and setters and no logic or validation. Any
 * field may be null or zero unless whatever fills it sets it.
 */
package com.dormevio.zhiyue.android.model.meta;

import java.util.List;

public class ArticleHotWord {

    public int code;
    public String msg;
    public String impId;
    public String host;
    public ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getImpId() {
        return impId;
    }

    public String getHost() {
        return host;
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setImpId(String impId) {
        this.impId = impId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * Result part of the response; size is stored on its own, and nothing here keeps it equal to
     * the number of datas.
     */
    public static class ResultDTO {

        public int size;
        public String userTransInfos;
        public List<DatasDTO> datas;

        public int getSize() {
            return size;
        }

        public String getUserTransInfos() {
            return userTransInfos;
        }

        public List<DatasDTO> getDatas() {
            return datas;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setUserTransInfos(String userTransInfos) {
            this.userTransInfos = userTransInfos;
        }

        public void setDatas(List<DatasDTO> datas) {
            this.datas = datas;
        }

        /**
         * One entry of datas: three string fields with no checks between them.
         */
        public static class DatasDTO {

            public String kw;
            public String kws;
            public String transInfo;

            public String getKw() {
                return kw;
            }

            public String getKws() {
                return kws;
            }

            public String getTransInfo() {
                return transInfo;
            }

            public void setKw(String kw) {
                this.kw = kw;
            }

            public void setKws(String kws) {
                this.kws = kws;
            }

            public void setTransInfo(String transInfo) {
                this.transInfo = transInfo;
            }
        }
    }
}
