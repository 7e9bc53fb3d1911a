/*
 * Pairs integer done and rate with WithdrawInfoBean, whose daily list holds DailyBean entries.
 */
package com.fenvilor.video.modules.tab_me.entities

data class StatusBean(
    val done: Int,
    val rate: Int,
    val withdrawInfo: WithdrawInfoBean
)
