/*
 * Declares the calls the library makes to the key service. Each method except recordAccess hands
 * its answer back through an HttpCallback, whose Resp wraps the typed payload with a code and a
 * message. recordAccess takes no callback at all, so its caller never learns the outcome.
 * Implementations decide when, and on which thread, callbacks run.
 */
package com.brarolia.library.http;

import com.brarolia.library.http.callback.HttpCallback;
import com.brarolia.library.http.model.BindDeviceModel;
import com.brarolia.library.http.model.CardIdModel;
import com.brarolia.library.http.model.CardReaderModeModel;
import com.brarolia.library.http.model.OperationKeyModel;
import com.brarolia.library.http.model.Resp;
import com.brarolia.library.http.model.Unique;
import com.brarolia.library.module.LocalKey;

import java.util.List;

/** The lock vendor's key service: keys, cards, card-reader keys, binding and the unlock record. */
public interface ApiService {

    /** Records an unlock by the account with the key at a time (unix seconds); nothing answers. */
    void recordAccess(String accountId, String sceneId, String intro, String keyId, long time);

    /**
     * status and appId are sent as strings; a successful answer carries the LocalKey list for the
     * account.
     */
    void syncKeys(String accountId, String status, String appId, HttpCallback<Resp<List<LocalKey>>> callback);

    void fetchCardReaderPublicKey(String accountId, String cipherId, HttpCallback<Resp<OperationKeyModel>> callback);

    void fetchCardReaderModeKey(String accountId, String intro, String keyHex, HttpCallback<Resp<CardReaderModeModel>> callback);

    void fetchCardId(String accountId, HttpCallback<Resp<CardIdModel>> callback);

    void addCards(String accountId, String cipherId, String rooms, HttpCallback<Resp<List<Unique>>> callback);

    /**
     * The lock's identity, type, password settings and protocol version go in one call; a
     * successful answer carries a BindDeviceModel.
     */
    void bindDevice(String accountId, String cipherId, String token, String mac, int lockType, String passwordKey,
                    int passwordType, long passwordStartTime, String lockInfoHex, int decNum, String name,
                    String protocolVersion, HttpCallback<Resp<BindDeviceModel>> callback);
}
