/*
 * Wraps a list of Daily entries, compared element by element for equality.
 */
package com.fenvilor.video.modules.main.entities

data class WithdrawInfo(
    val daily: List<Daily>
)
