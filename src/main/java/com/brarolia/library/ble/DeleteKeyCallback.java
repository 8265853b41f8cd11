package com.brarolia.library.ble;

/** The TimedCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface DeleteKeyCallback extends TimedCommandCallback {}
