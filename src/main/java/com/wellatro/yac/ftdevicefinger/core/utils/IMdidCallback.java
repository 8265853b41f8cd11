package com.wellatro.yac.ftdevicefinger.core.utils;

/**
 * The advertising ids of the device (empty when the device offers none).
 */
public interface IMdidCallback {
    void success(String oaid, String vaid, String aaid);
}
