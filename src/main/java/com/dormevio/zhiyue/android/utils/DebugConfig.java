package com.dormevio.zhiyue.android.utils;

/**
 * Build-wide debug switch (verbose player logs and the like).
 */
public class DebugConfig {
    public static final boolean DEBUG = false;
}
