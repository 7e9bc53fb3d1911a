/*
 * Carries a name with integer type and value; WithdrawInfoResponseBean holds a list of these.
 */
package com.fenvilor.video.modules.tab_me.entities

data class PanelBean(
    val name: String,
    val type: Int,
    val value: Int
)
