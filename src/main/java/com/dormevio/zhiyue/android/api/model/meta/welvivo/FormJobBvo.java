/*
 * Holds two job forms, part and full, each wrapping one BenefitsBvo that pairs a label with a list
 * of string values. PartBvo and FullBvo have the same shape but are separate types, so code must
 * handle each one. Both are static nested classes and serialize without an outer instance.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;
import java.util.List;

public class FormJobBvo implements Serializable{

    /**
     * part and full are set independently, so either may be null when only the other was set.
     */
    public PartBvo part;
    public FullBvo full;

    public PartBvo getPart() {
        return part;
    }

    public FullBvo getFull() {
        return full;
    }

    public void setPart(PartBvo apart) {
        this.part = apart;
    }

    public void setFull(FullBvo pfull) {
        this.full = pfull;
    }

    public static class PartBvo implements Serializable {
        public BenefitsBvo benefits;

        public BenefitsBvo getBenefits() {
            return benefits;
        }

        public void setBenefits(BenefitsBvo abenefits) {
            this.benefits = abenefits;
        }
    }

    public static class FullBvo implements Serializable {
        public BenefitsBvo benefits;

        public BenefitsBvo getBenefits() {
            return benefits;
        }

        public void setBenefits(BenefitsBvo abenefits) {
            this.benefits = abenefits;
        }
    }

    public static class BenefitsBvo implements Serializable {
        public String label;
        /**
         * values is stored and returned as the same List reference and stays null until set.
         */
        public List<String> values;

        public String getLabel() {
            return label;
        }

        public List<String> getValues() {
            return values;
        }

        public void setLabel(String alabel) {
            this.label = alabel;
        }

        public void setValues(List<String> avalues) {
            this.values = avalues;
        }
    }
}
