/*
 * Implements ApiService without any network traffic. Each request that takes a callback reports
 * failure synchronously, on the caller's thread, through onError with an IOException naming the
 * configured base URL. onSuccess is never called. recordAccess takes its arguments and returns
 * without effect.
 */
package com.brarolia.library.http;

import com.brarolia.library.http.callback.HttpCallback;
import com.brarolia.library.http.config.ApiConfig;
import com.brarolia.library.http.model.BindDeviceModel;
import com.brarolia.library.http.model.CardIdModel;
import com.brarolia.library.http.model.CardReaderModeModel;
import com.brarolia.library.http.model.OperationKeyModel;
import com.brarolia.library.http.model.Resp;
import com.brarolia.library.http.model.Unique;
import com.brarolia.library.module.LocalKey;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the lock vendor's key service (a vendor cloud this build does not reach): every
 * request fails at once through onError, and unlock records are dropped.
 */
public class ApiServiceImpl implements ApiService {

    /**
     * Shared by all six request methods. A null callback is skipped silently, and
     * ApiConfig.getBaseUrl is read only when there is a callback to tell.
     */
    private static <T> void unavailable(HttpCallback<T> callback) {
        if (callback != null) {
            callback.onError(new IOException("key service not available: " + ApiConfig.getBaseUrl()));
        }
    }

    /**
     * Returns at once; since the interface gives it no callback, the caller gets no sign that the
     * record was not kept.
     */
    @Override
    public void recordAccess(String accountId, String sceneId, String intro, String keyId, long time) {
    }

    @Override
    public void syncKeys(String accountId, String status, String appId, HttpCallback<Resp<List<LocalKey>>> callback) {
        unavailable(callback);
    }

    @Override
    public void fetchCardReaderPublicKey(String accountId, String cipherId, HttpCallback<Resp<OperationKeyModel>> callback) {
        unavailable(callback);
    }

    @Override
    public void fetchCardReaderModeKey(String accountId, String intro, String keyHex, HttpCallback<Resp<CardReaderModeModel>> callback) {
        unavailable(callback);
    }

    @Override
    public void fetchCardId(String accountId, HttpCallback<Resp<CardIdModel>> callback) {
        unavailable(callback);
    }

    @Override
    public void addCards(String accountId, String cipherId, String rooms, HttpCallback<Resp<List<Unique>>> callback) {
        unavailable(callback);
    }

    @Override
    public void bindDevice(String accountId, String cipherId, String token, String mac, int lockType, String passwordKey,
                           int passwordType, long passwordStartTime, String lockInfoHex, int decNum, String name,
                           String protocolVersion, HttpCallback<Resp<BindDeviceModel>> callback) {
        // The twelve lock values are ignored; only the callback is used.
        unavailable(callback);
    }
}
