package com.brarolia.library.ble;

/** The EncryptedCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface AckCallbackWithKey extends EncryptedCommandCallback {}
