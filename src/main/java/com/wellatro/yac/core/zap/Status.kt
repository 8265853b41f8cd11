package com.wellatro.yac.core.zap

/**
 * Life of a zap service: Initialize until its initialize() has run, then Running.
 */
enum class Status {
    Initialize, Running
}
