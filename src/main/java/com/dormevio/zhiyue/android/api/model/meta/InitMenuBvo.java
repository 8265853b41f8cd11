/*
 * Serializable menu entry: type, label, id, active and normal icon strings, an int drawable id and
 * a supportFragment flag. Type, label, drawable id and supportFragment have setters; id and both
 * icons have only getters, though every field is public.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class InitMenuBvo implements Serializable {
    public boolean supportFragment;
    public String type;
    public int drawableId;
    public String label;
    public String id;
    /**
     * activeIcon and icon are separate strings; nothing here chooses between them.
     */
    public String activeIcon;
    public String icon;

    public boolean isSupportFragment() {
        return supportFragment;
    }

    public void setSupportFragment(boolean supportFragment) {
        this.supportFragment = supportFragment;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getActiveIcon() {
        return activeIcon;
    }

    public String getIcon() {
        return icon;
    }

}
