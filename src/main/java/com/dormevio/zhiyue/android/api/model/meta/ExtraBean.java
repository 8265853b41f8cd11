/*
 * Wraps a single nested TraceBean that holds three text values. Both classes are plain
 * Serializable holders whose accessors only read and write public fields.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ExtraBean implements Serializable {

    public TraceBean trace;

    public TraceBean getTrace() {
        return trace;
    }

    public void setTrace(TraceBean trace) {
        this.trace = trace;
    }

    /**
     * Being static, it can be created and serialized without an enclosing ExtraBean. Its fields
     * start as null.
     */
    public static class TraceBean implements Serializable {
        public String ic;
        public String is;
        public String oc;

        public String getIc() {
            return ic;
        }

        public String getIs() {
            return is;
        }

        public String getOc() {
            return oc;
        }

        public void setIc(String ic) {
            this.ic = ic;
        }

        public void setIs(String is) {
            this.is = is;
        }

        public void setOc(String oc) {
            this.oc = oc;
        }
    }
}
