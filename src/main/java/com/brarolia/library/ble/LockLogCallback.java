package com.brarolia.library.ble;

/** The TimestampCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface LockLogCallback extends TimestampCommandCallback {}
