package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import java.io.Serializable;

/**
 * A tag shown on a job card: its text and its colour as hex text ("0xRRGGBB").
 */
public class JobTags implements Serializable {
    public String name;
    public String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
