package com.brarolia.library.ble;

/** The RawCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface LockInfoCallback extends RawCommandCallback {}
