package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;

public class OrderStatusManager implements Serializable {
    public static class Status implements Serializable {
        public boolean liked;

        public boolean isLiked() {
            return liked;
        }

    }
}
