package com.brarolia.library.config;

/** Build switches of the lock library. */
public class Config2 {
    public static final boolean DEBUG = false;
}
