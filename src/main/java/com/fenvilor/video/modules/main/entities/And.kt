/*
 * Immutable pair of a count and a revive value; equality compares both fields.
 */
package com.fenvilor.video.modules.main.entities

data class And(
    val count: Int,
    val revive: Int
)
