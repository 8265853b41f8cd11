package com.brarolia.library.ble;

/** The NamedFlagCallback (answer of a lock command) under the name LockManager uses. */
public interface AdminCallback extends NamedFlagCallback {}
