package com.brarolia.library.ble;

/** The IndexedCommandCallback (answer of a lock command) under the name LockManager uses. */
public interface IndexedCallback extends IndexedCommandCallback {}
