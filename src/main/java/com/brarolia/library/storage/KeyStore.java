package com.brarolia.library.storage;

import com.brarolia.library.module.LocalKey;

import java.util.ArrayList;
import java.util.List;

/** Where the user's lock keys are kept on the phone. */
public interface KeyStore {

    int deleteAll();

    ArrayList<LocalKey> getAll();

    void saveAll(List<LocalKey> keys);

    LocalKey findByMac(String mac);

    long saveKey(LocalKey key);
}
