package com.brarolia.library.ble;

/** The StatusCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface StatusCallback extends StatusCommandCallback {}
