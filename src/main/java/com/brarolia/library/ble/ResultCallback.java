package com.brarolia.library.ble;

/** The ResultCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface ResultCallback extends ResultCommandCallback {}
