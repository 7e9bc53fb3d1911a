/*
 * Wraps a single integer count in an immutable, value-compared data class.
 */
package com.fenvilor.video.modules.main.entities

data class ProgressEquation(
    val count: Int
)
