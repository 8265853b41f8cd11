package com.brarolia.library.ble;

/** The KeyedCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface KeyedCallback extends KeyedCommandCallback {}
