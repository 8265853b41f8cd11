/*
 * Describes a video template in three nested levels. The outer bean holds a template id and a
 * TemplateDataBean, which holds titles, two image strings and a list of FragmentsBean, each
 * fragment carrying its own duration, mask image and titles. Callers reach a fragment through
 * getTemplate_data().getFragments(), and either link may be null, so each level needs a check. The
 * outer and inner template_id fields are separate, and nothing here copies one into the other.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class VideoRuleDefineBean implements Serializable{

    public TemplateDataBean template_data;
    /**
     * Independent of TemplateDataBean.template_id; setting one leaves the other as it was.
     */
    public String template_id;

    public TemplateDataBean getTemplate_data() {
        return template_data;
    }

    public void setTemplate_data(TemplateDataBean template_data) {
        this.template_data = template_data;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    /**
     * Static nested, so instances need no enclosing VideoRuleDefineBean and hold no hidden
     * reference to one.
     */
    public static class TemplateDataBean {
        public List<FragmentsBean> fragments;
        /**
         * Kept separate from vertical_image; neither getter falls back to the other when one is
         * null.
         */
        public String horizontal_image;
        public String template_id;
        public String title;
        public String vertical_image;

        public List<FragmentsBean> getFragments() {
            return fragments;
        }

        public void setFragments(List<FragmentsBean> fragments) {
            this.fragments = fragments;
        }

        public String getHorizontal_image() {
            return horizontal_image;
        }

        public void setHorizontal_image(String horizontal_image) {
            this.horizontal_image = horizontal_image;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVertical_image() {
            return vertical_image;
        }

        public void setVertical_image(String vertical_image) {
            this.vertical_image = vertical_image;
        }

        public static class FragmentsBean {
            /**
             * Plain int, so it reads 0 when never set; this class fixes no unit for it.
             */
            public int duration;
            public String mask_image;
            public String sub_title;
            public String title;

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getMask_image() {
                return mask_image;
            }

            public void setMask_image(String mask_image) {
                this.mask_image = mask_image;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
