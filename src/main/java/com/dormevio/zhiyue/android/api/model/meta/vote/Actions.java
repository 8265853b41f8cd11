package com.dormevio.zhiyue.android.api.model.meta.vote;

import java.io.Serializable;
import java.util.List;

public class Actions implements Serializable {
    public List actions;

    public List getActions() {
        return actions;
    }

}
