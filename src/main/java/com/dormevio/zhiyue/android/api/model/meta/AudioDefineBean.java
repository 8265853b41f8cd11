/*
 * Serializable bean that Jackson fills from JSON. The @JsonProperty annotations bind the
 * snake_case keys down_url and audio_id to camelCase fields, while name and type keep the same key
 * as the field.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 对象解析 - AudioDefine
 */
public class AudioDefineBean implements Serializable{

    @JsonProperty("name")
    public String name;
    @JsonProperty("type")
    public String type;
    /**
     * The annotation, not the field name, fixes the JSON key, so renaming this field keeps the
     * binding to down_url.
     */
    @JsonProperty("down_url")
    public String downUrl;
    @JsonProperty("audio_id")
    public String audioId;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }
}
