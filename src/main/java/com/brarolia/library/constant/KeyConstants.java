package com.brarolia.library.constant;

/** The key a lock answers to before it is bound to an account (16 zero bytes). */
public class KeyConstants {
    public static final byte[] DEFAULT_KEY = new byte[16];
}
