/*
 * Immutable name, integer type and string value, with value-based equality.
 */
package com.fenvilor.video.modules.main.entities

data class Panel(
    val name: String,
    val type: Int,
    val value: String
)
