/*
 * Five log levels declared in the order V, D, I, W, E.
 */
package com.jallalix.qnscan.ext

/**
 * 日志等级
 */
internal enum class LEVEL {
    V,
    D,
    I,
    W,
    E
}
