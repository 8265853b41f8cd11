/*
 * Top-level shortcut to the CacheManager singleton, reachable from Java as
 * CacheManagerKt.getCacheManager().
 */
@file:JvmName("CacheManagerKt")

package com.wellatro.ftvideopreloader

val cacheManager: CacheManager by lazy { CacheManager.instance }
