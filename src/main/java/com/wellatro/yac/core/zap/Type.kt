package com.wellatro.yac.core.zap

/**
 * When a zap service runs its initialize(): at construction, or at its first dispatch.
 */
enum class Type {
    InitImmediately, InitWhenDispatch
}
