/*
 * Abstract serializable base whose subclasses each supply an integer action code.
 */
package com.dormevio.zhiyue.android.api.model;

import java.io.Serializable;

/**
 * 普通动态消息
 */
public abstract class NormalActionMessageData implements Serializable {

    public abstract int getActionCode();

}
