/*
 * Holds the template list response parsed by Gson, with an outer code that must be 0 for
 * HotTemplateActivity to use data. DataDTO describes one template. It is Serializable so it can
 * travel as the "template_data" Intent extra, and its id and maxNum feed NearestValueMap.
 */
package com.dormevio.zhiyue.android.view.template;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoTemplateBvo {
    /**
     * result has a setter but no getter; loadData reads only code and data.
     */
    @SerializedName("result")
    public Integer result;

    @SerializedName("code")
    public Integer code;

    @SerializedName("data")
    public List<DataDTO> data;

    public Integer getCode() {
        return code;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public static class DataDTO implements Serializable {
        /**
         * All numeric fields are boxed Integers, so a field missing from the JSON stays null.
         */
        @SerializedName("id")
        public Integer id;
        @SerializedName("name")
        public String name;
        @SerializedName("img")
        public String image;
        @SerializedName("video")
        public String videoUrl;
        @SerializedName("fileUrl")
        public String fileUrl;
        public String getFileUrl() {
            return fileUrl;
        }
        @SerializedName("text")
        public String text;
        @SerializedName("userNumber")
        public Integer userNumber;
        // 最大素材数
        @SerializedName("maxNum")
        public Integer maxNum;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getText() {
            return text;
        }

        public Integer getUserNumber() {
            return userNumber;
        }

        public Integer getMaxNum() {
            return maxNum;
        }
    }
}
